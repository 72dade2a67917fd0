/*
 * Holds a server's name and its state as one of three int constants, defaulting to UNKNOWN.
 */
package com.ibm.ds.ia.install.util.appSrv.extension.was;

public class WASSrvInstance {
	public static final int UNKNOWN=0;
	public static final int RUNNING=1;
	public static final int STOPPED=2;
	
	int serverStatus = UNKNOWN;
	String serverName;
	WASProfile copy;
	
	
	
	public int getServerStatus() {
		return serverStatus;
	}
	/**
	 * Values outside 0 to 2 are stored as UNKNOWN, e.g. setServerStatus(5) leaves the state at 0
	 * rather than raising an error.
	 */
	public void setServerStatus(int serverStatus) {
		if(serverStatus<0||serverStatus>2){
			this.serverStatus = UNKNOWN;			
		}else{
			this.serverStatus = serverStatus;
		}
	}
	public String getServerName() {
		return serverName;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public WASProfile getCopy() {
		return copy;
	}
	public void setCopy(WASProfile copy) {
		this.copy = copy;
	}
	public static int getUNKNOWN() {
		return UNKNOWN;
	}
	public static int getRUNNING() {
		return RUNNING;
	}
	public static int getSTOPPED() {
		return STOPPED;
	}
	
	
}
