/*
 * Draws the Swing view of the active-feature list: a description naming the product location above
 * a list of feature names, each in its own bordered sub-panel. initlizeUI builds the layout, while
 * initEveryTime refreshes the text and list from the ActivationListPanel. Because initEveryTime
 * reads the features, the core panel's hookInitial must have set them before either call.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.activationList;

import com.ibm.ds.ia.install.productSpecific.activationTool.engine.PricedFeature;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.RefreshAblePanelUI;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.ui.BaseStylePanel;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.ui.DisplayTextArea;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.ui.LineByLineStylePanel;
import com.ibm.ds.ia.install.util.Messages;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JTextArea;

public class ActivationListPanelUI extends RefreshAblePanelUI {
	private static final long serialVersionUID = 1L;
	
    ActivationListPanel activationListPanel;
    
    JTextArea descTxt = new DisplayTextArea();
    
    JList featuresList = new JList();
    
    public ActivationListPanelUI(ActivationListPanel activationListPanel) {
    	this.activationListPanel = activationListPanel;
	}

	public ActivationListPanelUI() {
		super();
	}

	private void initUI()
	{
		// Clears earlier children so calling initlizeUI again rebuilds the layout instead of
		// adding a second copy of each part.
		removeAll();

		setLayout(new BorderLayout());

		BaseStylePanel contentPanel = new BaseStylePanel() {
			public void initlizeUI() {
			}
		};
		add(contentPanel, BorderLayout.CENTER);
		
		
		LineByLineStylePanel descPanel = createLineByLineStylePanel();
		// Fills descTxt and featuresList before they are placed, so the first display already
		// shows current data.
		initEveryTime();
		descPanel.setBorder(BorderFactory.createEtchedBorder());
		descPanel.addGridBagComp(descTxt, 0, 0, 100, 0);
		contentPanel.addGridBagComp(descPanel);
		
		LineByLineStylePanel listPanel = createLineByLineStylePanel();
		
		listPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		listPanel.addGridBagComp(featuresList, 0, 0, 60, 0);
		contentPanel.addGridBagComp(listPanel);
		
	}

	public void initlizeUI() {
		initUI();
	}

	public void initEveryTime() {
		// The product location is passed as the single format argument of the description message.
		descTxt.setText(Messages.getFormatted("listActiveFeaturePanel.desc", new String[]{activationListPanel.getProductLocation()}));
		List<PricedFeature> features = activationListPanel.getFeatures();
		// The array is sized to the list and filled in iteration order, so three features give
		// names at indexes 0 to 2; an empty feature list yields an empty JList.
		String[] featureNames = new String[features.size()];
		int count = 0;
		for(PricedFeature pricedFeature : features){
			featureNames[count++] = pricedFeature.getName();
		}
		featuresList.setListData(featureNames);
	}
}
