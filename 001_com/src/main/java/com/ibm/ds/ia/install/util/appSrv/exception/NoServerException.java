/*
 * Checked exception for a missing server, with the standard message and cause constructors and no
 * extra state.
 */
package com.ibm.ds.ia.install.util.appSrv.exception;

public class NoServerException extends Exception {
	private static final long serialVersionUID = 1L;

	public NoServerException() {
	}

	public NoServerException(String message, Throwable cause) {
		super(message, cause);
	}

	public NoServerException(String message) {
		super(message);
	}

	public NoServerException(Throwable cause) {
		super(cause);
	}

}
