/*
 * Tracks the last known state of each server in one profile, keyed by server name. Lookups by name
 * or by properties create a missing entry on demand, so reads never return null and a new server
 * reads as UNKNOWN. Only the profile root and server location are copied from the given
 * properties.
 */
package com.ibm.ds.ia.install.util.appSrv.extension.was;

import com.ibm.ds.ia.install.util.appSrv.AppSrvProperties;

import java.util.Hashtable;
import java.util.Map;

public class WASProfile {
	
	
	AppSrvProperties appSrvProperties;
	//key is the server name, Value is the WASSrvInstance
	Map srvInstances = new Hashtable();
	
	public WASProfile(AppSrvProperties properties) {
		appSrvProperties = new AppSrvProperties();
		appSrvProperties.setProfileRoot(properties.getProfileRoot());
		appSrvProperties.setSrvLocation(properties.getSrvLocation());
	}
	
	/**
	 * Registers the new instance at once, so a later lookup returns the same object.
	 */
	private WASSrvInstance createSrvInstance(String srvName) {
		WASSrvInstance srvInstance = new WASSrvInstance();
		srvInstance.setServerName(srvName);
		srvInstances.put(srvName, srvInstance);
		return srvInstance;
	}
	
	private WASSrvInstance getSrvInstance(String serverName){
		WASSrvInstance srvInstance = (WASSrvInstance) srvInstances.get(serverName);
		if(srvInstance==null){
			srvInstance = createSrvInstance(serverName);		
		}
		return srvInstance;
	}
	public int getSrvStatus(String serverName){
		WASSrvInstance srvInstance = getSrvInstance(serverName);
		return srvInstance.getServerStatus();
	}
	
	public void changeSrvStatus(String serverName, int status){
		WASSrvInstance srvInstance = getSrvInstance(serverName);
		srvInstance.setServerStatus(status);
	}
	public int getSrvStatus(AppSrvProperties rtProperties){
		WASSrvInstance srvInstance = getSrvInstance(rtProperties.getServerName());
		return srvInstance.getServerStatus();
	}
	
	public void changeSrvStatus(AppSrvProperties rtProperties, int status){
		WASSrvInstance srvInstance = getSrvInstance(rtProperties.getServerName());
		srvInstance.setServerStatus(status);
	}
	
}
