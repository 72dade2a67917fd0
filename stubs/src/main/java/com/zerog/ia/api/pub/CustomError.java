/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

/** Collects messages and writes them to the install log when log() is called. */
public class CustomError {

	private final Host host;

	private final StringBuilder pending = new StringBuilder();

	CustomError(Host host) {
		this.host = host;
	}

	/** Adds a message of the given severity (0 information, 97 error, 98 warning). */
	public void appendError(String message, int severity) {
		pending.append(severity == 97 ? "ERROR: " : severity == 98 ? "WARNING: " : "").append(message);
	}

	public void appendMessage(String message) {
		pending.append(message);
	}

	/** Writes what was appended since the last call to the install log. */
	public void log() {
		if (pending.length() > 0) {
			host.log(pending.toString());
			pending.setLength(0);
		}
	}
}
