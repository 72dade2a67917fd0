/*
 * Stand-in for the installer framework's designer (com.zerog.ia.designer.build.BuildSettings), the host program of the DIM unit-test
 * builder, which is not rebuilt: only the members the builder calls, keeping what it sets so that
 * the designer's save (unnamed.ZeroGlg.f) writes it as a plain XML project file.
 */
package com.zerog.ia.designer.build;

import com.zerog.ia.installer.InstallPiece;

/** Which installers a build makes. */
public class BuildSettings extends InstallPiece {

	public void setWantWeb(boolean want) {
		set("web", want);
	}

	public void setWantPureJava(boolean want) {
		set("pureJava", want);
	}
}
