package com.ibm.ds.ia.install.util;

import com.ibm.dspm.installer.utilities.LogUtility;
import com.installshield.wizard.service.ServiceException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.ServiceAccess;
import com.zerog.ia.api.pub.VariableAccess;

import java.util.logging.Handler;
import java.util.logging.Level;

/**
 * Static logging facade. Messages go to the installer's LogUtility when init(ServiceAccess,
 * VariableAccess) has supplied both services and the ServiceAccess is an InstallerProxy. Otherwise
 * they go to the IFSCommonLogger file log.
 */
public class CommonLogger {

	private static Handler handler = null;

	/**
	 * Shared static scratch fields. getCaller overwrites them immediately before every log call
	 * that lacks an explicit class and method.
	 */
	private static String classname = "";

	private static String method = "";

	private static ServiceAccess serviceAccess;

	private static VariableAccess variableAccess;

	/**
	 * Log Level for generic Logging
	 * 
	 */
	public enum LogLevel {
		ERROR, WARN, INFO, DEBUG
	}

	/**
	 * Log Level constants for Logging
	 * 
	 */
	public interface ILogLevel {
		LogLevel ERR = LogLevel.ERROR;
		LogLevel DEBUG = LogLevel.DEBUG;
		LogLevel INFO = LogLevel.INFO;
		LogLevel WARN = LogLevel.WARN;
	}

	/**
	 * Initializes the logger
	 * 
	 * @param logFile String, log file name
	 * @param logLevel java.util.logging.Level, Loggging level for file
	 */
	public static void init(String logFile, Level logLevel) {
		IFSCommonLogger.init(logFile, logLevel);
	}

	/**
	 * log a message with the specified level
	 * 
	 * @param level log level
	 * @param className String for class name
	 * @param method Method name
	 * @param message String message
	 */
	public static void log(LogLevel level, String className, String method, String message) {

		try {
			if (serviceAccess instanceof InstallerProxy && variableAccess != null) {
				// Installer environment handling
				switch (level) {
				case DEBUG:
					LogUtility.logDebug(className, method, message, variableAccess, serviceAccess);
					break;
				case INFO:
					LogUtility.logInfo(className, method, message, variableAccess, serviceAccess);
					break;
				case WARN:
					LogUtility.logWarning(className, method, message, variableAccess, serviceAccess);
					break;
				case ERROR:
					LogUtility.logError(className, method, message, variableAccess, serviceAccess);
					break;
				default:
					LogUtility.logInfo(className, method, message, variableAccess, serviceAccess);
				}
			} else {
				// no installer services available, use the common file logger
				switch (level) {
				case DEBUG:
					IFSCommonLogger.debug(message);
					break;
				case INFO:
					IFSCommonLogger.info(message);
					break;
				case WARN:
					IFSCommonLogger.warn(message);
					break;
				case ERROR:
					IFSCommonLogger.error(message);
					break;

				default:
					IFSCommonLogger.info(message);
				}

			}
		} catch (ServiceException e) {
			e.printStackTrace();
		}
	}

	/**
	 * log a message with the specified level
	 * 
	 * @param level log level
	 * @param className String for class name
	 * @param method Method name
	 * @param message String message
	 * @param throwable Error throwable from the caller
	 */
	public static void log(LogLevel level, String className, String method, String message, Throwable throwable) {
		// The result is the message, a line separator, and then the throwable text. For example,
		// "copy failed" becomes "copy failed", newline, "java.io.IOException: x", newline, "
		// at ..." lines.
		String errors = getThrowAbleInfo(throwable);

		errors = message + System.getProperty("line.separator") + errors;

		log(level, className, method, errors);

	}

	/**
	 * Log error Only
	 * 
	 * @param level
	 * @param className
	 * @param method
	 * @param throwable
	 */
	public static void log(LogLevel level, String className, String method, Throwable throwable) {
		String errors = getThrowAbleInfo(throwable);
		log(level, className, method, errors);
	}

	/**
	 * @param level
	 * @param message
	 */
	public static void log(LogLevel level, String message) {
		// getCaller must run first so classname and method describe the code that called this
		// method.
		getCaller();
		log(level, classname, CommonLogger.method, message);
	}

