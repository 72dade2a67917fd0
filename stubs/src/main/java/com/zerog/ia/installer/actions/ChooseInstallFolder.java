/*
 * Stand-in for the installer framework's designer (com.zerog.ia.installer.actions.ChooseInstallFolder), the host program of the DIM unit-test
 * builder, which is not rebuilt: only the members the builder calls, keeping what it sets so that
 * the designer's save (unnamed.ZeroGlg.f) writes it as a plain XML project file.
 */
package com.zerog.ia.installer.actions;

/** The panel where the user chooses the install folder. */
public class ChooseInstallFolder extends InstallPanelAction {
}
