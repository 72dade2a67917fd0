package com.ibm.ds.ia.install.util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * WsAdmin wraps a WebSphere Application Server installation's administration script. WsAdmin currently provides services only
 * when the underlying appserver's configuration is local to the machine that WsAdmin is working on.
 * 
 */
public class WsAdmin {
	public static final String JYTHON = "jython";

	public static final String JACL = "jacl";

	public static String WSADMIN_PREFIX = "bin/wsadmin.sh";

	public static String QUOTE_TYPE = "";

	static {
		// A '/' separator selects the shell script and no quoting; otherwise the batch file is
		// used and inline arguments are wrapped in double quotes.
		if (File.separatorChar == '/') {
			WSADMIN_PREFIX = "bin/wsadmin.sh";
			QUOTE_TYPE = "";
		} else {
			WSADMIN_PREFIX = "bin\\wsadmin.bat";
			QUOTE_TYPE = "\"";
		}
	}
	/**
	 * lang The lang attribute indicates language of scripts which will be handled in WsAdmin.
	 */
	private String lang = JACL;

	/**
	 * Profile name of the was
	 */
	private String profileName = null;

	/**
	 * @return the lang
	 */
	public String getLang() {
		return this.lang;
	}

	/**
	 * @param lang the lang to set
	 */
	public void setLang(String lang) {
		// Values other than jython or jacl are silently ignored, and the current language stays.
		if (JYTHON.equals(lang) || JACL.equals(lang)) {
			this.lang = lang;
		}
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		// An empty name is ignored; null clears the profile, so the default profile is used.
		if (profileName == null || profileName.length() > 0) {
			this.profileName = profileName;
		}
	}

	private final transient File script;

	/**
	 * Cache keyed by File with unsynchronised lazy creation. Missing installs are not cached and
	 * are checked again on each call.
	 */
	private static transient Map instances = null;

	private WsAdmin(File script) {
		this.script = script;
	}

	/**
	 * This static method gets an instance of the WsAdmin class by the location of a appserver. It returns null when the WebSphere
	 * Application Server at the specified location is not found. Instances are cached per appserver directory, so the same
	 * location returns the same instance.
	 * 
	 * @param appServerLocation The path of the appserver.
	 * @return A WsAdmin instance.
	 */
	public static WsAdmin getInstance(String appServerLocation) {
		WsAdmin wsadmin = null;
		if (appServerLocation != null) {
			File appServerDir = new File(appServerLocation);

			if (instances == null) {
				instances = new HashMap(10);
			}

			if (instances.containsKey(appServerDir)) {
				wsadmin = (WsAdmin) instances.get(appServerDir);
			} else {
				if (appServerDir.isDirectory()) {
					File wsadminScript = new File(appServerDir, WSADMIN_PREFIX);
					if (wsadminScript.isFile()) {
						wsadmin = new WsAdmin(wsadminScript);
						instances.put(appServerDir, wsadmin);
					}
				}
			}
		}
		return wsadmin;
	}

	/**
	 * Executes a script command in the current language.
	 * 
	 * @param cmd The script string to be executed.
	 * @return The Process object of the job being run.
	 */
	public Process execute(String cmd) throws IOException {
		String[] cmdarray = null;
		if (profileName == null) {
			// Local mode only: -conntype NONE, no server connection.
			cmdarray = new String[] {script.getCanonicalPath(), "-conntype", "NONE", "-lang", lang, "-c",
					QUOTE_TYPE + cmd + QUOTE_TYPE};
		} else {
			cmdarray = new String[] {script.getCanonicalPath(), "-conntype", "NONE", "-profileName", profileName,
					"-lang", lang, "-c", QUOTE_TYPE + cmd + QUOTE_TYPE};
		}
		// Runs with the inherited environment and with the script's bin directory as the working
		// directory. The caller must drain the process streams.
		return Runtime.getRuntime().exec(cmdarray, null, script.getParentFile());

	}

	/**
	 * Executes a script file in the current language.
	 * 
	 * @param file The script file to be executed.
	 * @return The Process object of the job being run.
	 */
	public Process execute(File file) throws IOException {
		String[] cmdarray = null;
		if (profileName == null) {
			cmdarray =
					new String[] {script.getCanonicalPath(), "-conntype", "NONE", "-lang", lang, "-f",
							QUOTE_TYPE + file.getCanonicalPath() + QUOTE_TYPE};		}
		else {
			cmdarray =
					new String[] {script.getCanonicalPath(), "-conntype", "NONE", "-profileName", profileName, "-lang",
							lang, "-f", QUOTE_TYPE + file.getCanonicalPath() + QUOTE_TYPE};
		}
		return Runtime.getRuntime().exec(cmdarray, null, script.getParentFile());
	}

	@Override
	public String toString() {
		return script.toString();
	}
}
