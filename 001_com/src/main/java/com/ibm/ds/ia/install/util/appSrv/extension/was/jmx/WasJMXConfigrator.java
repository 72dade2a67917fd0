/*
 * Declares the contract registered under "WAS"/"WasJMXConfigrator", joining ApplicationManager and
 * SecurityManager with two security queries exposed by name. The qualified SecurityManager name
 * keeps it apart from java.lang.SecurityManager, which the simple name would denote without an
 * import.
 */
package com.ibm.ds.ia.install.util.appSrv.extension.was.jmx;

import com.ibm.ds.ia.install.util.appSrv.ExtenBeanAnnotation;
import com.ibm.ds.ia.install.util.appSrv.ExtenMethodAnnotation;
import com.ibm.ds.ia.install.util.appSrv.extension.ApplicationManager;

@ExtenBeanAnnotation(domain="WAS",name="WasJMXConfigrator",
					 reference={ApplicationManager.class,
									com.ibm.ds.ia.install.util.appSrv.extension.SecurityManager.class})			 
public interface WasJMXConfigrator extends 
									ApplicationManager,
									com.ibm.ds.ia.install.util.appSrv.extension.SecurityManager{	
	@ExtenMethodAnnotation(name="isGlobalSecurityOn")
	public abstract boolean isGlobalSecurityOn() throws Exception;
	/**
	 * Whether application security is enabled.
	 * */
	@ExtenMethodAnnotation(name="isAppSecurityOn")
	public abstract boolean isAppSecurityOn() throws Exception;
}
