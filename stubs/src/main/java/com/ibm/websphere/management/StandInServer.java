/*
 * The stand-in for the application server that the admin client API stand-ins talk to, outside code
 * that cannot be had. The server is not rebuilt: a server "listens" on its SOAP port while
 * ${java.io.tmpdir}/was-standin/<port> names its profile (startServer.sh writes it, stopServer.sh
 * removes it), and its cell security, user registry, applications, role mappings and running
 * applications are the properties file <profile>/standin/server.properties:
 *
 *   security.enabled, security.appEnabled      true or false
 *   registry.primaryAdminId                    the administrator's user id
 *   registry.user.<id>                          that user's password
 *   app.<name>.roles                            the roles of an application, comma separated
 *   app.<name>.role.<role>                      the users mapped to a role, '|' separated
 *   app.<name>.running                          true while the application runs
 *
 * Changes are written back, so the next call sees them; role mappings wait in the session's
 * workspace until it is saved.
 */
package com.ibm.websphere.management;

import com.ibm.websphere.management.exception.ConnectorException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/** One stand-in server, reached through its SOAP port. */
public class StandInServer {

	/** Workspace id to the changes waiting in it (property name to value). */
	private static final Map<String, Map<String, String>> WORKSPACES = new HashMap<String, Map<String, String>>();

	private final File file;

	private final String user;

	private final String password;

	StandInServer(String port, String user, String password) throws ConnectorException {
		File record = new File(System.getProperty("java.io.tmpdir"), "was-standin/" + port);
		try {
			this.file = new File(new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8).trim(),
					"standin/server.properties");
		} catch (IOException e) {
			throw new ConnectorException("ADMC0016E: The system cannot create a SOAP connector to connect to port "
					+ port + ": no server is running there.");
		}
		this.user = user;
		this.password = password;
	}

	/** The server's state, after checking the client's credentials when security is on. */
	public synchronized Properties state(String operation) throws ConnectorException {
		Properties state = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			state.load(in);
		} catch (IOException e) {
			throw new ConnectorException("ADMC0016E: The server state " + file + " cannot be read.");
		}
		if (Boolean.parseBoolean(state.getProperty("security.enabled")) && (user == null
				|| password == null || !password.equals(state.getProperty("registry.user." + user)))) {
			throw new ConnectorException("ADMN0022E: Access is denied for the " + operation
					+ " operation because of insufficient or empty credentials.");
		}
		return state;
	}

	/** Writes changed properties to the server's state. */
	public synchronized void change(Map<String, String> changes) throws ConnectorException {
		Properties state = state("change");
		state.putAll(changes);
		try (OutputStream out = new FileOutputStream(file)) {
			state.store(out, null);
		} catch (IOException e) {
			throw new ConnectorException("ADMC0016E: The server state " + file + " cannot be written.");
		}
	}

	/** The changes waiting in a session's workspace. */
	public static synchronized Map<String, String> workspace(String id) {
		Map<String, String> changes = WORKSPACES.get(id);
		if (changes == null) {
			changes = new HashMap<String, String>();
			WORKSPACES.put(id, changes);
		}
		return changes;
	}

	public static synchronized void dropWorkspace(String id) {
		WORKSPACES.remove(id);
	}
}
