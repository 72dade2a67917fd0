/*
 * Controls the product-location step. hookInitial returns false in bundled mode and true in
 * standalone mode, logging which applies. okToContinue publishes the chosen directory as
 * $PRODUCT_LOCATION$, which both pre-summary views read later.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.productInstallLocation;

import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.RefreshAblePanelCorePanel;
import com.ibm.ds.ia.install.util.CommonLogger;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

import java.util.Observable;

public class ProductInstallLocationCorePanel  extends RefreshAblePanelCorePanel{
	
	ProductInstallLocationPanel helper;
	public ProductInstallLocationCorePanel(ProductInstallLocationPanel pureQueryInstallLocationPanel) {
		super(pureQueryInstallLocationPanel);
		helper = pureQueryInstallLocationPanel;
	}

	public boolean okToContinue() {
		
		// helper.getProductDir gives whatever was last passed to setProductDir;
		// ProductInstallLocationPanelUI.exiting passes the text field's value there.
		VariableManagerProxy.getInstance().setVar("$PRODUCT_LOCATION$",helper.getProductDir());
		return true;
	}

	public boolean okToGoPrevious() {
		return true;
	}
	public void update(Observable o, Object arg) {
	}
	
	public boolean hookInitial(){
		
		String runningAsBundle = VariableManagerProxy.getInstance().getVar("$IS_BUNDLED_MODE$");
		// The match is exact and case-sensitive: "true", any other value or null counts as
		// standalone, and the method returns true.
		if("TRUE".equals(runningAsBundle)){
			CommonLogger.log(INFO, ("Activation Tool is running as bundled mode, product location panel will not dispaly."));
			return false;
		}
		CommonLogger.log(INFO, ("Activation Tool is running as standalone mode, Panel will display."));
		
		return true;
	}

}
