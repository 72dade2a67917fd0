/*
 * Stand-in for the application server's admin client API (ConfigService), outside code that
 * cannot be had. See StandInServer.
 */
package com.ibm.websphere.management.configservice;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import javax.management.ObjectName;

/** Reads the server's configuration and saves or discards a session's changes. */
public interface ConfigService {

	ObjectName[] resolve(Session session, String containmentPath) throws ConfigServiceException, ConnectorException;

	ObjectName[] resolve(Session session, ObjectName scope, String containmentPath)
			throws ConfigServiceException, ConnectorException;

	Object getAttribute(Session session, ObjectName object, String attribute)
			throws ConfigServiceException, ConnectorException;

	void save(Session session, boolean overwriteOnConflict) throws ConfigServiceException, ConnectorException;

	void discard(Session session) throws ConfigServiceException, ConnectorException;
}
