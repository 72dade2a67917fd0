package com.ibm.ds.ia.install.util;

/**
 * Runs a simple command for the customer service, which registers it as "runSimpleCommand".
 */
public class CommandInvoker {

	/**
	 * Runs the command, whose first element is the path of the program, and waits for it.
	 * 
	 * @param command the program and its arguments
	 * @return the exit code of the command
	 * @throws Exception when the program does not exist or cannot run
	 */
	public int runSimpleCommand(String[] command) throws Exception {
		// A new CommonCommand for each call, so calls share no state here. The exit code comes
		// back unchanged.
		return new CommonCommand(command).execute();
	}
}
