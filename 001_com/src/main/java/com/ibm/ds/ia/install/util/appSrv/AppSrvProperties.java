package com.ibm.ds.ia.install.util.appSrv;

/**
 * Describes the target application server: where its profile and installation are, the server's
 * name, the administrator's credentials and the SOAP connection. Callers register it with
 * AppSrvConfigurator as ("WAS", "AppSrvProperties"), where the extensions query it.
 */
public class AppSrvProperties {

	private String profileRoot;

	private String srvLocation;

	private String serverName;

	private String userId;

	/**
	 * Held as a plain String for the extensions to read.
	 */
	private String passwd;

	/**
	 * Kept as the caller gives it; nothing here checks that it is numeric.
	 */
	private String port;

	private String serverURL;

	/**
	 * Every field starts null, and callers set only what their server needs.
	 */
	public AppSrvProperties() {
	}

	public String getProfileRoot() {
		return profileRoot;
	}

	public void setProfileRoot(String profileRoot) {
		this.profileRoot = profileRoot;
	}

	public String getSrvLocation() {
		return srvLocation;
	}

	public void setSrvLocation(String srvLocation) {
		this.srvLocation = srvLocation;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getServerURL() {
		return serverURL;
	}

	public void setServerURL(String serverURL) {
		this.serverURL = serverURL;
	}
}
