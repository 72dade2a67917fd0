/*
 * Shared state for deactivation selection. The features listed by the core panel feed the UI's
 * combo box, and the UI's exiting call stores the chosen feature, which the core panel reads to
 * set the operation variables. initial wires both parts to this object.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.deactivationSel;

import com.ibm.ds.ia.install.productSpecific.activationTool.engine.PricedFeature;
import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.panel.PanelSubject;

import java.util.List;

public class DeactivationSelectionPanel extends PanelSubject {
	List<PricedFeature> features;
	/**
	 * Null until exiting runs with a combo selection; okToContinue refuses to move on while it is
	 * null.
	 */
	PricedFeature selectedFeature;

	public List<PricedFeature> getFeatures() {
		return features;
	}

	public void setFeatures(List<PricedFeature> features) {
		this.features = features;
	}

	protected void initial() {
        setCorePanel(new DeactivationSelectionCorePanel(this));
        setSwingPanel(new DeactivationSelectionPanelUI(this));
    }

	public PricedFeature getSelectedFeature() {
		return selectedFeature;
	}

	public void setSelectedFeature(PricedFeature selectedFeature) {
		this.selectedFeature = selectedFeature;
	}

	public String getTitle() {
        return Messages.getFormatted("deactivationFeatureSelectionPanel.title");
    }
}
