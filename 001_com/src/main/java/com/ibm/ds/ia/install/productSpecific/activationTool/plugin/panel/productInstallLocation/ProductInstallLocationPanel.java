package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.productInstallLocation;

import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.panel.PanelSubject;

/**
 * Pairs the core panel logic with its Swing view and carries the product directory between the
 * two.
 */
public class ProductInstallLocationPanel extends PanelSubject {

	/**
	 * Stays null until the UI's exiting() stores the text field value.
	 */
	String productDir;

	protected void initial() {
		setCorePanel(new ProductInstallLocationCorePanel(this));
		setSwingPanel(new ProductInstallLocationPanelUI(this));
	}

	/**
	 * Null until the Swing view has stored its text field value here.
	 */
	public String getProductDir() {
		return productDir;
	}

	public void setProductDir(String productDir) {
		this.productDir = productDir;
	}

	public String getTitle() {
		// The message key is used exactly as written, including its lower-case i, so it must match
		// the key in the message file.
		return Messages.getFormatted("ProductinstallLocationPanel.title");
	}
}
