/*
 * Loads the data for the active-feature list panel. On initialization it reads the product
 * location variable and has a newly created engine fill a list of priced features, then hands both
 * to the ActivationListPanel it was built for. Continuing from this panel ends the program.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.activationList;

import com.ibm.ds.ia.install.productSpecific.activationTool.EngineFactory;
import com.ibm.ds.ia.install.productSpecific.activationTool.engine.PricedFeature;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.RefreshAblePanelCorePanel;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class ActivationListCorePanel extends RefreshAblePanelCorePanel {

	ActivationListPanel activationListPanel;
    
    public ActivationListCorePanel(ActivationListPanel activationListPanel) {
        super(activationListPanel);
		this.activationListPanel = activationListPanel;
	}
    
	public void update(Observable o, Object arg) {

    }

    public boolean hookInitial() {
		
		String productLocation = VariableManagerProxy.getInstance().getVar("$PRODUCT_LOCATION$");
		activationListPanel.setProductLocation(productLocation);
		// A fresh list is filled on each initialization, so the panel's features are replaced
		// rather than added to.
		List<PricedFeature> features = new ArrayList<PricedFeature>();
		EngineFactory.getInstance().createEngine().doList(features);
		activationListPanel.setFeatures(features);
		return true;
    }
    
    public boolean okToContinue(){
		
		// Continuing terminates the JVM, so this panel is the last step of the listing flow.
		System.exit(0);
		return true;
	}
	
    public boolean okToGoPrevious(){ 
    	return true;
	}
}
