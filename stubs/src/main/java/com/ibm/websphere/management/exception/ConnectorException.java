/*
 * Stand-in for the application server's admin client API (ConnectorException), outside code that cannot be had.
 * The server is not rebuilt: see StandInServer.
 */
package com.ibm.websphere.management.exception;

/** The admin client cannot reach the server or is refused. */
public class ConnectorException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConnectorException(String message) {
		super(message);
	}
}
