package com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;

/**
 * The parent panel of which we want it to use our style. add sub components using
 * grid bag layout
 */
public abstract class BaseStylePanel extends LineByLineStylePanel {

	private static final long serialVersionUID = 1L;

	LineByLineStylePanel contentPanel = null;

	/**
	 * The content panel spans the remaining rows of this panel; every later component is routed
	 * into it by addGridBagComp.
	 */
	public BaseStylePanel() {

		super();

		contentPanel = createLineByLineStylePanel();
		GridBagConstraints gbc = createConstraints();
		gbc.gridheight = GridBagConstraints.REMAINDER;
		// The comparison with contentPanel sends this call to the superclass, which adds the
		// content panel to this panel itself.
		addGridBagComp(contentPanel, gbc);
	}

	public abstract void initlizeUI();

	protected void setupUI() {

		initlizeUI();
	}

	/*
	 * changes the background/foreground; contentPanel may not be created yet
	 */
	public void setBackground(Color bg) {

		super.setBackground(bg);
		if (contentPanel != null) contentPanel.setBackground(bg);
	}

	public void setForeground(Color fg) {

		super.setForeground(fg);
		if (contentPanel != null) contentPanel.setForeground(fg);
	}

	/**
	 * Components other than contentPanel go into the inner panel, so they take its colours and its
	 * row order.
	 */
	public void addGridBagComp(Component comp) {

		if (comp == contentPanel)
			super.addGridBagComp(comp);
		else
			contentPanel.addGridBagComp(comp);
	}

	public void addGridBagComp(Component comp, GridBagConstraints gbc) {

		if (comp == contentPanel)
			super.addGridBagComp(comp, gbc);
		else
			contentPanel.addGridBagComp(comp, gbc);
	}
}
