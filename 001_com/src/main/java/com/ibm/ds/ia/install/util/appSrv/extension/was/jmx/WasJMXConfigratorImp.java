/*
 * Configures a WebSphere application server over a JMX SOAP connection: it reads and changes
 * security settings, maps users to application roles, and starts or restarts applications.
 * initSecurityEnv or isSecurityUserCredential must run first, because either one builds the shared
 * admin client and config service that every other call uses. Configuration edits go into a
 * Session workspace, which is passed to the app-management calls as the session's string form.
 * Callers then commit the workspace with save and release it with discard. The cell object and the
 * app-management proxy are cached in fields after their first lookup.
 */
package com.ibm.ds.ia.install.util.appSrv.extension.was.jmx;

import com.ibm.ds.ia.install.util.appSrv.AppSrvConfigurator;
import com.ibm.ds.ia.install.util.appSrv.AppSrvProperties;
import com.ibm.ds.ia.install.util.appSrv.ExtenMethodAnnotation;
import com.ibm.ds.ia.install.util.appSrv.exception.AppSrvConfigException;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.application.AppManagement;
import com.ibm.websphere.management.application.AppManagementProxy;
import com.ibm.websphere.management.application.client.AppDeploymentException;
import com.ibm.websphere.management.application.client.AppDeploymentTask;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceProxy;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.management.ObjectName;

/**
 * <pre>
 * DESCRIPTION This class configures WAS through the JMX channel.
 * </pre>
 */
public class WasJMXConfigratorImp implements WasJMXConfigrator {

	/**
	 * Set by _initClient or isSecurityUserCredential; every attribute read, resolve, save and
	 * discard goes through it, so calls before initialisation fail.
	 */
	ConfigService configService;

	/**
	 * Live admin connection; it is also queried directly for application MBeans, and appMan is
	 * built from it.
	 */
	AdminClient ac;

	/**
	 * Built lazily from ac by createAppMan; once set it stays bound to the connection that existed
	 * at that moment.
	 */
	AppManagement appMan;

	/**
	 * Cache for getCell: once assigned, later lookups return it without resolving again, even for
	 * a new session.
	 */
	ObjectName cell = null;

	/**
	 * Shared preferences passed to every app-management call; the only entry is the JVM default
	 * locale.
	 */
	static final Hashtable prefs = new Hashtable();

	static {
		prefs.put("app.client.locale", Locale.getDefault());
	}

