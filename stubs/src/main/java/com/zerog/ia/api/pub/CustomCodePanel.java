/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** A panel the host shows in its window between Previous and Next. */
public abstract class CustomCodePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The proxy of the panel shown last. */
	public static CustomCodePanelProxy customCodePanelProxy;

	public CustomCodePanel() {
		super(new BorderLayout());
	}

	public void setCustomCodePanelProxy(CustomCodePanelProxy proxy) {
		customCodePanelProxy = proxy;
	}

	/** Builds the panel before it is shown; false skips the panel. */
	public abstract boolean setupUI(CustomCodePanelProxy proxy);

	public boolean okToContinue() {
		return true;
	}

	public boolean okToGoPrevious() {
		return true;
	}

	public String getTitle() {
		return "";
	}

	public void panelIsDisplayed() {
	}
}
