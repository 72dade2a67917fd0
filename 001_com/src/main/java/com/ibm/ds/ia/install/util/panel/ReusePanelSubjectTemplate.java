package com.ibm.ds.ia.install.util.panel;

import com.zerog.ia.api.pub.GUIAccess;

/**
 * Adds next-button control and forwards the display event to the swing panel.
 */
public abstract class ReusePanelSubjectTemplate extends 	PanelSubject {
	
	/**
	 * get GUIAccess object and disable next button.
	 */
	public void disableNextButton() {
		// Assumes setupUI has already set the proxy; earlier calls throw NullPointerException.
		GUIAccess gui = (GUIAccess) customCodePanelProxy.getService(GUIAccess.class);
		gui.setNextButtonEnabled(false);
	}

	/**
	 * get GUIAccess object and enable next button.
	 */
	public void enableNextButton() {
		GUIAccess gui = (GUIAccess) customCodePanelProxy.getService(GUIAccess.class);
		gui.setNextButtonEnabled(true);
	}

	@Override
	public void panelIsDisplayed() {
		// Throws NullPointerException if no swing panel was set.
		panel.panelIsDisplayed();
	}

}
