/*
 * Stand-in for the other vendor's installer services API that the project calls through the
 * installer host. Not the real API: only the types and members the project uses.
 */
package com.installshield.wizard.service.security;

/** Security facts about the user running the installer. */
public class SecurityService {

	/** True when the running user is root (Unix) or an administrator (Windows). */
	public boolean isCurrentUserAdmin() {
		if (java.io.File.separatorChar == '\\') {
			try {
				return new ProcessBuilder("net", "session").start().waitFor() == 0;
			} catch (Exception e) {
				return false;
			}
		}
		// the process's real user id, not the user.name property a command line can set
		return new com.sun.security.auth.module.UnixSystem().getUid() == 0;
	}
}
