/*
 * Stand-in for the application server's admin client API (ConfigServiceProxy), outside code that
 * cannot be had. The configuration objects are the cell, its security and its user registry,
 * answered from the StandInServer's state.
 */
package com.ibm.websphere.management.configservice;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.StandInServer;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.util.Properties;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/** The configuration service reached through an admin client. */
public class ConfigServiceProxy implements ConfigService {

	/**
	 * Reads configuration from the StandInServer state, which checks credentials; save writes the
	 * session's waiting workspace to the server and then drops it, while discard only drops it.
	 */
	private final AdminClient client;

	public ConfigServiceProxy(AdminClient client) {
		this.client = client;
	}

	private static ObjectName object(String type) throws ConfigServiceException {
		try {
			return new ObjectName("WebSphere:_Websphere_Config_Data_Type=" + type + ",_Websphere_Config_Data_Id=" + type);
		} catch (MalformedObjectNameException e) {
			throw new ConfigServiceException(e.getMessage());
		}
	}

	public ObjectName[] resolve(Session session, String containmentPath) throws ConfigServiceException, ConnectorException {
		client.getServer().state("resolve");
		return new ObjectName[] {object(containmentPath)};
	}

	/**
	 * This stub ignores the scope, unlike the real service, which resolves the path within that
	 * scope.
	 */
	public ObjectName[] resolve(Session session, ObjectName scope, String containmentPath)
			throws ConfigServiceException, ConnectorException {
		return resolve(session, containmentPath);
	}

	public Object getAttribute(Session session, ObjectName object, String attribute)
			throws ConfigServiceException, ConnectorException {
		Properties state = client.getServer().state("getAttribute");
		String type = object.getKeyProperty("_Websphere_Config_Data_Type");
		if ("Security".equals(type) && "activeUserRegistry".equals(attribute)) {
			return object("UserRegistry");
		} else if ("Security".equals(type) && ("enabled".equals(attribute) || "appEnabled".equals(attribute))) {
			return Boolean.valueOf(state.getProperty("security." + attribute));
		} else if ("UserRegistry".equals(type) && "primaryAdminId".equals(attribute)) {
			return state.getProperty("registry.primaryAdminId");
		}
		throw new ConfigServiceException("No attribute " + attribute + " of " + object);
	}

	public void save(Session session, boolean overwriteOnConflict) throws ConfigServiceException, ConnectorException {
		client.getServer().change(StandInServer.workspace(session.toString()));
		StandInServer.dropWorkspace(session.toString());
	}

	public void discard(Session session) throws ConfigServiceException, ConnectorException {
		StandInServer.dropWorkspace(session.toString());
	}
}
