/*
 * Stand-in for the installer framework's designer (com.zerog.ia.installer.dim.DIMReference), the host program of the DIM unit-test
 * builder, which is not rebuilt: only the members the builder calls, keeping what it sets so that
 * the designer's save (unnamed.ZeroGlg.f) writes it as a plain XML project file.
 */
package com.zerog.ia.installer.dim;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;

/** A DIM file loaded into the project. */
public class DIMReference extends InstallPiece {

	private final String dimName;

	private Installer installer;

	public DIMReference(String dimName, String path) {
		this.dimName = dimName;
		set("name", dimName);
		set("path", path);
	}

	public String getDimName() {
		return dimName;
	}

	public void setInstaller(Installer installer) {
		this.installer = installer;
	}

	/** Puts the DIM into the install tree of the installer it was added to. */
	public void addToInstallTree() {
		installer.addInstallChild(new InstallPiece("DIM").set("name", dimName));
	}
}
