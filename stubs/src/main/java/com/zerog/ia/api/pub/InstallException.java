/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

/** Thrown by custom code to report a failure to the host. */
public class InstallException extends Exception {

	private static final long serialVersionUID = 1L;

	public InstallException() {
	}

	public InstallException(String message) {
		super(message);
	}
}