	/**
	 * @param level
	 * @param message
	 * @param throwable
	 */
	public static void log(LogLevel level, String message, Throwable throwable) {
		getCaller();

		log(level, classname, CommonLogger.method, message, throwable);

	}

	/**
	 * Logs debug level message
	 * 
	 * @param className
	 * @param method
	 * @param message
	 */
	public static void debug(String className, String method, String message) {
		log(ILogLevel.DEBUG, className, method, message);
	}

	/**
	 * Logs debug level message
	 * 
	 * @param message
	 */
	public static void debug( String message) {
		getCaller();
		log(ILogLevel.DEBUG, classname, CommonLogger.method, message);
	}

	/**
	 * Logs Info level message
	 * 
	 * @param className
	 * @param method
	 * @param message
	 */
	public static void info(String className, String method, String message) {
		log(ILogLevel.INFO, className, method, message);
	}

	/**
	 * Logs Info level message
	 * 
	 * @param message
	 */
	public static void info( String message) {
		getCaller();
		log(ILogLevel.INFO, classname, CommonLogger.method, message);
	}

	/**
	 * Logs Warning level message
	 * 
	 * @param className
	 * @param method
	 * @param message
	 */
	public static void warn(String className, String method, String message) {
		log(ILogLevel.WARN, className, method, message);
	}

	/**
	 * Logs Warning level message
	 * 
	 * @param message
	 */
	public static void warn(String message) {
		getCaller();
		log(ILogLevel.WARN, classname, CommonLogger.method, message);
	}

	/**
	 * Logs error level message
	 * 
	 * @param className
	 * @param method
	 * @param message
	 */
	public static void error(String className, String method, String message) {
		log(ILogLevel.ERR, className, method, message);
	}

	public static void error(String message) {
		getCaller();

		log(ILogLevel.ERR, classname, CommonLogger.method, message);

	}

	/**
	 * Gets the throwable information like line number for printing This method is private and used only in this class
	 * 
	 * @param throwAble
	 * @return the throwable and its stack trace as text
	 */
	private static String getThrowAbleInfo(Throwable throwAble) {
		// throwAble must not be null. The text is its toString followed by one "        at " line
		// per stack frame, then "Caused by: " with the cause and its frames.
		String throwAbleMessage = "";
		StackTraceElement[] stackTrace = throwAble.getStackTrace();
		if (stackTrace != null) {
			String strLineSeparator = System.getProperty("line.separator");
			StringBuffer stackTraceElements = new StringBuffer();
			for (StackTraceElement stackTraceElement : stackTrace) {
				stackTraceElements.append("        at ");
				stackTraceElements.append(stackTraceElement.toString());
				stackTraceElements.append(strLineSeparator);
			}
			throwAbleMessage = throwAble.toString() + strLineSeparator + stackTraceElements;
		}
		Throwable cause = throwAble.getCause();
		if (cause != null) {
			StackTraceElement[] causeStackTrace = cause.getStackTrace();
			if (causeStackTrace != null) {
				String strLineSeparator = System.getProperty("line.separator");
				StringBuffer stackTraceElements = new StringBuffer();
				for (StackTraceElement stackTraceElement : causeStackTrace) {
					stackTraceElements.append("        at ");
					stackTraceElements.append(stackTraceElement.toString());
					stackTraceElements.append(strLineSeparator);
				}
				throwAbleMessage = throwAbleMessage + "Caused by: " + cause.toString() + strLineSeparator + stackTraceElements;
			}
		}
		return throwAbleMessage;
	}

