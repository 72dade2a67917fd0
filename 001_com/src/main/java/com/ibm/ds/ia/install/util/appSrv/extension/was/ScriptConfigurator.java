/*
 * Controls the server by running the profile's serverStatus, startServer or stopServer script and
 * reading message codes from its output. Each action reads the properties from the configurator,
 * chooses the script, arguments and expected code, and calls the boolean launchServerScript. That
 * overload runs the script through the list-filling one, then turns the collected codes into a
 * result or an AppSrvConfigException.
 */
package com.ibm.ds.ia.install.util.appSrv.extension.was;

import com.ibm.ds.ia.install.util.appSrv.AppSrvConfigurator;
import com.ibm.ds.ia.install.util.appSrv.AppSrvProperties;
import com.ibm.ds.ia.install.util.appSrv.ExtenBeanAnnotation;
import com.ibm.ds.ia.install.util.appSrv.exception.AppSrvConfigException;
import com.ibm.ds.ia.install.util.appSrv.extension.ServerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@ExtenBeanAnnotation(domain=WASConfigDomain.DOMAIN,name="ServerManagement",reference=ServerManager.class)
public class ScriptConfigurator implements ServerManager {
	
	
	/**
	 * Captures a code such as ADMU3000I when a colon follows it, leaving the colon out of the
	 * group.
	 */
	private static final Pattern scriptCodePattern = Pattern.compile("(ADM\\w+\\d+\\w+):");

	private AppSrvProperties getAppSrvProperties() throws Exception{
		AppSrvProperties appSrvProperties = (AppSrvProperties) AppSrvConfigurator.getInstance().query("WAS", "AppSrvProperties");
		return appSrvProperties;
	}
	
	
	/**
	 * A stopped server is always started and the start result returned; a running one is restarted
	 * only when checkFlag is set.
	 */
	public boolean restartServer(boolean checkFlag) throws Exception {
		boolean stopped = !isServerRunning();
		if (stopped) {
			return startServer();
		} else {
			if (checkFlag) {
				stopServer();
				return startServer();
			}
		}
		return true;	
	}
	
	/**
	 * Adds -username and -password only when a user id is set; a null or empty id yields just the
	 * server name, e.g. id u gives [server, -username, u, -password, p].
	 */
	public String[] getArgs(AppSrvProperties properties) {
		if (properties.getUserId()==null || properties.getUserId().equals("")){
			return new String[] { properties.getServerName()};
		} else {
			return new String[] { properties.getServerName(), "-username", properties.getUserId(), "-password", properties.getPasswd() };
		}
	}

	public boolean isServerRunning() throws Exception {		
		AppSrvProperties properties = getAppSrvProperties();
		String scriptName = properties.getProfileRoot() + "/bin/serverStatus";
		return launchServerScript(scriptName, getArgs(properties), "ADMU0508I", new String[]{"ADMN0022E", "ADMU4113E"});		
	}


	public boolean startServer() throws Exception {
		AppSrvProperties properties = getAppSrvProperties();
		// Start passes only the server name, with no credentials, unlike status and stop.
		String scriptName = properties.getProfileRoot() + "/bin/startServer";
		return launchServerScript(scriptName, new String[] { properties.getServerName() }, "ADMU3000I", new String[]{"ADMU3011E"});
	}


	public boolean stopServer() throws Exception {
		AppSrvProperties properties = getAppSrvProperties();
		String scriptName = properties.getProfileRoot() + "/bin/stopServer";
		return launchServerScript(scriptName, getArgs(properties), "ADMU4000I", new String[]{"ADMN0022E", "ADMU4113E"});
	}

	
	/**
	 * Runs the script and appends every code found in its output to codes, and those ending in E
	 * to ecodes as well; the caller makes the decision.
	 */
	private void launchServerScript(String scriptName, String[] args, List codes, List ecodes) throws Exception {	
		String osName = System.getProperty("os.name", "");
		// Any os.name not containing windows, in any case, runs the .sh script.
		if(osName.toLowerCase().indexOf("windows") < 0) 
			scriptName += ".sh";
		else
			scriptName += ".bat";
		File file = new File(scriptName);

		// A missing script raises an unchecked RuntimeException rather than an
		// AppSrvConfigException, so callers do not see it as a login or script error.
		if (!file.exists()) throw new RuntimeException("Unexpected: Program does not exist: " + file.getAbsolutePath());		
		String[] cmdarray = new String[args.length + 1];
		cmdarray[0] = file.getAbsolutePath();
		System.arraycopy(args, 0, cmdarray, 1, args.length);
		
		// mask the value following -password in the logged command line
		StringBuffer scriptBuffer = new StringBuffer();
		boolean isPsswd = false;
		// For [script, srv, -username, u, -password, p] the logged line reads "  script  srv
		// -username  u  -password  XXXXXX".
		for(int i = 0; i < cmdarray.length; i++) {
			if (isPsswd){
				scriptBuffer.append("  XXXXXX");
				isPsswd = false;
			}else{
				scriptBuffer.append("  " + cmdarray[i]);				
			}
			if(cmdarray[i].trim().equalsIgnoreCase("-password")){
				isPsswd=true;
			}
		}		
		log("  Launching: " + scriptBuffer.toString());

		CommonCommand command = new CommonCommand(cmdarray);
		int returnCode = command.execute();
		String out = command.getCommandOut();
			
		Matcher matcher = scriptCodePattern.matcher(out);
		while(matcher.find()) {
			String code = matcher.group(1);
			codes.add(code);
			if (code.endsWith("E")) ecodes.add(code);
		}			
		log("  Program output = [" + out + "]");
		log("  Output codes = "+ codes);
		log("  Error codes = " + ecodes);
		log("  ReturnCode = "+ returnCode);	
	}
	
	

	
	private boolean launchServerScript(String scriptName, String[] args, String expectedCode, String[] loginErrorCodes) throws Exception {	
		List codes = new ArrayList();
		List ecodes = new ArrayList();
		
		launchServerScript(scriptName, args, codes, ecodes);
		
		// Any error code ends the call with an exception; login codes are checked from the end of
		// the array, so the later listed one wins when both appear.
		if (ecodes.size() > 0) {
			for (int i = loginErrorCodes.length - 1 ; i >= 0; --i)
				if (ecodes.contains(loginErrorCodes[i])) throw new AppSrvConfigException(loginErrorCodes[i], true);
			throw new AppSrvConfigException(ecodes.toString(), false);
		}
		
		int count = codes.size();
		// Output with no recognised code counts as failure, not as an error.
		if (count == 0) {
			return false;
		}
		// Codes are kept in output order and only the last decides: for startServer, output ending
		// in ADMU3000I gives true even if other codes came first.
		String lastCode = (String)codes.get(count - 1);
		return lastCode.equals(expectedCode);
	}
	

	/**
	 * A failure in the log extension is printed and swallowed so it never aborts a server action.
	 */
	private void log(String str){
		try {
			AppSrvConfigurator.getInstance().invoke("log", new Object[]{str});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
