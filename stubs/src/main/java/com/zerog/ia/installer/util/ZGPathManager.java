/*
 * Stand-in for the installer framework's designer (com.zerog.ia.installer.util.ZGPathManager), the host program of the DIM unit-test
 * builder, which is not rebuilt: only the members the builder calls, keeping what it sets so that
 * the designer's save (unnamed.ZeroGlg.f) writes it as a plain XML project file.
 */
package com.zerog.ia.installer.util;

/** The designer's path settings; the stand-in has none to set up. */
public class ZGPathManager {

	private static final ZGPathManager INSTANCE = new ZGPathManager();

	public static ZGPathManager a() {
		return INSTANCE;
	}

	public void initialize() {
	}
}
