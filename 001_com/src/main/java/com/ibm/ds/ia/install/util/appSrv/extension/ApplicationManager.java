/*
 * Extension contract for deployed applications: mapping a user to a role within an application,
 * checking whether an application runs, and restarting one, each exposed under its annotated name.
 */
package com.ibm.ds.ia.install.util.appSrv.extension;

import com.ibm.ds.ia.install.util.appSrv.ExtenMethodAnnotation;

public interface ApplicationManager {
	
	@ExtenMethodAnnotation(name="mapUserRole")
	public void mapUserRole(String applicationName,String userId, String role) throws Exception;
	
	@ExtenMethodAnnotation(name="isAppRunning")
	public boolean  isAppRunning(String app) throws Exception;
	
	@ExtenMethodAnnotation(name="restartApplication")
	public void restartApplication(String app, boolean stop) throws Exception;

	
}
