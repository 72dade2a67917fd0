/*
 * Stand-in for the database tools installer's LogUtility (com.ibm.dspm.installer.utilities),
 * outside code that cannot be had: writes one line to the install log through the host.
 */
package com.ibm.dspm.installer.utilities;

import com.installshield.wizard.service.ServiceException;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.ServiceAccess;
import com.zerog.ia.api.pub.VariableAccess;

/** Writes log lines to the install log of the running installer. */
public class LogUtility {

	public static void logDebug(String className, String method, String message, VariableAccess va,
			ServiceAccess sa) throws ServiceException {
		write("DEBUG", className, method, message, sa);
	}

	public static void logInfo(String className, String method, String message, VariableAccess va,
			ServiceAccess sa) throws ServiceException {
		write("INFO", className, method, message, sa);
	}

	public static void logWarning(String className, String method, String message, VariableAccess va,
			ServiceAccess sa) throws ServiceException {
		write("WARNING", className, method, message, sa);
	}

	public static void logError(String className, String method, String message, VariableAccess va,
			ServiceAccess sa) throws ServiceException {
		write("ERROR", className, method, message, sa);
	}

	private static void write(String level, String className, String method, String message, ServiceAccess sa)
			throws ServiceException {
		CustomError log = (CustomError) sa.getService(CustomError.class);
		if (log == null) {
			throw new ServiceException("The installer has no log service");
		}
		log.appendMessage(level + " " + className + "." + method + ": " + message);
		log.log();
	}
}
