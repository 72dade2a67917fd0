package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.preSummary;

import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.RefreshAblePanelCorePanel;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

import java.util.Observable;

public class PreSummaryCorePanel extends RefreshAblePanelCorePanel{
	
	PreSummaryPanel preSummaryPanel;
	public PreSummaryCorePanel(PreSummaryPanel panel) {
		super(panel);
		preSummaryPanel = panel;
	}

	@Override
	public boolean hookInitial() {
		String action =  VariableManagerProxy.getInstance()
							.getVar("$AMPED_ACTION$");
		// Copies the install variables into the panel so the UI can read them from the panel
		// instead of the variable manager; initEveryTime in the UI reads these fields, so they
		// must be set before it runs.
		preSummaryPanel.setAtAction(action);
		preSummaryPanel.setProductLocation(VariableManagerProxy.getInstance().getVar("$PRODUCT_LOCATION$"));
		preSummaryPanel.setSelectedFeatureName(VariableManagerProxy.getInstance().getVar("$OPERATION_FEATURE_NAME$"));
		
		
		return true;
	}
	public boolean okToContinue() {
		
		// Clears the flag that initial() in PreSummaryPanel set to "true", here and on Previous,
		// so the flag is "true" only while this panel is current.
		VariableManagerProxy.getInstance().setVar("SHOW_INSTALL_BUTTON", "false");
		
		return true;
	}

	public boolean okToGoPrevious() {
		VariableManagerProxy.getInstance().setVar("SHOW_INSTALL_BUTTON", "false");
		return true;
	}
	
	public void update(Observable o, Object arg) {
	}

}
