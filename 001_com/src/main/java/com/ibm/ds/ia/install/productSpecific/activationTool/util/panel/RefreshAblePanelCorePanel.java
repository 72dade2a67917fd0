/*
 * Runs a subclass hook on initial() and, only when it succeeds, calls setChanged and then
 * notifyObservers on the PanelSubject passed to the constructor, so observing panels can rebuild.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.util.panel;

import com.ibm.ds.ia.install.util.CommonLogger;
import com.ibm.ds.ia.install.util.panel.CorePanel;
import com.ibm.ds.ia.install.util.panel.PanelSubject;

import java.util.Observer;

/**
 * for refresh the whole panel, i.e. including dynamically generated components each time
 */
public abstract class RefreshAblePanelCorePanel implements CorePanel, CommonLogger.ILogLevel, Observer {

	private PanelSubject helper = null;

	public RefreshAblePanelCorePanel(PanelSubject helper) {

		this.helper = helper;
	}

	public boolean initial() {

		// A false hook result ends initialization before any observer is notified.
		if (hookInitial() == false) return false;
		helper.setChanged();
		helper.notifyObservers();
		return true;
	}

	public abstract boolean hookInitial();

}
