/*
 * Stand-in for the installer framework's designer (com.zerog.ia.installer.LifeCycleManager), the host program of the DIM unit-test
 * builder, which is not rebuilt: only the members the builder calls, keeping what it sets so that
 * the designer's save (unnamed.ZeroGlg.f) writes it as a plain XML project file.
 */
package com.zerog.ia.installer;

/** Holds the installer the designer works on. */
public class LifeCycleManager {

	private static final LifeCycleManager INSTANCE = new LifeCycleManager();

	private Installer installer;

	public static LifeCycleManager ae() {
		return INSTANCE;
	}

	public void setInstaller(Installer installer) {
		this.installer = installer;
	}
}
