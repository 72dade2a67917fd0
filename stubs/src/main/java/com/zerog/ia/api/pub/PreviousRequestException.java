/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

/** Thrown by console code when the user asks to go back one step. */
public class PreviousRequestException extends Exception {

	private static final long serialVersionUID = 1L;

	public PreviousRequestException() {
	}
}
