package com.ibm.ds.ia.install.util.appSrv.extension.was;

import com.ibm.ds.ia.install.util.StreamLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Runs an external program from its own directory and captures stdout and stderr once it exits.
 */
public class CommonCommand {

	String[] commands;
	String commandOut;
	String commandErr;
	public String getCommandErr() {
		return commandErr;
	}



	public String getCommandOut() {
		return commandOut;
	}



	public CommonCommand(String[] commands){
		this.commands = commands;
	}
	
	/**
	 * Joins the arguments with a trailing space after each, so "a b " for two elements.
	 */
	public String getCommand(){
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<commands.length;i++){
			sb.append(commands[i]);
			sb.append(" ");
		}
		return sb.toString();
	}
	
	/**
	 * Returns the exit code, or 0 if launching or waiting fails, because such exceptions are
	 * printed, not rethrown.
	 */
	public int execute() throws Exception{
		commandOut=null;

		int returnValue=0;
		Runtime rt = Runtime.getRuntime();
		StreamLogger out = null;
		StreamLogger err = null;
		Process process=null;
		// The first element must be an existing file path; its parent directory becomes the
		// working directory.
		File commandFile = new File(commands[0]);
		if(!commandFile.exists()){
			throw new Exception("Execute File does not exist!!");
		}
		
		try {
			process = rt.exec(commands,null,commandFile.getParentFile());
			out = new StreamLogger(new BufferedReader(new InputStreamReader(process.getInputStream())),"[OUT]");
			err = new StreamLogger(new BufferedReader(new InputStreamReader(process.getErrorStream())),"[ERR]");
			out.start();
			err.start();
			// poll until the process has exited
			while(true){
				try{
					// exitValue throws while the process is still running, which drives the 200 ms
					// polling loop.
					returnValue = process.exitValue();
					break;
				}catch(Exception e){
					Thread.sleep(200);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
    		// Both reader threads end with their streams and are joined before the process is
    		// destroyed and their captured text is read, so the output is complete. A command
    		// that could not start leaves nothing to clean up.
    		if (process != null) {
    		try {
				out.join();
				err.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    		process.destroy();
    		commandOut = out.getOut();
    		commandErr = err.getOut();
    		}
		}
		return returnValue;
	}
}
