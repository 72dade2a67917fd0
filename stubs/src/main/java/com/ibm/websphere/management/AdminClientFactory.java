/*
 * Stand-in for the application server's admin client API (AdminClientFactory), outside code that
 * cannot be had: connects to the StandInServer on the SOAP port the properties give.
 */
package com.ibm.websphere.management;

import com.ibm.websphere.management.exception.ConnectorException;

import java.util.Properties;

/** Creates admin clients. */
public class AdminClientFactory {

	/** Properties: host, port, type (SOAP), and username and password when security is on. */
	public static AdminClient createAdminClient(Properties properties) throws ConnectorException {
		// Host and type are ignored in this stub, unlike the real factory.
		return new AdminClient(new StandInServer(properties.getProperty("port"), properties.getProperty("username"),
				properties.getProperty("password")));
	}
}
