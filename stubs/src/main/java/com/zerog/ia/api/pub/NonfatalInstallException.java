/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

/** A failure that is logged while the installation goes on. */
public class NonfatalInstallException extends InstallException {

	private static final long serialVersionUID = 1L;

	public NonfatalInstallException(String message) {
		super(message);
	}
}
