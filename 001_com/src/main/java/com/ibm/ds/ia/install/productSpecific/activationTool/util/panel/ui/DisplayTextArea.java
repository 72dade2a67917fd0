/*
 * Text area for display only: editing is off and long text wraps at word boundaries rather than
 * characters.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.ui;

import javax.swing.JTextArea;

/**
 * a non-editable JTextArea with text wrap
 */
public class DisplayTextArea extends JTextArea {

	private static final long serialVersionUID = 1L;

	public DisplayTextArea() {

		super();
		setEditable(false);
		setLineWrap(true);
		setWrapStyleWord(true);
	}
}
