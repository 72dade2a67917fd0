/*
 * Stand-in for the installer framework's designer (com.zerog.util.IAResourceBundle), the host program of the DIM unit-test
 * builder, which is not rebuilt: only the members the builder calls, keeping what it sets so that
 * the designer's save (unnamed.ZeroGlg.f) writes it as a plain XML project file.
 */
package com.zerog.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The designer's texts. */
public class IAResourceBundle {

	private static ResourceBundle designTime;

	/** Loads the design-time bundle, com.zerog.ia.designer.DesignTime, from the class path. */
	public static void initializeDesignTimeBundles() {
		designTime = ResourceBundle.getBundle("com.zerog.ia.designer.DesignTime");
	}

	/** Returns the text of a key, or the key itself when there is none. */
	public static String getValue(String key) {
		try {
			return designTime == null ? key : designTime.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
