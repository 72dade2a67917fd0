/*
 * Holds the state of the active-feature list panel: the product location and features that
 * ActivationListCorePanel sets and ActivationListPanelUI reads to fill its text and list. initial
 * wires the core and Swing parts, each sharing this object.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.activationList;

import com.ibm.ds.ia.install.productSpecific.activationTool.engine.PricedFeature;
import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.panel.PanelSubject;

import java.util.List;

public class ActivationListPanel extends PanelSubject {
	/**
	 * Null until the core panel's hookInitial sets it.
	 */
	String productLocation;
	/**
	 * Null until hookInitial stores the engine's list here.
	 */
	List<PricedFeature> features;
    
	
	public String getProductLocation() {
		return productLocation;
	}

	public void setProductLocation(String productLocation) {
		this.productLocation = productLocation;
	}
	
	
	public List<PricedFeature> getFeatures() {
		return features;
	}

	public void setFeatures(List<PricedFeature> features) {
		this.features = features;
	}

	protected void initial() {
        setCorePanel(new ActivationListCorePanel(this));
        setSwingPanel(new ActivationListPanelUI(this));
    }

    public void panelIsDisplayed() {
    }

    public String getTitle() {
        return Messages.getFormatted("listActiveFeaturePanel.title");
    }
}
