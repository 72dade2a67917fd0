/*
 * Runs the admin command-line tool with a test script and credentials, then prints the exit code,
 * error output and standard output to the console. connectWithSoap builds the tool path under the
 * bin directory of the given location; main calls it with fixed arguments and prints a message
 * based on its result.
 */
package com.ibm.ds.ia.install.util.appSrv.extension.was;

import java.io.File;

public class WsAdmin {
	
	String testScript = "appList.py";

	public boolean connectWithSoap(String wsLocation,String profileName, String userName
			, String passwd) throws Exception{
		boolean connected=true;
		File wsAdminCommand = new File(wsLocation,"bin/wsadmin.bat");
		// The test script path is resolved against the current working directory.
		File testFile = new File(testScript);
		String[] commands = new String[]{wsAdminCommand.getAbsolutePath(),"-f",testFile.getAbsolutePath(),"-username",userName,"-password",passwd};
		CommonCommand command = new CommonCommand(commands);
		int returnValue = command.execute();
		System.out.println(returnValue+ "ERR:"+command.getCommandErr());
		System.out.println("OUT:"+command.getCommandOut());
		return connected;
	}
	public static void main(String[] args) throws Exception{
		WsAdmin wsAdmin = new WsAdmin();
		boolean connect = wsAdmin.connectWithSoap("C:\\Program Files\\IBM\\dwe\\appServer", "dwe", "administrator", "<password>");
		if(connect){
			System.out.println("Connect to WAS");
		}else{
			System.out.println("Not Connect to WAS");
		}
	}
	

}
