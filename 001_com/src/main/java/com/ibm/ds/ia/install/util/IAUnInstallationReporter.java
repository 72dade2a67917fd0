package com.ibm.ds.ia.install.util;

import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;
import com.zerog.ia.api.pub.FatalInstallException;

/**
 * IAUnInstallationReporter will report error at uninstaller. 
 */
public class IAUnInstallationReporter implements CommonLogger.ILogLevel {

	/**
	 * Not final, so these level values can be changed at run time, which changes what
	 * report(String, int) treats as fatal.
	 */
	public static int FATAL_ERROR = 0;
	public static int NON_FATAL_ERROR = 1;
	
	/**
	 * Only the fatal value is ever written to this installer variable; non-fatal reports only log.
	 */
	final static String IA_VAR_UNINSTALL_FATAL_ERROR = "$CUSTOM_CODE_ACTION_UNINSTALL_SUCCESS$";
	static String FATAL_ERROR_VALUE ="FATAL_ERROR";
	static String NON_FATAL_ERROR_VALUE ="NON_FATAL_ERROR";
	

	static IAUnInstallationReporter reporterInstance = new IAUnInstallationReporter();

	StringBuffer inCompleteItems = new StringBuffer();
	/**
	 * Hide the default constructor.
	 */
	private IAUnInstallationReporter() {		
	}

	/**
	 * Instance accessor method.
	 * @return the only instance of this class.
	 */
	public static IAUnInstallationReporter getInstance() {
		return reporterInstance;
	}

	/**
	 * report will set error.
	 * @param exception throwable object.
	 */
	public void report(Throwable exception) {
		if (exception instanceof FatalInstallException) {
		    CommonLogger.log(CommonLogger.ILogLevel.ERR, exception.getMessage(), exception);			
			VariableManagerProxy.getInstance().setVar(IA_VAR_UNINSTALL_FATAL_ERROR, FATAL_ERROR_VALUE);
		} else {
		    CommonLogger.log(CommonLogger.ILogLevel.WARN, exception.getMessage());			
		}
	}

	/**
	 * report will set error.
	 * @param message message string.
	 * @param level message level.
	 */
	public void report(String message, int level) {
		if (FATAL_ERROR == level) {
		    CommonLogger.log(CommonLogger.ILogLevel.ERR, message);			
			VariableManagerProxy.getInstance().setVar(IA_VAR_UNINSTALL_FATAL_ERROR, FATAL_ERROR_VALUE);
		} else {
		    CommonLogger.log(CommonLogger.ILogLevel.WARN, message);			
		}
	}
	

	/**
	 * Returns the incomplete items recorded so far.
	 * @return the incomplete items as a string.
	 */
	public String dump() {
		// Nothing in this class appends to the buffer, so the result stays empty unless something
		// else writes to it.
		return inCompleteItems.toString();
	}
}
