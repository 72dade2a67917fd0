package com.ibm.ds.ia.install.util.panel.ui;

import java.awt.Component;
import java.awt.Font;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * This is the base class used for creating panels. This class inherits from
 * JPanel. This base panel ensures that all panels in InstallAnywhere have a
 * single style.
 * 
 */
public class UnifiedStyleSwingPanel extends JPanel {

	/**
	 * <code>serialVersionUID</code> 
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * JPanel Constructor
	 */
	public UnifiedStyleSwingPanel() {
	}

	/**
	 * @param isDoubleBuffered
	 */
	public UnifiedStyleSwingPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	/**
	 * @param layout
	 * @param isDoubleBuffered
	 */
	public UnifiedStyleSwingPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	/**
	 * @param layout
	 */
	public UnifiedStyleSwingPanel(LayoutManager layout) {
		super(layout);
	}

	boolean isParentFont = true;
	/**
	 * These are static and not final, so changing them affects every panel that sets a font or
	 * adds a child afterwards.
	 */
	static int IA_FONT_SIZE = 12;
	static int IA_FONT_STYLE = Font.PLAIN;
	static String IA_FONT_NAME = "Dialog"; //$NON-NLS-1$

	/**
	 * set the font of this panel using the unified font name and size,
	 * keeping the style of the given font
	 */
	@Override
	public void setFont(Font font) {
		int style = IA_FONT_STYLE;
		if (font != null) {
			style = font.getStyle();
		}
		// Name and size always come from the unified constants. Only the style is kept, and a null
		// font falls back to plain, e.g. a bold 18pt Serif becomes bold 12pt Dialog.
		super.setFont(new Font(IA_FONT_NAME, style, IA_FONT_SIZE));
	}

	/**
	 * sets the given font as is, without applying the unified style
	 * @param font
	 * @param self
	 */
	public void setFont(Font font, boolean self) {
		// The flag is ignored. Its only purpose is to pick this overload and bypass the unified
		// restyling above.
		super.setFont(font);
	}

	/**
	 * decorate component
	 * @param comp
	 */
	private void decorateComponent(Component comp) {
		// A null child is left alone here, so super.add decides what happens to it.
		if (comp == null) {
			return;
		}
		// Children take this panel's foreground colour and the unified font at the moment they are
		// added. Later changes to the panel do not reach them.
		comp.setForeground(this.getForeground());
		int style = IA_FONT_STYLE;
		if (comp.getFont() != null) {
			style = comp.getFont().getStyle();
		}
		Font font = new Font(IA_FONT_NAME, style, IA_FONT_SIZE);
		comp.setFont(font);
	}

	/**
	 * Every add overload decorates the child first so that each entry point yields the same style.
	 * A new overload must do the same.
	 */
	@Override
	public Component add(Component comp, int index) {
		decorateComponent(comp);
		return super.add(comp, index);
	}

	@Override
	public void add(Component comp, Object constraints, int index) {
		decorateComponent(comp);
		super.add(comp, constraints, index);
	}

	@Override
	public void add(Component comp, Object constraints) {
		decorateComponent(comp);
		super.add(comp, constraints);
	}

	@Override
	public Component add(Component comp) {
		decorateComponent(comp);
		return super.add(comp);
	}

	@Override
	public Component add(String name, Component comp) {
		decorateComponent(comp);
		return super.add(name, comp);
	}

}
