/*
 * White panel with a grid bag layout that stacks added components in one column, one per row, each
 * stretched horizontally with 5-pixel insets by default. Each addGridBagComp overload builds
 * constraints from createConstraints, may change the insets, and ends in the GridBagConstraints
 * overload, which copies this panel's colors onto non-button components before adding them.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.ui;

import com.ibm.ds.ia.install.util.panel.SwingPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Observable;

import javax.swing.JButton;

/**
 * for those panels we want to keep our UI style
 */

public class LineByLineStylePanel extends SwingPanel {

	private static final long serialVersionUID = 1L;

	int compPose = 0;

	public LineByLineStylePanel() {
		super();

		setBackground(Color.WHITE);
		// createGridBagLayut can be overridden and is called from the constructor, so an override
		// runs before the subclass's own fields are set.
		setLayout(createGridBagLayut());
	}

	protected void setupUI() {
	}

	@Override
	public void update(Observable o, Object arg) {
	}

	public void addGridBagComp(Component comp) {
		GridBagConstraints gbc = createConstraints();
		addGridBagComp(comp, gbc);
	}

	public void addGridBagComp(Component comp, boolean noInsets) {
		GridBagConstraints gbc = createConstraints();
		if (noInsets) gbc.insets = new Insets(0, 0, 0, 0);
		addGridBagComp(comp, gbc);
	}

	public void addGridBagComp(Component comp, int top, int left, int bottom,
			int right) {
		GridBagConstraints gbc = createConstraints();
		gbc.insets = new Insets(top, left, bottom, right);
		addGridBagComp(comp, gbc);
	}

	public void addGridBagComp(Component comp, GridBagConstraints gbc) {
		// A null gbc falls back to the default one-column constraints.
		if (gbc == null) gbc = createConstraints();

		// set up color for support UNIX machine
		if (comp instanceof JButton) {
		}

		else {
			// Colors are copied when the component is added, so later color changes on this panel
			// don't reach it.
			comp.setBackground(getBackground());
			comp.setForeground(getForeground());
		}

		add(comp, gbc);
	}

	public LineByLineStylePanel createLineByLineStylePanel() {
		return new LineByLineStylePanel();
	}

	/**
	 * subclasses can override the method to return their specific layout
	 * 
	 * @return return by default GridBagLayout
	 */
	public GridBagLayout createGridBagLayut() {
		return new GridBagLayout();
	}

	public GridBagConstraints createConstraints() {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.weightx = 10.0;
		gridBagConstraints.weighty = 10.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		gridBagConstraints.gridx = 0;
		// gridx 0 with a RELATIVE gridy places each new component in the row below the previous
		// one.
		gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
		return gridBagConstraints;
	}

}
