/*
 * Stand-in for the installer framework's designer (com.zerog.ia.installer.actions.ShowDialogAction), the host program of the DIM unit-test
 * builder, which is not rebuilt: only the members the builder calls, keeping what it sets so that
 * the designer's save (unnamed.ZeroGlg.f) writes it as a plain XML project file.
 */
package com.zerog.ia.installer.actions;

/** A dialog shown to the user. */
public class ShowDialogAction extends InstallPanelAction {

	public void setLabel(String value) {
		set("label", value);
	}

	public void setNarrative(String value) {
		set("narrative", value);
	}

	public void setAlertLevel(int value) {
		set("alertLevel", value);
	}

	public void setButtonCombination(int value) {
		set("buttonCombination", value);
	}
}
