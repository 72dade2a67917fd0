/*
 * Default recorder: passes the variable names and title to the service layer's
 * "registerDecoration" name, which ends in the installer's replay-variable registration.
 */
package com.ibm.ds.ia.install.util.productRelated;

import com.ibm.ds.ia.install.util.service.ServiceProxy;

class DSCommonResponseFileRecorder implements IResponseFileRecorder {

	public void record(String[] ia_vars, String title) throws Exception{
		ServiceProxy.getInstance().invoke("registerDecoration", ia_vars, title);
	}
	
}
