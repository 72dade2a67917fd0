/*
 * Runs a configured command during install or uninstall and publishes what it printed. Both phases
 * call launchProcess. It starts the command in the folder of its first element, copies stdout and
 * stderr into strings on two threads and waits for exit. The texts and exit code go into the
 * installer variables CC_STD_OUT, CC_STD_ERR and CC_EXIT_CODE. A nonzero exit code does not fail
 * the action; only an exception while starting, reading or waiting does, as a fatal install error.
 */
package com.ibm.ds.ia.install.util.action;

import com.ibm.ds.ia.install.util.CommonLogger;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.FatalInstallException;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

public class EnhancedExecuteTargetFile extends CustomCodeAction {

	/**
	 * The command this action runs.
	 */
	String[] cmdToExec;

	public String[] getCmdToExec() {

		return cmdToExec;
	}

	/**
	 * Copies the array so later changes to the caller's array don't alter the command; it must be
	 * called before install or uninstall runs.
	 */
	public void setCmdToExec(String[] cmdArray) {

		cmdToExec = new String[cmdArray.length];

		for (int i = 0; i < cmdArray.length; i++)

			cmdToExec[i] = cmdArray[i];
	}

	/**
	 * Each element is prefixed by a space, so {"a", "b"} gives " a b"; used for the return code
	 * log line.
	 */
	public String getStringFormatCmdArray(String[] cmdToExec) {

		String cmdInvoked = "";

		for (int i = 0; i < cmdToExec.length; i++)

			cmdInvoked = cmdInvoked + " " + cmdToExec[i];

		return cmdInvoked;

	}

	@Override

	public void install(InstallerProxy ip) throws InstallException {

		launchProcess();

	}

	@Override

	public void uninstall(UninstallerProxy up) throws InstallException {

		launchProcess();

	}

	@Override

	public String getInstallStatusMessage() {

		return null;

	}

	@Override

	public String getUninstallStatusMessage() {

		return null;

	}

	private void launchProcess() throws InstallException {

		try {

			// The first element doubles as the program path, and its parent folder becomes the
			// working directory.
			Process p = Runtime.getRuntime().exec(getCmdToExec(), null,
					new File(cmdToExec[0]).getParentFile());

			final StringWriter errWriter = new StringWriter();

			final StringWriter outWriter = new StringWriter();

			Thread errThread = new Thread() {

				public void run() {

					InputStream stream = p.getErrorStream();

					try {

						int c;

						// Each byte read is written as one char, until the stream ends when the
						// process closes it.
						while ((c = stream.read()) >= 0)

							errWriter.write(c);

					} catch (IOException ioe) {

						CommonLogger.log(CommonLogger.LogLevel.ERROR, ioe.toString());

					}

				}

			};

			Thread outThread = new Thread() {

				public void run() {

					InputStream stream = p.getInputStream();

					try {

						int c;

						while ((c = stream.read()) >= 0)

							outWriter.write(c);

					} catch (IOException ioe) {

						CommonLogger.log(CommonLogger.LogLevel.ERROR, ioe.toString());

					}

				}

			};

			errThread.start();

			outThread.start();

			p.waitFor();

			// The readers end with the streams; joined so that the output is whole.
			errThread.join();
			outThread.join();
			String stdErr = errWriter.toString();

			String stdOut = outWriter.toString();

			String exitCode = new Integer(p.exitValue()).toString();

			System.out.println("StdErr Output: " + stdErr);

			System.out.println("StdOut Output: " + stdOut);

			System.out.println("Exit Code: " + exitCode);

			VariableManagerProxy.getInstance().setVar("CC_STD_ERR", stdErr);

			VariableManagerProxy.getInstance().setVar("CC_STD_OUT", stdOut);

			VariableManagerProxy.getInstance().setVar("CC_EXIT_CODE", exitCode);

			// Any stderr output is also logged as an error, even when the exit code is 0.
			if (!stdErr.isEmpty()) {

				CommonLogger.log(CommonLogger.LogLevel.ERROR, stdErr);

			}

			CommonLogger.log(CommonLogger.LogLevel.INFO,

			(getStringFormatCmdArray(cmdToExec) + " " + "return code: ") + exitCode);

		} catch (Exception e) {

			CommonLogger.log(CommonLogger.LogLevel.ERROR, e.toString());

			throw new FatalInstallException(e.getMessage());

		}

	}

}
