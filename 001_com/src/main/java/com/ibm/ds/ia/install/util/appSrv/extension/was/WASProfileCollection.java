/*
 * Maps each profile root to one WASProfile, creating and storing it on first request, so all
 * servers under the same root share one status table.
 */
package com.ibm.ds.ia.install.util.appSrv.extension.was;

import com.ibm.ds.ia.install.util.appSrv.AppSrvProperties;

import java.util.Hashtable;
import java.util.Map;

public class WASProfileCollection {

	//key is the Profile Root Location, value is the WASProfile
	Map profiles = new Hashtable();
	
	public WASProfile getProfileByProperties(AppSrvProperties properties ) {
		WASProfile wASProfile = (WASProfile)profiles.get(properties.getProfileRoot());
		if(wASProfile==null){
			wASProfile = new WASProfile(properties );
			profiles.put(properties.getProfileRoot(), wASProfile);
		}
		return wASProfile;	
	}
	
}
