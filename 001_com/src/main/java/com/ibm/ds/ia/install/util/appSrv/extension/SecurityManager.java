/*
 * Extension contract for security: checking whether a user id and password form a valid
 * credential, and initialising the security environment.
 */
package com.ibm.ds.ia.install.util.appSrv.extension;

import com.ibm.ds.ia.install.util.appSrv.ExtenMethodAnnotation;

public interface SecurityManager {
	
	@ExtenMethodAnnotation(name="isSecurityUserCredential")
	public boolean isSecurityUserCredential(String userId,String passwd) throws Exception;
	
	@ExtenMethodAnnotation(name="initSecurityEnv")
	public void initSecurityEnv() throws Exception;	
}
