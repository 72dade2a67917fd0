/*
 * Model for the activation-kit step: initial builds a core panel and a Swing panel that both hold
 * this object, and the location field carries the Swing panel's text to the core panel.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.activationKitSelection;

import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.panel.PanelSubject;

public class ActivationKitSelectionPanel extends PanelSubject {
			
	String activationKitLocation;
	protected void initial() {
		setCorePanel(new ActivationKitSelectionCorePanel(this));
		setSwingPanel(new ActivationKitSelectionPanelUI(this));
	}
	
	public String getActivationKitLocation() {
		return activationKitLocation;
	}

	public void setActivationKitLocation(String activationKitLocation) {
		this.activationKitLocation = activationKitLocation;
	}

	public String getTitle() {
		return Messages.getFormatted("activationKitSelectionPanel.title");
	}

}
