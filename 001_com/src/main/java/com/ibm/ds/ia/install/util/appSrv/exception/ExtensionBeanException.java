/*
 * Base checked exception for extension bean failures; the missing-config and unknown-method
 * exceptions extend it, so one catch covers both.
 */
package com.ibm.ds.ia.install.util.appSrv.exception;

public class ExtensionBeanException extends Exception {

	private static final long serialVersionUID = 1L;

	public ExtensionBeanException() {
	}

	public ExtensionBeanException(String message,Throwable cause) {
		super(message, cause);
	}

	public ExtensionBeanException(String message) {
		super(message);
	}

	public ExtensionBeanException(Throwable cause) {
		super(cause);
	}

}
