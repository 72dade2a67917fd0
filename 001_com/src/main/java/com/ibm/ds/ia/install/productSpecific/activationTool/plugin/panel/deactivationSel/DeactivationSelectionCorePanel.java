/*
 * Backs the deactivation selection panel. hookInitial gets the priced features from a newly
 * created engine and stores them on DeactivationSelectionPanel for the combo box. okToContinue
 * copies the feature picked in the UI into the installer variables $OPERATION_FEATURE_ID$ and
 * $OPERATION_FEATURE_NAME$ for later steps. Going back is always allowed.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.deactivationSel;

import com.ibm.ds.ia.install.productSpecific.activationTool.EngineFactory;
import com.ibm.ds.ia.install.productSpecific.activationTool.engine.PricedFeature;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.RefreshAblePanelCorePanel;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class DeactivationSelectionCorePanel extends RefreshAblePanelCorePanel {

	DeactivationSelectionPanel deactivationSelectionPanel;
    
    public DeactivationSelectionCorePanel(DeactivationSelectionPanel deactivationSelectionPanel) {
        super(deactivationSelectionPanel);
		this.deactivationSelectionPanel = deactivationSelectionPanel;
	}
    
	public void update(Observable o, Object arg) {

    }
    
    public boolean okToContinue(){
		// Needs a selected feature set by the UI's exiting call first; with none the panel stays.
		if (deactivationSelectionPanel.getSelectedFeature() == null)
			return false;
		// ID and name both come from the same selected object, so the two variables describe one
		// feature.
		VariableManagerProxy.getInstance().setVar("$OPERATION_FEATURE_ID$", deactivationSelectionPanel.getSelectedFeature().getId());
		VariableManagerProxy.getInstance().setVar("$OPERATION_FEATURE_NAME$", deactivationSelectionPanel.getSelectedFeature().getName());
		return true;
	}
	
	public boolean okToGoPrevious(){ 
    	return true;
	}

	public boolean hookInitial() {

		// A new list is passed on each initialization, so re-entering the panel replaces the
		// features rather than appending to them.
		List<PricedFeature> features = new ArrayList<PricedFeature>();
		EngineFactory.getInstance().createEngine().doList(features);
		deactivationSelectionPanel.setFeatures(features);
		return true;
	}
}
