/*
 * Stand-in for the installer framework's designer (com.zerog.ia.installer.actions.DisplayScrollingMessage), the host program of the DIM unit-test
 * builder, which is not rebuilt: only the members the builder calls, keeping what it sets so that
 * the designer's save (unnamed.ZeroGlg.f) writes it as a plain XML project file.
 */
package com.zerog.ia.installer.actions;

/** A panel with a scrolling message. */
public class DisplayScrollingMessage extends InstallPanelAction {

	public void setIsHtml(boolean value) {
		set("html", value);
	}

	public void setMessageText(String value) {
		set("message", value);
	}
}
