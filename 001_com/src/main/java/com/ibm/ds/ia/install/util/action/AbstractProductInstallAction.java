/*
 * Runs an external product setup program as an installer step and reports its progress.
 * performInstall and performUninstall are reached through the @Install/@Uninstall reflection in
 * AbstractPluginAction. Each asks the subclass for properties and the command line, then sets
 * runtimeStatus so progress reaches the right proxy. It launches the command in its own folder,
 * drains its output on two threads and polls it in monitor until it exits. The exit code is kept
 * in exitValue and passed to the subclass's verify hook. After install, the response file has its
 * passwords masked whether or not the install succeeded.
 */
package com.ibm.ds.ia.install.util.action;

import com.ibm.ds.ia.install.util.AsynchronousLineReader;
import com.ibm.ds.ia.install.util.CommonLogger;
import com.ibm.ds.ia.install.util.DefaultStreamHandler;
import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.PasswordMasker;
import com.ibm.ds.ia.install.util.annotation.Install;
import com.ibm.ds.ia.install.util.annotation.Uninstall;
import com.zerog.ia.api.pub.FatalInstallException;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.NonfatalInstallException;

import java.io.File;
import java.io.IOException;

public abstract class AbstractProductInstallAction extends
		AbstractPluginAction {

	protected int exitValue = 0;

	/**
	 * When true, performUninstall returns without running anything; it is checked after
	 * getCommandForUninstall, so that hook can still set it.
	 */
	protected boolean skipUninstallation = false;

	// INSTALL

	@Install
	public void performInstall() throws InstallException {
		resolveProperties();
		// execution step
		String[] cmdarray = getCommandForInstall();
		// start runtime status.
		this.runtimeStatus = AbstractPluginAction.INSTALLING;
		// cmdarray[0] must name an existing file; a missing setup program is fatal for install,
		// while uninstall returns quietly.
		final File setupCmd = new File(cmdarray[0]);
		if (!setupCmd.isFile()) {
			throw new FatalInstallException(Messages.getFormatted(
					"CommonSetup.noSetupFile", new String[] {
							resolveProductName(), resolveProductVersion(),
							setupCmd.getAbsolutePath() }));
		}
		Runtime runtime = Runtime.getRuntime();
		FatalInstallException fatal = null;
		try {
			performActionBeforeActualInstall();
			
			CommonLogger.log(CommonLogger.LogLevel.INFO, 
					Messages.getFormatted("CommonSetup.ProcessUtil.executing", 
							new String[] { getDisplayCommand(cmdarray) }));
			
			// The working directory is the program's own folder, and the null environment makes
			// the child inherit this process's environment.
			Process setupProcess = runtime.exec(cmdarray, null, setupCmd.getParentFile());
			
			// Both pipes are drained on their own threads so the child cannot stall on a full
			// output buffer while monitor polls it.
			Thread errHandler = new Thread(new DefaultStreamHandler(setupProcess.getErrorStream()));
			Thread outHandler = new Thread(new DefaultStreamHandler(setupProcess.getInputStream()));
			errHandler.start();
			outHandler.start();
			
			// Wait for process to complete
			exitValue = monitor(setupProcess);
			
			// Add log entry for silent install return code
			CommonLogger.log(CommonLogger.LogLevel.INFO, 
					Messages.getFormatted("CommonSetup.ProcessUtil.returned", 
							new String[] { String.valueOf(exitValue) }));
			
			// Joined after the exit so all output is handled before the after-install hook and
			// verification run.
			errHandler.join();
			outHandler.join();
			performActionAfterActualInstall();
			verifyInstallation(exitValue);
		} catch (Exception e) {
			CommonLogger.log(CommonLogger.LogLevel.ERROR, e.getMessage(), e);
			// Any failure, including a code rejected by verifyInstallation, becomes fatal; fatal
			// is kept so the finally block knows an exception is already on its way.
			throw fatal = new FatalInstallException(e.getMessage());
		} finally {
			// Runs on success and failure alike; a null or empty response file path skips masking.
			String rspFile = resolveResponseFile();
			if (rspFile != null && !rspFile.equals("")) {
				CommonLogger.log(CommonLogger.LogLevel.INFO, Messages.getFormatted(
						"CommonSetup.maskPasswords", 
						new String[] { resolveResponseFile() }));
				// if response file is specified, let's mask the password
				try {
					PasswordMasker.maskPasswords(new File(resolveResponseFile()));
				} catch (IOException e) {
					CommonLogger.log(CommonLogger.LogLevel.ERROR, e.toString(), 
							e);
					// A fatal exception already in flight from the try block is kept.
					if (fatal == null)
						throw new NonfatalInstallException(e.getMessage());
				}
			}
		}
	}

	// UNINSTALL

	@Uninstall
	public void performUninstall() throws InstallException {
		resolveProperties4Uninstall();
		String[] cmdarray = getCommandForUninstall();
		if (this.skipUninstallation) {
			return;
		}
		// start runtime status.
		this.runtimeStatus = AbstractPluginAction.UNINSTALLING;
		final File setupCmd = new File(cmdarray[0]);
		if (!setupCmd.isFile()) {
			return;
		}
		Runtime runtime = Runtime.getRuntime();
		try {
			performActionBeforeActualUninstall();
			
			CommonLogger.log(CommonLogger.LogLevel.INFO, 
					Messages.getFormatted("CommonSetup.ProcessUtil.executing", 
							new String[] { getDisplayCommand(cmdarray) }));
			
			Process setupProcess = runtime.exec(cmdarray, null, setupCmd.getParentFile());
			
			Thread errHandler = new Thread(
					new AsynchronousLineReader(setupProcess.getErrorStream()));
			Thread outHandler = new Thread(
					new AsynchronousLineReader(setupProcess.getInputStream()));

			// start this two thread.
			errHandler.start();
			outHandler.start();
			// Wait for process to complete
			exitValue = monitor(setupProcess);
			
			// Add log entry for silent uninstall return code
			CommonLogger.log(CommonLogger.LogLevel.INFO, 
					Messages.getFormatted("CommonSetup.ProcessUtil.returned", 
							new String[] { String.valueOf(exitValue) }));
			
			errHandler.join();
			outHandler.join();
			performActionAfterActualUninstall();
			verifyUninstallation(exitValue);
		} catch (Exception e) {
			CommonLogger.log(CommonLogger.LogLevel.ERROR, e.getMessage(), e);
			// Unlike install there is no response file step, and every failure here is fatal.
			throw new FatalInstallException(e.getMessage());
		}
	}

	/**
	 * Polls the process about once a second until exitValue() stops throwing
	 * IllegalThreadStateException, showing progress along the way, and returns the exit code. The
	 * estimate is multiplied by 100 to get milliseconds, so 600 means 60 seconds.
	 */
	protected int monitor(Process p) {
		int eValue = -1;
		long startTime = System.currentTimeMillis();
		long estimatedEndTime = startTime + getEstimatedTimeForAction() * 100L;
		long lastTime = startTime;
		float percentComplete = 0;

		// Wait for the process to complete
		while (true) {

			try {
				// Is it time to update the progress?
				long now = System.currentTimeMillis();
				// update an additional time if more than 30 seconds have elapsed
				// without an update
				boolean doUpdate = false;
				if (now > lastTime + 30 * 1000)
					doUpdate = true;
				else {
					// update as we move towards the estimated completion time,
					// at most every 5 seconds
					if ((now > (estimatedEndTime + 10 * lastTime) / 11)
							&& (now - lastTime > 5 * 1000))
						doUpdate = true;
				}

				// Example with an estimate of 600 and start at 0 ms: the first threshold is
				// 60000/11, about 5455 ms, so the first update comes near 6000 ms showing 10%.
				// lastTime then becomes 6000 and the next threshold is 120000/11, about 10909 ms.
				// With the 5-second gap it comes near 12000 ms showing 20%. The percentage is
				// worked out in whole numbers before the float cast.
				if (doUpdate) {
					// Without an estimate there is no percentage to give, so it stays at 0.
					percentComplete = estimatedEndTime > startTime
							? ((float) (100 * (now - startTime) / (estimatedEndTime - startTime))) : 0;
					// Past the estimate the display holds at 100 instead of climbing above it.
					if (percentComplete >= 100)
						percentComplete = 100;

					showProgress(percentComplete, Messages
							.getFormatted("CommonSetup.showProgressMessage",
									new String[] { resolveProductName() })
							+ " " + (int) percentComplete + "%");
					// record the last time we procced the information.
					lastTime = System.currentTimeMillis();
				}

				// If we are here, the process must have completed
				eValue = p.exitValue();
				percentComplete = 100;
				showProgress(percentComplete, Messages
						.getFormatted("CommonSetup.showProgressMessage",
								new String[] { resolveProductName() })
						+ " " + (int) percentComplete + "%");

				break;
			} catch (IllegalThreadStateException e) {
				try {
					// exitValue() threw because the process is still running; wait a second and
					// poll again, and if interrupted print the trace and keep polling.
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}

		return eValue;
	}

	/**
	 * Joins the arguments with a trailing space for logging, e.g. {"setup.sh", "-silent"} becomes
	 * "setup.sh -silent ".
	 */
	private String getDisplayCommand(String[] cmdarray) {
        StringBuffer displayCommand = new StringBuffer(64);
        for (int i = 0; i < cmdarray.length; i++) {
            displayCommand.append(cmdarray[i]);
            displayCommand.append(' ');
        }
        return displayCommand.toString();
	}
	
	protected abstract String resolveProductVersion();

	protected abstract String resolveProductName();

	protected abstract String resolveResponseFile();

	protected abstract void resolveProperties();

	protected abstract void resolveProperties4Uninstall();

	protected abstract String[] getCommandForInstall();

	protected abstract String[] getCommandForUninstall();

	protected abstract void performActionBeforeActualInstall()
			throws InstallException;

	protected abstract void performActionAfterActualInstall()
			throws InstallException;

	protected abstract void verifyInstallation(int exitCode)
			throws InstallException;

	protected abstract void performActionBeforeActualUninstall()
			throws InstallException;

	protected abstract void performActionAfterActualUninstall()
			throws InstallException;

	protected abstract void verifyUninstallation(int exitCode)
			throws InstallException;

	/**
	 * Exit code from the last install or uninstall run, 0 before any run.
	 */
	public int getExitValue() {
		return this.exitValue;
	}

	public void setSkipUninstallation(boolean skipUninstallation) {
		this.skipUninstallation = skipUninstallation;
	}

}