	/**
	 * Gets caller information for proper class and method name
	 */
	private static void getCaller() {
		// Frame 0 is getCaller itself. The first loop moves to the first CommonLogger frame; the
		// second skips logger frames and takes the next one. For example, stack [getCaller, info,
		// App.run] yields classname "App" and method "run". If no frame qualifies, the previous
		// values stay.
		StackTraceElement[] stack = (new Throwable()).getStackTrace();
		int pos;
		for (pos = 0; pos < stack.length; pos++) {
			StackTraceElement frame = stack[pos];
			String cname = frame.getClassName();
			if (CommonLogger.class.getName().equals(cname))
				break;
		}
		for (; pos < stack.length; pos++) {
			StackTraceElement frame = stack[pos];
			String cname = frame.getClassName();
			// skip entry from original logger as it needs information of its
			// caller
			if (CommonLogger.class.getName().equals(cname) || "com.ibm.ds.ia.install.util.appSrv.extension.LoggerAdapter".equals(cname))
				continue;
			classname = cname;
			method = frame.getMethodName();
			break;
		}
	}

	/**
	 * Logs debug level message
	 * 
	 * @param className
	 * @param method
	 * @param message
	 * @param err
	 */
	public static void debug(String className, String method, String message, Throwable err) {
		log(ILogLevel.DEBUG, className, method, message, err);
	}

	/**
	 * Logs debug level message
	 * 
	 * @param message
	 * @param err
	 */
	public static void debug( String message, Throwable err) {
		getCaller();

		log(ILogLevel.DEBUG, classname, CommonLogger.method, message, err);
	}

	/**
	 * Logs Info level message
	 * 
	 * @param className
	 * @param method
	 * @param message
	 * @param err
	 */
	public static void info(String className, String method, String message, Throwable err) {
		log(ILogLevel.INFO, className, method, message, err);
	}

	/**
	 * Logs Info level message
	 * 
	 * @param message
	 * @param err
	 */
	public static void info( String message, Throwable err) {
		getCaller();

		log(ILogLevel.INFO, classname, CommonLogger.method, message, err);
	}

	/**
	 * Logs Info level message
	 * 
	 * @param className
	 * @param method
	 * @param err
	 */
	public static void info(String className, String method, Throwable err) {
		// The message is empty, so the logged text starts with the line separator.
		log(ILogLevel.INFO, className, method, "", err);
	}

	public static void info(Throwable err) {
		getCaller();
		log(ILogLevel.INFO, classname, CommonLogger.method, "", err);
	}

	/**
	 * Logs error level message
	 * 
	 * @param className
	 * @param method
	 * @param err
	 */
	public static void error(String className, String method, Throwable err) {
		log(ILogLevel.ERR, className, method, "", err);
	}

	public static void error(Throwable err) {
		getCaller();
		log(ILogLevel.ERR, classname, CommonLogger.method, "", err);
	}

	/**
	 * Logs error level message
	 * 
	 * @param className
	 * @param method
	 * @param message
	 * @param err
	 */
	public static void error(String className, String method, String message, Throwable err) {
		log(ILogLevel.ERR, className, method, message, err);
	}

	/**
	 * Logs error level message
	 * 
	 * @param message
	 * @param err
	 */
	public static void error( String message, Throwable err) {
		getCaller();
		log(ILogLevel.ERR, classname, CommonLogger.method, message, err);
	}

	/**
	 * @param sa
	 * @param va
	 */
	public static void init(ServiceAccess sa, VariableAccess va) {
		// Passing null for either argument sends later messages to the file logger.
		CommonLogger.serviceAccess = sa;
		CommonLogger.variableAccess = va;
	}

	public static void close() {
		IFSCommonLogger.close();
	}

	/**
	 * parseLevelByString 
	 * @param level String loglevel
	 * @return Level ; return logging level basing on string level
	 */
	public static Level parseLevelByString(String level) {
		return IFSCommonLogger.parseLevelByString(level);
	}

	/**
	 * parseLevel
	 * @param level String loglevel
	 * @return LogLevel return log level basing on string value using enum  LogLevel 
	 */
	public static LogLevel parseLevel(String level) {
		// valueOf matches exact constant names only. "ERROR" works; "error" or "ERR" throws
		// IllegalArgumentException, and null throws NullPointerException.
		return LogLevel.valueOf(level);
	}

	/**
	 * getLogFile
	 * @return String  the current log file name
	 */
	public static String getLogFile() {
		return IFSCommonLogger.getLogFile();
	}
}
