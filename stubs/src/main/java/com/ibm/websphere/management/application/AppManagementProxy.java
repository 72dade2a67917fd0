/*
 * Stand-in for the application server's admin client API (AppManagementProxy), outside code that
 * cannot be had. An application's deployment data is one task, MapRolesToUsers (columns role and
 * role.user), from the StandInServer's state; changes to it wait in the workspace until saved.
 * Starting and stopping an application changes the state at once.
 */
package com.ibm.websphere.management.application;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.StandInServer;
import com.ibm.websphere.management.application.client.AppDeploymentException;
import com.ibm.websphere.management.application.client.AppDeploymentTask;
import com.ibm.websphere.management.exception.ConnectorException;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/** Application management through an admin client. */
public class AppManagementProxy implements AppManagement {

	/**
	 * Answers application requests from the StandInServer state: getApplicationInfo builds one
	 * MapRolesToUsers task, taking a role's users from the session workspace before the saved
	 * state; setApplicationInfo puts non-null users into that workspace; start and stop write the
	 * running flag straight to the server.
	 */
	private final StandInServer server;

	private AppManagementProxy(AdminClient client) {
		this.server = client.getServer();
	}

	public static AppManagement getJMXProxyForClient(AdminClient client) {
		return new AppManagementProxy(client);
	}

	private Properties app(String appName) throws AppDeploymentException {
		try {
			Properties state = server.state("getApplicationInfo");
			if (state.getProperty("app." + appName + ".roles") == null) {
				throw new AppDeploymentException("ADMA0043E: " + appName + " not found.");
			}
			return state;
		} catch (ConnectorException e) {
			throw new AppDeploymentException(e.getMessage());
		}
	}

	public Vector getApplicationInfo(String appName, Hashtable preferences, String workspaceId)
			throws AppDeploymentException {
		Properties state = app(appName);
		Map<String, String> pending = workspaceId == null ? Collections.<String, String>emptyMap()
				: StandInServer.workspace(workspaceId);
		String[] roles = state.getProperty("app." + appName + ".roles").split(",");
		String[][] data = new String[roles.length][];
		for (int i = 0; i < roles.length; i++) {
			String key = "app." + appName + ".role." + roles[i].trim();
			data[i] = new String[] {roles[i].trim(), pending.containsKey(key) ? pending.get(key) : state.getProperty(key)};
		}
		Vector tasks = new Vector();
		tasks.add(new AppDeploymentTask("MapRolesToUsers", new String[] {"role", "role.user"}, data));
		return tasks;
	}

	public void setApplicationInfo(String appName, Hashtable preferences, String workspaceId, Vector tasks)
			throws AppDeploymentException {
		app(appName);
		for (Object task : tasks) {
			AppDeploymentTask t = (AppDeploymentTask) task;
			if ("MapRolesToUsers".equals(t.getName())) {
				for (String[] row : t.getTaskData()) {
					if (row[1] != null) {
						StandInServer.workspace(workspaceId).put("app." + appName + ".role." + row[0], row[1]);
					}
				}
			}
		}
	}

	private String run(String appName, boolean running) throws AppDeploymentException {
		app(appName);
		try {
			server.change(Collections.singletonMap("app." + appName + ".running", String.valueOf(running)));
		} catch (ConnectorException e) {
			throw new AppDeploymentException(e.getMessage());
		}
		return appName;
	}

	public String startApplication(String appName, Hashtable preferences, String workspaceId)
			throws AppDeploymentException {
		return run(appName, true);
	}

	public String stopApplication(String appName, Hashtable preferences, String workspaceId)
			throws AppDeploymentException {
		return run(appName, false);
	}
}
