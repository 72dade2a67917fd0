/*
 * Wraps another ServerManager, by default the script-based one, with a cache of server states kept
 * per profile root and server name. Status checks answer from the cache when it holds RUNNING or
 * STOPPED and ask the wrapped manager in any other case. Successful starts and stops update the
 * cache, so later checks skip the script.
 */
package com.ibm.ds.ia.install.util.appSrv.extension.was;

import com.ibm.ds.ia.install.util.appSrv.AppSrvConfigurator;
import com.ibm.ds.ia.install.util.appSrv.AppSrvProperties;
import com.ibm.ds.ia.install.util.appSrv.ExtenBeanAnnotation;
import com.ibm.ds.ia.install.util.appSrv.exception.AppSrvConfigException;
import com.ibm.ds.ia.install.util.appSrv.extension.ServerManager;

@ExtenBeanAnnotation(domain=WASConfigDomain.DOMAIN,name="ServerManagement",reference=ServerManager.class)
public class ServerManagerCatchImp implements ServerManager {


	ServerManager srvMgr;
	/**
	 * Held per instance, so two wrappers keep separate caches and each starts with every server
	 * unknown.
	 */
	WASProfileCollection collection = new WASProfileCollection();
	
	
	
	public ServerManagerCatchImp() {
		srvMgr = new ScriptConfigurator();
	}

	public ServerManagerCatchImp(ServerManager srvMgr) {
		this.srvMgr = srvMgr;
	}


	/**
	 * Queries the wrapped manager and stores RUNNING or STOPPED; an AppSrvConfigException, such as
	 * a login failure, still records RUNNING before being rethrown, while other exceptions leave
	 * the state unchanged.
	 */
	private boolean detectWASstatus(WASProfile profile,AppSrvProperties rtProperties) throws Exception{
		AppSrvConfigurator.getInstance().getLogger().log("The WAS status " + rtProperties.getProfileRoot() + " " + rtProperties.getServerName() +" detect will begin");
		boolean running = false;
		try{
			running = srvMgr.isServerRunning();	
		}catch (Exception e) {
			if(e instanceof AppSrvConfigException){
				running = true;
				profile.changeSrvStatus(rtProperties, WASSrvInstance.RUNNING);
				AppSrvConfigurator.getInstance().getLogger().log("The WAS status " + rtProperties.getProfileRoot() + " " + rtProperties.getServerName() +" detect finish, the server is running");
			}
			throw e;
		}
		if(running){
			profile.changeSrvStatus(rtProperties, WASSrvInstance.RUNNING);
			AppSrvConfigurator.getInstance().getLogger().log("The WAS status " + rtProperties.getProfileRoot() + " " + rtProperties.getServerName() +" detect finish, the server is running");
		}else{
			profile.changeSrvStatus(rtProperties, WASSrvInstance.STOPPED);		
			AppSrvConfigurator.getInstance().getLogger().log("The WAS status " + rtProperties.getProfileRoot() + " " + rtProperties.getServerName() +" detect finish, the server is stopped");
		}
		return running;
	}
	public boolean isServerRunning() throws Exception{
		AppSrvProperties rtProperties = getAppSrvProperties();
		// The profile and its server entry are created on first lookup, starting as UNKNOWN.
		WASProfile profile = collection.getProfileByProperties(rtProperties);
		int status = profile.getSrvStatus(rtProperties);
		// UNKNOWN and any value outside the three states both lead to a live detection.
		if(status==WASSrvInstance.UNKNOWN){
			return detectWASstatus(profile, rtProperties);
		}else if(status==WASSrvInstance.RUNNING){
			AppSrvConfigurator.getInstance().getLogger().log("The WAS status " + rtProperties.getProfileRoot() + " " + rtProperties.getServerName() +" is running");
			return true;
		}else if(status==WASSrvInstance.STOPPED){
			AppSrvConfigurator.getInstance().getLogger().log("The WAS status " + rtProperties.getProfileRoot() + " " + rtProperties.getServerName() +" is stopped");
			return false;
		}else{
			return detectWASstatus(profile, rtProperties);
		}
	}
	
	
	public boolean restartServer(boolean restartIfStarted) throws Exception
	{
		// Uses the cached status check, so a server last seen running is not probed again before
		// deciding.
		boolean stopped = !isServerRunning();
		if (stopped) {
			return startServer();
		} else {
			if (restartIfStarted) {
				stopServer();
				return startServer();
			}
		}
		return true;	
	}

	public boolean startServer() throws Exception
	{
		AppSrvProperties rtProperties = getAppSrvProperties();
		WASProfile profile = collection.getProfileByProperties(rtProperties);
		// The cache changes only on success; a false result keeps the earlier state, e.g. RUNNING
		// stays RUNNING after a failed stop.
		boolean started = srvMgr.startServer();
		if(started){
			profile.changeSrvStatus(rtProperties, WASSrvInstance.RUNNING);	
		}
		return started;
	}

	public boolean stopServer() throws Exception
	{
		AppSrvProperties rtProperties = getAppSrvProperties();
		WASProfile profile = collection.getProfileByProperties(rtProperties);		
		boolean stopped = srvMgr.stopServer();
		if(stopped){
			profile.changeSrvStatus(rtProperties, WASSrvInstance.STOPPED);	
		}
		return stopped;
	}


	
	
	private AppSrvProperties getAppSrvProperties() throws Exception{
		AppSrvProperties appSrvProperties = (AppSrvProperties) AppSrvConfigurator.getInstance().query("WAS", "AppSrvProperties");
		return appSrvProperties;
	}



}
