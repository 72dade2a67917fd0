/*
 * Stand-in for the application server's admin client API (ConfigServiceException), outside code that cannot be had.
 * The server is not rebuilt: see StandInServer.
 */
package com.ibm.websphere.management.exception;

/** A configuration request failed. */
public class ConfigServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConfigServiceException(String message) {
		super(message);
	}
}
