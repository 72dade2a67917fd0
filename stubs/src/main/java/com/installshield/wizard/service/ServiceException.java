/*
 * Stand-in for the other vendor's installer services API that the project calls through the
 * installer host. Not the real API: only the types and members the project uses.
 */
package com.installshield.wizard.service;

/** A failure of an installer service. */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException(String message) {
		super(message);
	}
}
