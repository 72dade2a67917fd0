/*
 * Stand-in for the installer framework's designer (com.zerog.ia.installer.InstallFrameConfigurator), the host program of the DIM unit-test
 * builder, which is not rebuilt: only the members the builder calls, keeping what it sets so that
 * the designer's save (unnamed.ZeroGlg.f) writes it as a plain XML project file.
 */
package com.zerog.ia.installer;

/** The look of the installer's and the uninstaller's window. */
public class InstallFrameConfigurator extends InstallPiece {

	public void setUninstallerTitle(String title) {
		set("uninstallerTitle", title);
	}

	public void setUseBackgroundImage(boolean use) {
		set("useBackgroundImage", use);
	}

	public void setBackgroundImagePath(String path) {
		set("backgroundImagePath", path);
	}

	public void setBackgroundImageName(String name) {
		set("backgroundImageName", name);
	}
}
