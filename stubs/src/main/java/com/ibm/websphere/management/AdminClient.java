/*
 * Stand-in for the application server's admin client API (AdminClient), outside code that cannot
 * be had: the connection to a StandInServer.
 */
package com.ibm.websphere.management;

import com.ibm.websphere.management.exception.ConnectorException;

import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.QueryExp;

/** A connection to the server's MBeans. */
public class AdminClient {

	private final StandInServer server;

	AdminClient(StandInServer server) {
		this.server = server;
	}

	/** The server this client is connected to. */
	public StandInServer getServer() {
		return server;
	}

	/** The MBeans of the running applications that match the name pattern. */
	public Set queryNames(ObjectName name, QueryExp query) throws ConnectorException {
		Properties state = server.state("queryNames");
		Set<ObjectName> names = new LinkedHashSet<ObjectName>();
		for (String key : state.stringPropertyNames()) {
			if (key.startsWith("app.") && key.endsWith(".running") && Boolean.parseBoolean(state.getProperty(key))) {
				String app = key.substring(4, key.length() - 8);
				try {
					ObjectName mbean = new ObjectName("WebSphere:type=Application,name=" + app + ",process=server1");
					if (name == null || name.apply(mbean)) {
						names.add(mbean);
					}
				} catch (MalformedObjectNameException e) {
					throw new ConnectorException(e.getMessage());
				}
			}
		}
		return names;
	}

	/**
	 * Returns the name's key property, not the MBean attribute the real client reads.
	 */
	public Object getAttribute(ObjectName name, String attribute) throws ConnectorException {
		server.state("getAttribute");
		return name.getKeyProperty(attribute);
	}
}
