package com.ibm.ds.ia.install.util;

import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

public class CheckPwdComplexity extends UserFactory {

	public native boolean passwordOK(String pwdStr);

	public static final String libName = "jnipwd";
	static {
		try {
			// The library is loaded from the $EXTRACTOR_DIR$ folder. If it cannot be loaded, the
			// error is swallowed and passwordOK will fail with UnsatisfiedLinkError when called.
			String extractorDir = VariableManagerProxy.getInstance().getVar("$EXTRACTOR_DIR$");
			System.setProperty("java.library.path", extractorDir);
			System.load(new java.io.File(extractorDir, System.mapLibraryName(libName)).getAbsolutePath());
		} catch (UnsatisfiedLinkError e) {
		}

	}
}
