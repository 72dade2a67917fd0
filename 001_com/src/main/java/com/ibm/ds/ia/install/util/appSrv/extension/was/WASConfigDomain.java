/*
 * Holds the domain string used in the extension bean annotations of this package.
 */
package com.ibm.ds.ia.install.util.appSrv.extension.was;

@Deprecated
public interface WASConfigDomain {
	public static final String DOMAIN="WAS";
}
