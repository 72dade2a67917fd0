/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

/**
 * The host's registry of installed software. The stand-in host records no products, so a lookup
 * finds none.
 */
public class InstallShieldUniversalRegistry {

	public InstallShieldUniversalSoftwareObject[] getSoftwareObjects(String uuid) {
		return new InstallShieldUniversalSoftwareObject[0];
	}
}
