/*
 * Extension bean exception with a fixed message, for when no configuration file is available.
 */
package com.ibm.ds.ia.install.util.appSrv.exception;

public class NoConfigFileException extends ExtensionBeanException {

	private static final long serialVersionUID = 1L;

	public NoConfigFileException() {
		super("No Config File for WAS configuration, initlization can not continue!");
	}

}
