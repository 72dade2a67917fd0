package com.ibm.ds.ia.install.util.service;

/**
 * Thrown when a service cannot register or run a method; wraps the failure of the method it
 * invoked.
 */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException(String message) {
		super(message);
	}

	/**
	 * The message becomes the cause's toString, as Exception(Throwable) sets it.
	 */
	public ServiceException(Throwable cause) {
		super(cause);
	}
}
