/*
 * Stand-in for the installer framework's designer (com.zerog.ia.installer.actions.EditVariableTable), the host program of the DIM unit-test
 * builder, which is not rebuilt: only the members the builder calls, keeping what it sets so that
 * the designer's save (unnamed.ZeroGlg.f) writes it as a plain XML project file.
 */
package com.zerog.ia.installer.actions;

/** Sets an installer variable. */
public class EditVariableTable extends InstallPanelAction {

	public void setName(String value) {
		set("name", value);
	}

	public void setValue(String value) {
		set("value", value);
	}
}
