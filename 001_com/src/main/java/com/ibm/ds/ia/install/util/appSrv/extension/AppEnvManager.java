/*
 * Extension contract with one annotated operation that initialises the application environment.
 */
package com.ibm.ds.ia.install.util.appSrv.extension;

import com.ibm.ds.ia.install.util.appSrv.ExtenMethodAnnotation;

public interface AppEnvManager {
	
	@ExtenMethodAnnotation(name="initAppEnv")
	public void initAppEnv() throws Exception;

	
}
