package com.ibm.ds.ia.install.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Runs commands[0] with its arguments and captures stdout into commandOut through background
 * StreamLogger threads.
 */
public class CommonCommand {
	String[] commands;
	String commandOut;
	String commandErr;
	
	public String getCommandErr()
	{
		return commandErr;
	}
	public String getCommandOut()
	{
		return commandOut;
	}
	
	public CommonCommand(String[] commands)
	{
		this.commands = commands;
	}
	public String getCommand() {
		StringBuffer sb = new StringBuffer();
		for (int i=0; i < this.commands.length; i++) {
			sb.append(commands[i]);
			sb.append(" ");
		}
		return sb.toString();
	}
	
	public int execute() throws Exception {
		commandOut = null;
		int returnValue = 0;
		
		java.lang.Runtime rt = java.lang.Runtime.getRuntime();
		
		Process process = null;
		StreamLogger commandOutLogger = null;
		StreamLogger commandErrLogger = null;
		
		
		
		// commands[0] must be a path to an existing file. The process runs in that file's parent
		// directory, so relative paths inside the command resolve from there.
		File commandFile = new File(this.commands[0]);
		
		if( !commandFile.exists() ) {
			throw new Exception("Execute File does not exist!!");
		}
		
		try {
			//executing the command
			process = rt.exec(commands, null,
					commandFile.getParentFile());
				
			
		    
			//will log the output and error stream
			BufferedReader bufferOut = new java.io.BufferedReader(
					new java.io.InputStreamReader(process.getInputStream()));
	
			BufferedReader bufferErr = new java.io.BufferedReader(
					new java.io.InputStreamReader(process.getErrorStream()));
			
			
			
			
			//log out and error stream
			commandOutLogger = new StreamLogger(bufferOut,
					"[OUT]");
			commandErrLogger = new StreamLogger(bufferErr,
					"[ERR]");
					
			// Both streams are drained on their own threads while this thread polls for the exit
			// code.
			commandOutLogger.start();
			commandErrLogger.start();
			// Waiting process is completed
			while (true){
				try
				{
					// exitValue throws while the process is still running. Each poll prints that
					// trace and then sleeps 200 ms.
					returnValue = process.exitValue();
					break;
				}catch(Exception e)
				{
					e.printStackTrace();
					Thread.sleep(200);
				}
			}
			return returnValue; 
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// The loggers stop at the end of their streams: they are joined before the process is
			// destroyed, so the captured output is whole. A command that could not start leaves
			// nothing to clean up.
			if (process != null) {
				//wait for stream logger to complete
				try {
					commandOutLogger.join();
					commandErrLogger.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				process.destroy();
				this.commandOut = commandOutLogger.getOut();
				this.commandErr = commandErrLogger.getOut();
			}
		}
		return returnValue;
	}
	
	
	
	
	

}
