/*
 * Stand-in for the installer framework's designer (com.zerog.ia.installer.actions.InstallPanelAction), the host program of the DIM unit-test
 * builder, which is not rebuilt: only the members the builder calls, keeping what it sets so that
 * the designer's save (unnamed.ZeroGlg.f) writes it as a plain XML project file.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;

/** A panel or action of the install or uninstall sequence. */
public class InstallPanelAction extends InstallPiece {

	public void setInstaller(Installer installer) {
	}

	public void setLabelIndex(int index) {
		set("labelIndex", index);
	}

	public void setLabelOption(int option) {
		set("labelOption", option);
	}

	public void setTitle(String title) {
		set("title", title);
	}
}
