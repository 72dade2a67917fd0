package com.ibm.ds.ia.install.productSpecific.activationTool.util.panel;

import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.ui.BaseStylePanel;

import java.util.Observable;

/**
 * used to refresh the whole contents of panel for each time initializing it
 */
public abstract class RefreshAblePanelUI extends BaseStylePanel {

	/**
	 * Called on each notification from the panel subject, so the subclass rebuilds its contents
	 * every time the panel is initialised.
	 */
	public void update(Observable o, Object arg) {

		super.update(o, arg);
		initEveryTime();
	}

	public abstract void initEveryTime();
}