	public WasJMXConfigratorImp() {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ds.ia.install.util.appSrv.extension.was.jmx.WasJMXConfigrator#save(com.ibm.websphere.management.Session)
	 */
	public void save(Session session) throws AppSrvConfigException,
			ConfigServiceException, ConnectorException {
		if (session == null) {
			throw new AppSrvConfigException("Session is null, can not be saved");
		}
		// Commits the changes held in the session's workspace through the config service.
		configService.save(session, false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ds.ia.install.util.appSrv.extension.was.jmx.WasJMXConfigrator#discard(com.ibm.websphere.management.Session)
	 */
	public void discard(Session session) throws AppSrvConfigException,
			ConfigServiceException, ConnectorException {
		if (session == null) {
			throw new AppSrvConfigException(
					"Session is null, can not be discard");
		}
		configService.discard(session);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ds.ia.install.util.appSrv.extension.was.jmx.WasJMXConfigrator#getPrimaryAdminId()
	 */
	public String getPrimaryAdminId() throws ConfigServiceException, Exception {
		// A fresh session is created for the lookups; this method does not discard it.
		Session session = createSession();
		cell = getCell(session);
		// get the security
		ObjectName securityObj = resolveOne(session, cell, "Security");
		// get the registry
		ObjectName reg = (ObjectName) showAttribute(session, securityObj,
				"activeUserRegistry");
		log(reg.getCanonicalName());
		// The registry attribute is read with a null session rather than the one created above.
		String primaryAdminId = showAttribute(null, reg, "primaryAdminId")
				.toString();

		return primaryAdminId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ds.ia.install.util.appSrv.extension.was.jmx.WasJMXConfigrator#isGlobalSecurityOn()
	 */
	public boolean isGlobalSecurityOn() throws ConfigServiceException,
			Exception {
		Session session = createSession();
		// Cleared only in the rejected-credentials branch, so that the finally block skips discard
		// in that case.
		boolean isValidCredential = true;
		try {
			cell = getCell(session);
			// get the security
			ObjectName securityObj = resolveOne(null, cell, "Security");
			String isEnabled = showAttribute(null, securityObj, "enabled")
					.toString();
			return Boolean.parseBoolean(isEnabled);
		} catch (Exception e) {
			// An ADMN0022E message means the server refused the credentials; that refusal only
			// happens with security enabled, so the answer is true rather than an error.
			if (e.getMessage().indexOf("ADMN0022E") >= 0) {
				// In it, the security is turned on, but the invalid user name
				// and password are provided
				isValidCredential = false;
				log("The user credential is not valid, the global security is on");
				return true;
			} else {
				throw e;
			}
		} finally {
			if (isValidCredential) {
				discard(session);
			}

		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ds.ia.install.util.appSrv.extension.was.jmx.WasJMXConfigrator#isAppSecurityOn()
	 */
	public boolean isAppSecurityOn() throws ConfigServiceException, Exception {
		Session session = createSession();
		try {
			cell = getCell(session);
			// get the security
			ObjectName securityObj = resolveOne(null, cell, "Security");
			String isEnabled = showAttribute(null, securityObj, "appEnabled")
					.toString();
			log("The application security is turned on ->" + isEnabled);
			return Boolean.parseBoolean(isEnabled);
		} catch (Exception e) {
			// Rethrown unchanged; the try exists so the finally block always discards the session.
			throw e;
		} finally {
			discard(session);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ds.ia.install.util.appSrv.extension.was.jmx.WasJMXConfigrator#showAttribute(com.ibm.websphere.management.Session,
	 *      javax.management.ObjectName, java.lang.String)
	 */
	public Object showAttribute(Session session, ObjectName obj,
			String attribute) throws ConfigServiceException, ConnectorException {
		return configService.getAttribute(session, obj, attribute);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ds.ia.install.util.appSrv.extension.was.jmx.WasJMXConfigrator#resolveOne(com.ibm.websphere.management.Session,
	 *      javax.management.ObjectName, java.lang.String)
	 */
	public ObjectName resolveOne(Session session, ObjectName scope,
			String containPath) throws ConfigServiceException, ConnectorException {
		// Returns only the first match when several exist, and null when resolve returns null.
		ObjectName objs[] = configService.resolve(session, scope, containPath);
		if (objs != null) {
			return objs[0];
		} else {
			return null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ds.ia.install.util.appSrv.extension.was.jmx.WasJMXConfigrator#getCell(com.ibm.websphere.management.Session)
	 */
	public ObjectName getCell(Session session) throws ConfigServiceException,
			ConnectorException {
		// Once any method has stored the cell, the session argument is ignored.
		if (cell != null) {
			return cell;
		}
		// Resolves by the type name "Cell" with no scope object.
		ObjectName objs[] = configService.resolve(session, "Cell");
		if (objs != null) {
			return objs[0];
		} else {
			return null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ds.ia.install.util.appSrv.extension.was.jmx.WasJMXConfigrator#createSession()
	 */
	public Session createSession() {
		// Each call gives a new, independent workspace; the caller is responsible for saving or
		// discarding it.
		return new Session();
	}

	public void _initClient() throws Exception {
		AppSrvProperties properties = getAppSrvProperties();
		Properties soapProps = new Properties();

		Properties portPro = loadPortDefinitions(properties);

		// The port always comes from SOAP_CONNECTOR_ADDRESS in the profile's portdef.props and
		// overwrites any port already held in the properties.
		properties.setPort(portPro.getProperty("SOAP_CONNECTOR_ADDRESS"));
		log("PORT is->" + properties.getPort());
		log("HOST is->" + properties.getServerURL());

		soapProps.setProperty("host", properties.getServerURL());
		soapProps.setProperty("port", properties.getPort());
		soapProps.setProperty("type", "SOAP");

		// Credentials are sent only when a user id is configured; the password is never written to
		// the log.
		if (properties.getUserId() != null) {
			soapProps.setProperty("username", properties.getUserId());
			soapProps.setProperty("password", properties.getPasswd());
			log("Username " + properties.getUserId() + " -> XXXXX");
		}
		try {
			ac = AdminClientFactory.createAdminClient(soapProps);
			// The config service wraps this admin client, so both point at the same server
			// connection.
			configService = new ConfigServiceProxy(ac);
		} catch (Exception e) {
			log(e, "Eorror in creating ...");
			e.printStackTrace();
			throw e;
		}

		return;
	}

	/**
	 * Makes the proxy once; after that, repeat calls do nothing.
	 */
	private void createAppMan() throws Exception {
		if (appMan == null) {
			appMan = AppManagementProxy.getJMXProxyForClient(ac);
		}
		return;
	}

	/**
	 * Entry point that must run before the security, mapping and application methods.
	 */
	public void initSecurityEnv() throws Exception {
		// config
		_initClient();
	}

	@ExtenMethodAnnotation(name = "dumpAppInfo")
	public void dumpAppInfo(String appName) throws Exception {
		createAppMan();
		// A null workspace id reads the application's settings without tying them to any session.
		Vector appTasks = appMan.getApplicationInfo(appName, prefs, null);

		for (int i = 0; i < appTasks.size(); i++) {
			AppDeploymentTask appDeploymentTask = (AppDeploymentTask) appTasks
					.get(i);
			System.out.println(appDeploymentTask.getName() + " Begin " + i);

			String[][] taskData = appDeploymentTask.getTaskData();

			for (int j = 0; j < appDeploymentTask.getColumnNames().length; j++) {
				System.out.print(appDeploymentTask.getColumnNames()[j] + ",");
			}
			System.out.println("");
			// The closing "End" line is printed only for tasks that have data.
			if (taskData == null) {
				System.out.println("taskData is null....");
			} else {
				for (int j = 0; j < taskData.length; j++) {
					for (int j2 = 0; j2 < appDeploymentTask.getColumnNames().length; j2++) {
						System.out.print(taskData[j][j2] + ",");
					}
					System.out.println("");
				}
				System.out.println("  " + appDeploymentTask.getName() + " End "
						+ i);
			}
		}
	}

	/**
	 * Finds the MapRolesToUsers task, locates its role and role.user columns, and appends mapUser
	 * to the pipe-separated user list of the first row whose role matches. For example, "u1|u2"
	 * plus u3 becomes "u1|u2|u3", and "u1|" becomes "u1|u3". It returns false only when the user
	 * is already listed. It returns true otherwise, and the task data is written back even when no
	 * role row matches.
	 */
	private boolean _mapUserRoleTask(Session session, String appName,
			String mapRole, String mapUser) throws Exception {

		createAppMan();

		// Using the session's string as the workspace id places the edit in that session, so a
		// later save commits it.
		String workSpaceId = session.toString();

		Vector appTasks = appMan.getApplicationInfo(appName, prefs, workSpaceId);
		AppDeploymentTask mapUserTask = null;
		String mapMethod = "MapRolesToUsers";

		// Names are compared ignoring case; if several tasks match, the last one wins.
		for (int i = 0; i < appTasks.size(); i++) {
			AppDeploymentTask appDeploymentTask = (AppDeploymentTask) appTasks
					.get(i);
			if (appDeploymentTask.getName().equalsIgnoreCase(mapMethod)) {
				mapUserTask = appDeploymentTask;
			}
		}

		String roleColumn = "role";
		String roleUserColumn = "role.user";

		// find the right role
		int roleIndex = -1;
		// Both indexes stay at -1 if a column name is absent.
		int roleUserIndex = -1;
		for (int i = 0; i < mapUserTask.getColumnNames().length; i++) {
			if (mapUserTask.getColumnNames()[i].equalsIgnoreCase(roleColumn)) {
				roleIndex = i;
			} else if (mapUserTask.getColumnNames()[i]
					.equalsIgnoreCase(roleUserColumn)) {
				roleUserIndex = i;
			}
		}

		String[][] data = mapUserTask.getTaskData();
		for (int i = 0; i < data.length; i++) {
			// Role names are compared ignoring case; the loop breaks after the first matching row.
			if (data[i][roleIndex].equalsIgnoreCase(mapRole)) {
				String existUsers = data[i][roleUserIndex];
				log("The exiting user for Role " + mapRole
						+ " is following: " + existUsers);
				if(existUsers == null) {
					log("There is no user existing for Role " + mapRole
							 + " mapping the user " + mapUser + " directly!");
					//need to map the user directly
					data[i][roleUserIndex] = mapUser;
					
				} else if (Arrays.asList(existUsers.split("\\|")).contains(mapUser)) {
					log("The user " + mapUser + " for Role " + mapRole
							+ " has existed, no mapping action will be performed");
					return false;
				} else {
					// Trimming first means a list made only of spaces is replaced by the user
					// alone.
					existUsers = existUsers.trim();
					if(existUsers.equals("")) {

						data[i][roleUserIndex] = mapUser;
					} else if (existUsers.endsWith("|")) {
						data[i][roleUserIndex] += mapUser;
					} else {
						data[i][roleUserIndex] += ("|" + mapUser);
					}
				}
				break;
			}
		}
		// The whole task list goes back to the server, not just the changed task.
		mapUserTask.setTaskData(data);
		appMan.setApplicationInfo(appName, prefs, workSpaceId, appTasks);
		
		return true;

	}

	/*
	 * (non-Javadoc) mapUserRole
	 * 
	 * @param appName
	 * @param mapUser
	 * @param mapRole
	 * @throws Exception
	 * @see com.ibm.ds.ia.install.util.appSrv.extension.was.jmx.WasJMXConfigrator#mapUserRole(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
	public void mapUserRole(String appName, String mapUser, String mapRole)
			throws Exception, AppDeploymentException {
		Session session = createSession();
		log(" Mapping the user '" + mapUser + "' to the Role '" + mapRole
				+ "' for the application '" + appName + "'");
		
		// Defaults to true; it is always overwritten unless the mapping call throws, and in that
		// case the method rethrows.
		boolean mapResult = true;
		try {
			mapResult = _mapUserRoleTask(session,appName, mapRole, mapUser);
		} catch (Exception e) {
			// Releases the workspace before the failure propagates.
			discard(session);
			throw e;
		}

		// Saves only when the list actually changed; either way the session is discarded
		// afterwards.
		if(mapResult) {
			// use configservice
			save(session);
			log("Last step for mapping UR!");	
		} else {
			log("For the condition is not met, the User Role mapping will not be performed!");
		}
		
		discard(session);

	}

	/**
	 * 
	 * <pre>
	 * METHOD_NAME: isAppRunning
	 * PARAMETERS: String appName
	 * RETURN:
	 * DESCRIPTION: to check if the application is running under going
	 * THROWS: Exception
	 * </pre>
	 */
	public boolean isAppRunning(String appName) throws Exception {
		createAppMan();
		// The wildcard leaves the other key properties open, so any Application MBean with this
		// name matches; appName is inserted as-is.
		String query = "WebSphere:*,name=" + appName + ",type=Application";
		
		ObjectName queryObj = new ObjectName(query);

		Set mbeans = ac.queryNames(queryObj, null);

		Iterator iterator = mbeans.iterator();
		// At least one matching MBean counts as running; the name read inside the loop only logs
		// errors.
		boolean exist = false;
		while (iterator.hasNext()) {
			exist = true;
			ObjectName mbean = (ObjectName) iterator.next();

			try {
				String mbeanName = (String) ac.getAttribute(mbean, "name");
			} catch (Exception e) {
				log(e, "Error occured during retrive the running application list");
				e.printStackTrace();
			}
		}
		if(!exist) {
			// not exists
			return false;
		} else {
			return true;
		}
	}

	/*
	 * (non-Javadoc) restartApplication
	 * 
	 * @param appName
	 * @param startIfStarted
	 * @throws Exception
	 * @see com.ibm.ds.ia.install.util.appSrv.extension.was.jmx.WasJMXConfigrator#restartApplication(java.lang.String,
	 *      boolean)
	 */
	public void restartApplication(String appName, boolean startIfStarted)
			throws Exception {
		
		createAppMan();
		log("Application is " + appName + ", the start manner is ->" + startIfStarted);

		// Checks the state through ac before opening a session, so the branch below reflects the
		// server at this moment.
		boolean stopped = !isAppRunning(appName);
		log("Application is " + appName + ", is stopped ->" + stopped);

		Session session = createSession();
		try {
			// Three cases: stopped means start; running with startIfStarted means stop and then
			// start; running without it means nothing is done.
			if (stopped) {
				log("Application is " + appName + ", is stopped, will start it");
				// not exists
				appMan.startApplication(appName, prefs, session.toString());
			} else {
				if (startIfStarted) {
					log("Application is " + appName + ", is started, will stop it, then start it");
					appMan.stopApplication(appName, prefs, session.toString());
					log("Application is " + appName + ", is stopped successfully!");
					appMan.startApplication(appName, prefs, session.toString());
					log("Application is " + appName + ", is started successfully!");
				} else {
					// do nothing, do not need to start and stop at all
					log("Application is " + appName + ", is started, no action will be taken!");
				}
			}
		} catch (Exception e) {
			discard(session);
			throw e;
		}
		// Save and discard run even when no action was taken.
		save(session);
		discard(session);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ds.ia.install.util.appSrv.extension.was.jmx.WasJMXConfigrator#isSecurityUserCredential(java.lang.String,
	 *      java.lang.String)
	 */
	public boolean isSecurityUserCredential(String userId, String passwd)
			throws Exception {
		//now, re-establish a new session, with this user name and password
		AppSrvProperties properties = getAppSrvProperties();
		// Rebuilds ac and configService with the given user id and password, so this object keeps
		// using those credentials afterwards. An appMan proxy that already exists is not rebuilt.
		// The credentials count as valid only if the resulting primary admin id equals userId,
		// ignoring case.
		Properties soapProps = new Properties();

		log("Check the user " + userId + " and password xxxx are valid or not");
		
		// Logs the JVM's security properties file and SSL configuration URL, both of which the
		// SOAP connection setup reads.
		log(System.getProperty("java.security.properties"));
		
		log(System.getProperty("com.ibm.SSL.ConfigURL"));
		Properties portPro = loadPortDefinitions(properties);

		properties.setPort(portPro.getProperty("SOAP_CONNECTOR_ADDRESS"));
		log("PORT is ->" + properties.getPort());
		log("HOST is ->" + properties.getServerURL());

		soapProps.setProperty("host", properties.getServerURL());
		soapProps.setProperty("port", properties.getPort());
		soapProps.setProperty("type", "SOAP");

		soapProps.setProperty("username", userId);
		soapProps.setProperty("password", passwd);
		
		ac = AdminClientFactory.createAdminClient(soapProps);
		configService = new ConfigServiceProxy(ac);
		// This session is discarded only on the success path; getPrimaryAdminId creates its own
		// session for the actual lookups.
		Session session = createSession();
		
		
		try {
			// Uses the cached cell if an earlier call set it, so only the security and registry
			// lookups go to the new connection.
			String primaryAdminId = this.getPrimaryAdminId();
			
			// A missing admin id or a different user returns false without discarding the session.
			if(primaryAdminId == null || ! primaryAdminId.equalsIgnoreCase(userId)) {
				return false;
			}
			log("The global security user is  ->" + primaryAdminId);
		} catch (Exception e) {
			// invalid user name and password
			if (e.getMessage().indexOf("ADMN0022E") >= 0) {
				// this will mean the user name and password are not valid
				log("Check the user " + userId + " and password xxxx are not valid ");
				// The ADMN0022E code marks rejected credentials, which is treated as a false
				// result rather than an error.
				return false;
			} else {
				throw e;
			}
		}
		
		discard(session);
		log("Check the user " + userId + " and password xxxx are valid ");
		return true;
	}
	
	/** Reads the profile's properties/portdef.props, closing the file. */
	private Properties loadPortDefinitions(AppSrvProperties properties) throws Exception {
		Properties portPro = new Properties();
		// The path is built from the profile root; if the file is missing, the constructor throws
		// before the try, so nothing is left open.
		FileInputStream portStream = new FileInputStream(properties.getProfileRoot()
				+ "/properties/portdef.props");
		try {
			portPro.load(portStream);
		} finally {
			portStream.close();
		}
		return portPro;
	}

	private AppSrvProperties getAppSrvProperties() throws Exception {
		// Fetched from the configurator singleton under the keys "WAS" and "AppSrvProperties" and
		// cast; a different object type would throw ClassCastException.
		AppSrvProperties appSrvProperties = (AppSrvProperties) AppSrvConfigurator
				.getInstance().query("WAS", "AppSrvProperties");
		return appSrvProperties;
	}

	public void log(String str) {
		try {
			// Logging goes through the configurator's "log" method; a failure only prints a stack
			// trace and never reaches the caller.
			AppSrvConfigurator.getInstance()
					.invoke("log", new Object[] { str });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void log(Exception e, String str) {
		try {
			// The invoked method name is spelled "logExeption"; if the call fails, the stack trace
			// printed is that of the exception being logged, not of the logging failure.
			AppSrvConfigurator.getInstance().invoke("logExeption",
					new Object[] { e, str });
		} catch (Exception e1) {
			e.printStackTrace();
		}
	}

}
