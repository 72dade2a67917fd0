/*
 * Swing view for choosing a feature to deactivate: a description text above a combo box of feature
 * names. initEveryTime refills the combo from DeactivationSelectionPanel's features in list order.
 * exiting maps the chosen index back to that list and stores the feature, which
 * DeactivationSelectionCorePanel's okToContinue then requires before moving on.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.deactivationSel;

import com.ibm.ds.ia.install.productSpecific.activationTool.engine.PricedFeature;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.RefreshAblePanelUI;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.ui.DisplayTextArea;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.ui.LineByLineStylePanel;
import com.ibm.ds.ia.install.util.Messages;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextArea;

public class DeactivationSelectionPanelUI extends RefreshAblePanelUI {
	private static final long serialVersionUID = 1L;
	
    DeactivationSelectionPanel deactivationSelectionPanel;

	JComboBox featuresCb = new JComboBox();
    public DeactivationSelectionPanelUI(DeactivationSelectionPanel deactivationSelectionPanel) {
    	this.deactivationSelectionPanel = deactivationSelectionPanel;
	}

	public DeactivationSelectionPanelUI() {
		super();
	}
    
	private void initUI()
	{

		// Fills the combo before it is placed, so the first display already lists the features.
		initEveryTime();

		LineByLineStylePanel descPanel = createLineByLineStylePanel();
		descPanel.setBackground(getBackground());
		descPanel.setForeground(getForeground());
		GridBagConstraints gbcPanel = createConstraints();
		// Gives the description panel a 10-pixel margin on every side.
		gbcPanel.insets = new Insets(10, 10, 10, 10);

		JTextArea descTxt = new DisplayTextArea();
		// This description takes no format arguments, unlike the list panel's.
		descTxt.setText(Messages.getFormatted("deactivationFeatureSelectionPanel.desc"));

		descPanel.addGridBagComp(descTxt, 0, 0, 0, 0);
		addGridBagComp(descPanel, gbcPanel);

		addGridBagComp(featuresCb, 10, 40, 10, 40);
		
	}

	/**
	 * Maps the combo index back to the feature list; this works only while items were added in
	 * list order. With no selection no feature is selected.
	 */
	public void exiting() {
		List<PricedFeature> features = deactivationSelectionPanel.getFeatures();
		// A negative index means nothing is chosen and yields null; otherwise picking the second
		// name, index 1, gives features.get(1).
		PricedFeature feature = featuresCb.getSelectedIndex() < 0 ? null : features.get(featuresCb.getSelectedIndex());
		deactivationSelectionPanel.setSelectedFeature(feature);
	}

	public void initlizeUI() {
		initUI();
	}

	public void initEveryTime() {
		// Clears old items so a refresh shows only the current features without duplicates,
		// keeping combo index i aligned with list index i.
		featuresCb.removeAllItems();
		List<PricedFeature> features = deactivationSelectionPanel.getFeatures();
		for(PricedFeature pricedFeature : features){
			featuresCb.addItem(pricedFeature.getName());
		}
	}
}
