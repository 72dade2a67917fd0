package com.ibm.ds.ia.install.util;

import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

public class CheckPwdComplexity extends UserFactory {

	public native boolean passwordOK(String pwdStr);

	public static final String libName = "jnipwd";
	static {
		try {
			// The library is loaded from the $EXTRACTOR_DIR$ folder. If it cannot be loaded, the
			// error is swallowed and passwordOK will fail with UnsatisfiedLinkError when called.
			System.setProperty("java.library.path", VariableManagerProxy.getInstance().getVar("$EXTRACTOR_DIR$"));
			System.load(new java.io.File(System.getProperty("java.library.path"), System.mapLibraryName(libName)).getAbsolutePath());
		} catch (UnsatisfiedLinkError e) {
		}

	}
}
