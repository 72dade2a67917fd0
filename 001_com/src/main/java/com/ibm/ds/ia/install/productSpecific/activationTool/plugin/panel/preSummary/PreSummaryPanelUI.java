/*
 * Builds the Swing summary view: a description area on top, then an etched box with the
 * priced-feature heading and name and the product-installation heading and location. initlizeUI
 * lays the components out, and initEveryTime sets the text of the three field-held areas from
 * PreSummaryPanel. Because those areas are fields, later refreshes through initEveryTime update
 * the same components without rebuilding the layout.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.preSummary;

import com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.introduction.IntroductionPanel;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.RefreshAblePanelUI;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.ui.BaseStylePanel;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.ui.DisplayTextArea;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.ui.LineByLineStylePanel;
import com.ibm.ds.ia.install.util.Messages;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

public class PreSummaryPanelUI extends RefreshAblePanelUI {
	private static final long serialVersionUID = 1L;
	JTextArea descTxt = new DisplayTextArea();
	PreSummaryPanel preSummaryPanel;
	JTextArea proNameTxt = new DisplayTextArea();
	JTextArea feaNameTxt = new DisplayTextArea();
	public PreSummaryPanelUI(PreSummaryPanel preSummaryPanel) {
		this.preSummaryPanel = preSummaryPanel;
	}

	@Override
	public void initlizeUI() {
		// Clearing first means a repeated initlizeUI call replaces the layout instead of stacking
		// a second copy of it.
		removeAll();
		setLayout(new BorderLayout());
		BaseStylePanel contentPanel = new BaseStylePanel() {
			public void initlizeUI() {
			}};
		// An alias for contentPanel, so both names add to the same panel.
		BaseStylePanel helpPanel = contentPanel;
		this.add(contentPanel, BorderLayout.CENTER);
		// Fills descTxt, proNameTxt and feaNameTxt before they are added, so they show current
		// values as soon as they are added.
		this.initEveryTime();
		
		helpPanel.addGridBagComp(descTxt, 0, 0, 0, 0);
		LineByLineStylePanel summaryPanel = createLineByLineStylePanel() ;
		summaryPanel.setBorder(BorderFactory.createEtchedBorder());
		JTextArea feaTitleTxt = new DisplayTextArea();
		feaTitleTxt.setText(Messages.getFormatted("summaryPanel.summary.pricedFeature"));
		summaryPanel.addGridBagComp(feaTitleTxt,0,0,0,0);
		summaryPanel.addGridBagComp(feaNameTxt,5,5,5,5);
		JTextArea proTitleTxt = new DisplayTextArea();
		proTitleTxt.setText(Messages.getFormatted("summaryPanel.summary.productInstallation"));
		summaryPanel.addGridBagComp(proTitleTxt,0,0,0,0);
		// The larger third inset (30) leaves extra space under the location.
		summaryPanel.addGridBagComp(proNameTxt,5,5,30,5);
		helpPanel.addGridBagComp(summaryPanel, 0 ,0,0,0);
		
	}

	@Override
	public void initEveryTime() {
		String action = preSummaryPanel.getAtAction();
		String strDesc = Messages.getFormatted("summaryPanel.desc.activation");
		// Activation text is the default, so only an exact "Deactivation" switches it; a null or
		// unknown action shows the activation description.
		if(IntroductionPanel.OPTIONS.Deactivation.toString().equals(action)){
			strDesc = Messages.getFormatted("summaryPanel.desc.deactivation");
		}
		descTxt.setText(strDesc);
		// The location and feature name come from fields that PreSummaryCorePanel.hookInitial sets
		// from $PRODUCT_LOCATION$ and $OPERATION_FEATURE_NAME$.
		proNameTxt.setText(preSummaryPanel.getProductLocation());
		feaNameTxt.setText(preSummaryPanel.getSelectedFeatureName());
	}

}
