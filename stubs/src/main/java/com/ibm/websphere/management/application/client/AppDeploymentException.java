/*
 * Stand-in for the application server's admin client API (AppDeploymentException), outside code that cannot be had.
 * The server is not rebuilt: see StandInServer.
 */
package com.ibm.websphere.management.application.client;

/** An application request failed. */
public class AppDeploymentException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppDeploymentException(String message) {
		super(message);
	}
}
