/*
 * Wraps a subclass's install or uninstall work in a progress display chosen from installer
 * variables. The reflective runner in AbstractPluginAction calls monitorInstall or
 * monitorUnInstall. These read the progress message, the opt-out flag and the UI mode, build a
 * Swing dialog or console monitor, register an UpdateProgressDialogAdapter as observer and start
 * the display. The subclass then runs monitoredInstall or monitoredUnInstall and reports steps
 * through updateTask, which hands each MonitoredTask to every registered observer. A finally block
 * finishes the display and empties the observer list, so each run starts with no observers.
 */
package com.ibm.ds.ia.install.util.action;

import com.ibm.ds.ia.install.util.CommonLogger;
import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.annotation.Install;
import com.ibm.ds.ia.install.util.annotation.Uninstall;
import com.ibm.ds.ia.install.util.panel.ui.ConsoleProgressMonitor;
import com.ibm.ds.ia.install.util.panel.ui.MonitorDialog;
import com.ibm.ds.ia.install.util.panel.ui.ProgressMonitor;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMonitoredPluginAction extends
		AbstractPluginAction {

	/**
	 * Read from "$noNeedProgressDialog$"; Boolean.parseBoolean turns a missing variable or any
	 * text other than "true" (in any case) into false, so the display is shown unless it is turned
	 * off.
	 */
	boolean noNeedProgressDialog;

	protected String progressMessage;

	/**
	 * Set when $INSTALLER_UI$ equals SWING ignoring case; when neither this nor isConsole is set,
	 * for any other mode value or none, no display is built.
	 */
	boolean isGUI;

	boolean isConsole;

	final static String IA_VAR_UI = "$INSTALLER_UI$";

	final static String GUI = "SWING";

	final static String CONSOLE = "CONSOLE";

	/**
	 * Estimated install duration, given both to the display and to the adapter that turns task
	 * updates into progress.
	 */
	public abstract long getInstallTime();

	public abstract long getUnInstallTime();

	public abstract void monitoredInstall() throws Exception;

	public abstract void monitoredUnInstall() throws Exception;

	private void resolveMonitorProperties4Install() {
		progressMessage = VariableManagerProxy.getInstance().getVar(
				"$progressMessage$");
		noNeedProgressDialog = Boolean.parseBoolean(VariableManagerProxy
				.getInstance().getVar("$noNeedProgressDialog$"));
		String runMode = VariableManagerProxy.getInstance().getVar(
				AbstractMonitoredPluginAction.IA_VAR_UI);
		isGUI = AbstractMonitoredPluginAction.GUI.equalsIgnoreCase(runMode);
		isConsole = AbstractMonitoredPluginAction.CONSOLE
				.equalsIgnoreCase(runMode);
		CommonLogger.log(CommonLogger.ILogLevel.INFO, this.getClass().getCanonicalName(),
				"resolveMonitorProperties4Install", "progressMessage-"
						+ progressMessage);
		CommonLogger.log(CommonLogger.ILogLevel.INFO, this.getClass().getCanonicalName(),
				"resolveMonitorProperties4Install", "noNeedProgressDialog-"
						+ noNeedProgressDialog);
		CommonLogger.log(CommonLogger.ILogLevel.INFO, this.getClass().getCanonicalName(),
				"resolveMonitorProperties4Install", "runMode-" + runMode);
		CommonLogger.log(CommonLogger.ILogLevel.INFO, this.getClass().getCanonicalName(),
				"resolveMonitorProperties4Install", "isGUI-" + isGUI);
		CommonLogger.log(CommonLogger.ILogLevel.INFO, this.getClass().getCanonicalName(),
				"resolveMonitorProperties4Install", "isConsole-" + isConsole);
	}

	private void resolveMonitorProperties4Uninstall() {
		progressMessage = VariableManagerProxy.getInstance().getVar(
				"$progressMessage$");
		noNeedProgressDialog = Boolean.parseBoolean(VariableManagerProxy
				.getInstance().getVar("$noNeedProgressDialog$"));
		String runMode = VariableManagerProxy.getInstance().getVar(
				AbstractMonitoredPluginAction.IA_VAR_UI);
		isGUI = AbstractMonitoredPluginAction.GUI.equalsIgnoreCase(runMode);
		isConsole = AbstractMonitoredPluginAction.CONSOLE.equalsIgnoreCase(runMode);
		CommonLogger.log(CommonLogger.ILogLevel.INFO, this.getClass().getCanonicalName(),
				"resolveMonitorProperties4Uninstall", "progressMessage-"
						+ progressMessage);
		CommonLogger.log(CommonLogger.ILogLevel.INFO, this.getClass().getCanonicalName(),
				"resolveMonitorProperties4Uninstall", "noNeedProgressDialog-"
						+ noNeedProgressDialog);
		CommonLogger.log(CommonLogger.ILogLevel.INFO, this.getClass().getCanonicalName(),
				"resolveMonitorProperties4Uninstall", "runMode-" + runMode);
		CommonLogger.log(CommonLogger.ILogLevel.INFO, this.getClass().getCanonicalName(),
				"resolveMonitorProperties4Uninstall", "isGUI-" + isGUI);
	}

	/**
	 * Observers notified by updateTask in registration order; emptied at the end of every
	 * monitored run.
	 */
	List observers = new ArrayList();

	public void register(MonitoredActionObserver observer) {
		observers.add(observer);
	}

	/**
	 * Meant to be called while monitoredInstall or monitoredUnInstall runs; with no display
	 * registered it notifies nobody.
	 */
	public void updateTask(MonitoredTask task) {
		for (int i = 0; i < observers.size(); i++) {
			MonitoredActionObserver obv = (MonitoredActionObserver) observers
					.get(i);
			obv.update(this, task);
		}
	}

	@Install
	public void monitorInstall() throws Exception {
		resolveMonitorProperties4Install();
		ProgressMonitor monitorDiaglog = null;
		UpdateProgressDialogAdapter updateProgress = null;
		// The display is built only when it isn't turned off and the mode is GUI or console; the
		// same test guards finish() below, so finish is called only on a monitor that was started
		// here.
		if (!noNeedProgressDialog && (isGUI || isConsole)) {
			if (isGUI) {
				monitorDiaglog = new MonitorDialog(null, Messages
						.getFormatted(progressMessage), getInstallTime());
			} else {
				if (isConsole) {
					monitorDiaglog = new ConsoleProgressMonitor(Messages
							.getFormatted(progressMessage), getInstallTime());
				}
			}
			if (currentTask() != null) {
			}
			// The adapter gets the same total time as the display so it can map task updates onto
			// that scale.
			updateProgress = new UpdateProgressDialogAdapter(monitorDiaglog,
					this, getInstallTime());
			register(updateProgress);
			monitorDiaglog.start();
		}
		try {
			monitoredInstall();
		} catch (Exception e) {
			throw e;
		} finally {
			if (!noNeedProgressDialog && (isGUI || isConsole)) {
				monitorDiaglog.finish();
			}
			// Clearing here drops this run's adapter, so a later run on the same instance doesn't
			// send updates to a finished display.
			observers.clear();
		}
	}

	@Uninstall
	public void monitorUnInstall() throws Exception {
		resolveMonitorProperties4Uninstall();
		ProgressMonitor monitorDiaglog = null;
		UpdateProgressDialogAdapter updateProgress = null;
		if (!noNeedProgressDialog && (isGUI || isConsole)) {
			// a dialog in swing mode, a progress bar in console mode, as for install
			monitorDiaglog = isGUI ? new MonitorDialog(null, Messages.getFormatted(progressMessage), getUnInstallTime())
					: new ConsoleProgressMonitor(Messages.getFormatted(progressMessage), getUnInstallTime());
			if (currentTask() != null) {
			}
			updateProgress = new UpdateProgressDialogAdapter(monitorDiaglog,
					this, getUnInstallTime());
			register(updateProgress);
			monitorDiaglog.start();
		}
		try {
			monitoredUnInstall();
		} catch (Exception e) {
			throw e;
		} finally {
			if (!noNeedProgressDialog && (isGUI || isConsole)) {
				monitorDiaglog.finish();
			}
			observers.clear();
		}
	}

	protected MonitoredTask currentTask = null;

	/**
	 * Name and duration of one step, passed to each observer through updateTask.
	 */
	public class MonitoredTask {
		String taskName;

		long taskTime;

		public MonitoredTask(String taskName, long taskTime) {
			this.taskName = taskName;
			this.taskTime = taskTime;
		}

		public String getTaskName() {
			return taskName;
		}

		public void setTaskName(String taskName) {
			this.taskName = taskName;
		}

		public long getTaskTime() {
			return taskTime;
		}

		public void setTaskTime(long taskTime) {
			this.taskTime = taskTime;
		}
	}

	public MonitoredTask currentTask() {
		return currentTask;
	}
}
