/*
 * Holds the action, product location and selected feature name for the summary shown before
 * activation or deactivation runs. PreSummaryCorePanel.hookInitial fills these fields from
 * installer variables, and PreSummaryPanelUI.initEveryTime reads them back into its text areas.
 * initial() wires the core and Swing panels together and raises the SHOW_INSTALL_BUTTON flag,
 * which the core panel lowers again on Next or Previous.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.preSummary;

import com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.introduction.IntroductionPanel;
import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.panel.PanelSubject;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

public class PreSummaryPanel extends PanelSubject{
	
	String atAction;
	
	String productLocation;
	
	String selectedFeatureName;
	
	public String getSelectedFeatureName() {
		return selectedFeatureName;
	}

	public void setSelectedFeatureName(String selectedFeatureName) {
		this.selectedFeatureName = selectedFeatureName;
	}

	public String getProductLocation() {
		return productLocation;
	}

	public void setProductLocation(String productLocation) {
		this.productLocation = productLocation;
	}

	public String getAtAction() {
		return atAction;
	}

	public void setAtAction(String atAction) {
		this.atAction = atAction;
	}

	@Override
	protected void initial() {
		setCorePanel(new PreSummaryCorePanel(this));
		setSwingPanel(new PreSummaryPanelUI(this));
		// Set to "true" here; PreSummaryCorePanel sets it back to "false" in both okToContinue and
		// okToGoPrevious.
		VariableManagerProxy.getInstance().setVar("SHOW_INSTALL_BUTTON", "true");
	}

	@Override
	public void panelIsDisplayed() {
	}

	@Override
	public String getTitle() {
		// Reads the variable directly instead of the atAction field, so the title does not depend
		// on hookInitial having run.
		String action =  VariableManagerProxy.getInstance()
							.getVar("$AMPED_ACTION$");
		// Only an exact "Activation" match gives the activate title; "Deactivation", any other
		// value or null gives the deactivate title.
		if(IntroductionPanel.OPTIONS.Activation.toString().equals(action)){
			return Messages.getFormatted("summaryPanel.title.activate");
		}else{
			return Messages.getFormatted("summaryPanel.title.deactivate");
		}
	}

}
