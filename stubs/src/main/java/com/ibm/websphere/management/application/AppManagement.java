/*
 * Stand-in for the application server's admin client API (AppManagement), outside code that cannot
 * be had. See StandInServer.
 */
package com.ibm.websphere.management.application;

import com.ibm.websphere.management.application.client.AppDeploymentException;

import java.util.Hashtable;
import java.util.Vector;

/** Manages the server's applications. */
public interface AppManagement {

	Vector getApplicationInfo(String appName, Hashtable preferences, String workspaceId) throws AppDeploymentException;

	void setApplicationInfo(String appName, Hashtable preferences, String workspaceId, Vector tasks)
			throws AppDeploymentException;

	String startApplication(String appName, Hashtable preferences, String workspaceId) throws AppDeploymentException;

	String stopApplication(String appName, Hashtable preferences, String workspaceId) throws AppDeploymentException;
}
