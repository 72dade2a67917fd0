/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

/** A failure that ends the installation. */
public class FatalInstallException extends InstallException {

	private static final long serialVersionUID = 1L;

	public FatalInstallException(String message) {
		super(message);
	}
}
