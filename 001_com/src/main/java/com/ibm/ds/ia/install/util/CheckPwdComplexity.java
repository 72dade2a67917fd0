package com.ibm.ds.ia.install.util;

import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

public class CheckPwdComplexity extends UserFactory {

	public native boolean passwordOK(String pwdStr);

	public static final String libName = "jnipwd";
	static {
		try {
			// The library path comes from the $EXTRACTOR_DIR$ variable. If the library cannot be
			// loaded, the error is swallowed and passwordOK will fail with UnsatisfiedLinkError
			// when called.
			System.setProperty("java.library.path", VariableManagerProxy.getInstance().getVar("$EXTRACTOR_DIR$"));
			System.loadLibrary(libName);
		} catch (UnsatisfiedLinkError e) {
		}

	}
}
