/*
 * Runs an external command and logs its command line, stdout, stderr and exit code through
 * CommonLogger at INFO level. execCommand reads stdout on the calling thread and stderr on a
 * helper thread, then waits for the exit code. Start failures and interruptions are logged, not
 * thrown.
 */
package com.ibm.ds.ia.install.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Command {

	private static String MSG1 = "MSG1";

	/**
	 * Following Runtime.exec, a null env inherits this process's environment and a null workingDir
	 * uses the current directory.
	 */
	public void execCommand(final String[] cmd, final String[] env, final File workingDir) {

		traceCall("execCommand");

		try {
			StringBuffer buffer = new StringBuffer();

			for (int i = 0; i < cmd.length; i++) {
				buffer.append(cmd[i] + " ");
			}
			if (workingDir != null) {
				traceEvent(this, MSG1, "Executing process in working dir " + workingDir.getAbsolutePath() + "...." + buffer.toString());
			} else {
				traceEvent(this, MSG1, "Executing process in working dir ...." + buffer.toString());
			}

			final Process p = Runtime.getRuntime().exec(cmd, env, workingDir);

			// Stderr is read on its own thread while stdout is read, and both are read before
			// waitFor, so neither pipe can fill and block the process.
			final StringBuffer stderr = new StringBuffer();
			Thread stderrReader = new Thread() {
				public void run() {
					stderr.append(getOutput(p.getErrorStream()));
				}
			};
			stderrReader.start();
			traceEvent(this, MSG1, getOutput(p.getInputStream()));

			stderrReader.join();
			traceEvent(this, MSG1, stderr.toString());

			p.waitFor();

			traceEvent(this, MSG1, "Process returned with rc = " + p.exitValue());
		} catch (InterruptedException e) {
			traceEvent(this, MSG1, e.getMessage());
		} catch (IOException io) {
			traceEvent(this, MSG1, io.getMessage());
		}
	}

	private static void traceCall(final String msg) {

		System.out.println("##### " + msg + " #####");

	}

	private void traceEvent(Object obj, String msgType, String msg) {

		// For a Command, the resulting line is "com.ibm.ds.ia.install.util.Command (MSG1)  text ".
		msgType = " (" + msgType + ") ";

		msg = " " + msg + " ";

		String line = obj.getClass().getName() + msgType + msg;

		CommonLogger.log(CommonLogger.LogLevel.INFO, line);
	}

	private String getOutput(final InputStream stream) {

		StringBuffer buffer = new StringBuffer();
		try {
			BufferedReader buff = new BufferedReader(new InputStreamReader(stream));
			String outPut = null;
			// Reads to end of stream, ending each line with "\n". A read error prints a stack
			// trace and returns the text read so far.
			while ((outPut = buff.readLine()) != null)
			{
				buffer.append(outPut);
				buffer.append("\n");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

}
