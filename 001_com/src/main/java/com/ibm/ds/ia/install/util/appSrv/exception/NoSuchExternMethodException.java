/*
 * Extension bean exception whose message puts the requested method name directly after a fixed
 * text.
 */
package com.ibm.ds.ia.install.util.appSrv.exception;

public class NoSuchExternMethodException extends ExtensionBeanException {
	
	private static final long serialVersionUID = 1L;

	public NoSuchExternMethodException(String method) {
		super("No Such WAS configuration Extension method is decalred!" + method);
	}

}
