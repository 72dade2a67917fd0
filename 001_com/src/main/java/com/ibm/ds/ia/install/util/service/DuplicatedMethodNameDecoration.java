/*
 * Wraps an installer proxy and exposes two installer-service calls under their own method names.
 * One lists the software objects for a uuid from the registry service. The other registers
 * variable names under a title with the replay-variable service. Each call fetches its service
 * anew from the proxy.
 */
package com.ibm.ds.ia.install.util.service;

import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.InstallShieldUniversalRegistry;
import com.zerog.ia.api.pub.InstallShieldUniversalSoftwareObject;
import com.zerog.ia.api.pub.ReplayVariableService;

public class DuplicatedMethodNameDecoration {
	private IAProxy proxy;
	public DuplicatedMethodNameDecoration(IAProxy proxy){
		this.proxy = proxy;
	}
	public  InstallShieldUniversalSoftwareObject[] getSoftwareObjectsDecoration(String uuid){
		InstallShieldUniversalRegistry isuReg = (InstallShieldUniversalRegistry)proxy.getService(InstallShieldUniversalRegistry.class);
		return isuReg.getSoftwareObjects(uuid);
	}
	
	public void registerDecoration(String[] variableNames, String title){
		ReplayVariableService replay = (ReplayVariableService)proxy.getService(ReplayVariableService.class);
		replay.register(variableNames, title);
	}
}
