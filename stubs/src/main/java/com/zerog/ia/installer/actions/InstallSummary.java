/*
 * Stand-in for the installer framework's designer (com.zerog.ia.installer.actions.InstallSummary), the host program of the DIM unit-test
 * builder, which is not rebuilt: only the members the builder calls, keeping what it sets so that
 * the designer's save (unnamed.ZeroGlg.f) writes it as a plain XML project file.
 */
package com.zerog.ia.installer.actions;

/** The pre-install summary panel. */
public class InstallSummary extends InstallPanelAction {

	public void setShowProductName(boolean value) {
		set("showProductName", value);
	}

	public void setShowInstallDir(boolean value) {
		set("showInstallDir", value);
	}

	public void setShowDiskSpace(boolean value) {
		set("showDiskSpace", value);
	}

	public void setShowInstallBundles(boolean value) {
		set("showInstallBundles", value);
	}

	public void setShowInstallSets(boolean value) {
		set("showInstallSets", value);
	}

	public void setShowJREDir(boolean value) {
		set("showJREDir", value);
	}

	public void setShowShortcutDir(boolean value) {
		set("showShortcutDir", value);
	}
}
