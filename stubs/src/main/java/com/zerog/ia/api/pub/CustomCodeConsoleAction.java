/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

/** A console step: the host calls setup, then executeConsoleAction. */
public abstract class CustomCodeConsoleAction {

	/** The host's proxy, set before setup is called. */
	public static CustomCodeConsoleProxy consoleProxy;

	/** False skips the step. */
	public boolean setup() {
		return true;
	}

	public abstract void executeConsoleAction() throws PreviousRequestException;
}
