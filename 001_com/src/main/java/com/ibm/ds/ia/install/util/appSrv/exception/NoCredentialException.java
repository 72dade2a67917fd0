/*
 * Checked exception for a missing credential, standalone rather than an extension bean exception,
 * with the usual message and cause constructors.
 */
package com.ibm.ds.ia.install.util.appSrv.exception;

public class NoCredentialException extends Exception {
	private static final long serialVersionUID = 1L;

	public NoCredentialException() {
		
	}
	public NoCredentialException(String message, Throwable cause) {
		super(message, cause);
	}

	public NoCredentialException(String message) {
		super(message);
	}

	public NoCredentialException(Throwable cause) {
		super(cause);
	}

}
