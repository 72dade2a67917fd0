/*
 * Stand-in for the installer framework's designer (com.zerog.ia.installer.util.InstallerInfoData), the host program of the DIM unit-test
 * builder, which is not rebuilt: only the members the builder calls, keeping what it sets so that
 * the designer's save (unnamed.ZeroGlg.f) writes it as a plain XML project file.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.InstallPiece;

/** The product's name and version and the installer's title. */
public class InstallerInfoData extends InstallPiece {

	public void setProductName(String name) {
		set("productName", name);
	}

	public String getProductName() {
		return String.valueOf(settings.get("productName"));
	}

	public void setProductVersionMajor(int v) {
		set("versionMajor", v);
	}

	public void setProductVersionMinor(int v) {
		set("versionMinor", v);
	}

	public void setProductVersionRevision(int v) {
		set("versionRevision", v);
	}

	public void setProductVersionSubRevision(int v) {
		set("versionSubRevision", v);
	}

	public void setInstallerTitle(String title) {
		set("installerTitle", title);
	}
}
