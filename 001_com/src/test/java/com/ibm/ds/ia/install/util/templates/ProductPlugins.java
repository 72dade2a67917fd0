/*
 * Supplies small product plug-ins built on the install templates, which TemplatesTest runs through
 * the launcher. The reuse plug-ins start from data(), which gives each caller a fresh set of
 * copies. Each plug-in then pairs one Core with a Swing or console panel over that same data
 * object, so whatever the panel selects is what Core later writes to $REUSE_CHOICE$. The action
 * plug-ins report their work only through launcher variables: Monitored publishes two timed tasks
 * and then sets $MONITORED$. Setup runs the program named by $SETUP$ on the file named by $RSP$
 * and records its exit value in $SETUP_EXIT$. Exec only fixes a shell command for the execute
 * template to run.
 */
package com.ibm.ds.ia.install.util.templates;

import com.ibm.ds.ia.install.util.action.AbstractMonitoredPluginAction;
import com.ibm.ds.ia.install.util.action.AbstractProductInstallAction;
import com.ibm.ds.ia.install.util.action.EnhancedExecuteTargetFile;
import com.ibm.ds.ia.install.util.panel.CopyInfo;
import com.ibm.ds.ia.install.util.panel.ReusePanelCoreTemplate;
import com.ibm.ds.ia.install.util.panel.ReusePanelDataTemplate;
import com.ibm.ds.ia.install.util.panel.ReusePanelSubjectTemplate;
import com.ibm.ds.ia.install.util.panel.ReusePanelSwingTemplate;
import com.ibm.ds.ia.install.util.panel.consoleMode.ReuseConsoleGUIPanelTemplate;
import com.ibm.ds.ia.install.util.panel.consoleMode.ReuseConsoleSubjectPanelTemplate;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;
import com.zerog.ia.api.pub.InstallException;

import java.util.Observable;

/** Small plug-ins of the kind a product writes on the templates, for the launcher to run. */
public class ProductPlugins {

	/**
	 * Builds a new object on every call, so no two panels or tests share copies or choices. The
	 * existing copies are kept in this order: index 0 is /opt/old with status UNSUPPORTEDCOPY, and
	 * index 1 is /opt/main with status AVAILABLE. Both have a null custom message, which the
	 * console test relies on when it asserts that no "null" text is printed.
	 */
	static ReusePanelDataTemplate data() {
		ReusePanelDataTemplate data = new ReusePanelDataTemplate();
		data.setCopyInfos(new CopyInfo[] {
				new CopyInfo("old", "/opt/old", "8.1", ReusePanelDataTemplate.Status.UNSUPPORTEDCOPY, null),
				new CopyInfo("main", "/opt/main", "9.7", ReusePanelDataTemplate.Status.AVAILABLE, null)});
		data.setDefault_copy_info(new CopyInfo("new", "/opt/new", "10.5", ReusePanelDataTemplate.Status.AVAILABLE, null));
		return data;
	}

	/** Records the choice in $REUSE_CHOICE$. */
	public static class Core extends ReusePanelCoreTemplate {
		/**
		 * This is the same object the paired Swing or console panel is built on, which is how the
		 * selection made in the panel reaches setChosenValues.
		 */
		final ReusePanelDataTemplate data;

		Core(ReusePanelDataTemplate data) {
			this.data = data;
		}

		public void recordResponseFile() {
		}

		public void initialize() {
		}

		public void initialCopyInfos() {
		}

		public void setDefaultValues() {
		}

		/**
		 * Stores "new" when a new instance was chosen; otherwise it stores the chosen copy's
		 * location, for example "/opt/main" after the second copy is picked. When isNewInstance is
		 * false, getChosen_copy_info must not be null, or this call throws NullPointerException.
		 */
		public void setChosenValues() {
			VariableManagerProxy.getInstance().setVar("$REUSE_CHOICE$",
					data.isNewInstance() ? "new" : data.getChosen_copy_info().getLocation());
		}

		/**
		 * Returns the array exactly as data() set it, so the unsupported /opt/old copy is
		 * included; its status is not checked here.
		 */
		public Object[] getCopies() {
			return data.getCopyInfos();
		}

		/**
		 * Accepts every copy without looking at its status, so this core never rejects a copy.
		 */
		public boolean checkCopyInfo(Object copy) {
			return true;
		}

		/**
		 * Never blocks the Next step on its own.
		 */
		public boolean validateNext() {
			return true;
		}
	}

	public static class ReusePanel extends ReusePanelSubjectTemplate {
		/**
		 * Core and the Swing panel are handed the same data object, and the panel also receives
		 * this subject panel as its second argument.
		 */
		protected void initial() {
			ReusePanelDataTemplate data = data();
			setCorePanel(new Core(data));
			setSwingPanel(new ReusePanelSwingTemplate(data, this) {
				private static final long serialVersionUID = 1L;

				// Notifications from the observable are ignored; this panel does nothing on
				// update.
				public void update(Observable observable, Object arg) {
				}

				protected String getTopInstruction() {
					return "Install a new copy or use an existing one.";
				}

				protected String getNewButtonLabel() {
					return "New copy";
				}

				protected String getNewButtonMnmemonic() {
					return "N";
				}

				protected String getExistingButtonLabel() {
					return "Existing copy";
				}

				protected String getExistingButtonMnmemonic() {
					return "E";
				}

				protected String getInstanceSelInstruction() {
					return "Choose the copy:";
				}

				protected String getVersionLabel() {
					return "Version:";
				}

				protected String getLocationLabel() {
					return "Location:";
				}

				protected String getStatusLabel() {
					return "Status:";
				}
			});
		}

		/**
		 * TemplatesTest polls the open frames for this exact title to find the panel on screen.
		 */
		public String getTitle() {
			return "Reuse";
		}
	}

	public static class ReuseConsole extends ReuseConsoleSubjectPanelTemplate {
		/**
		 * Console counterpart of ReusePanel.initial: a Core and a console panel built over one
		 * shared data object.
		 */
		public void initialize() {
			ReusePanelDataTemplate data = data();
			setCorePanel(new Core(data));
			setConsolePanel(new ReuseConsoleGUIPanelTemplate(data, this) {
				protected String getTopInstruction() {
					return "Install a new copy or use an existing one.";
				}

				protected String getSelectOptionDescription() {
					return "ENTER THE NUMBER";
				}

				protected String getNewButtonLabel() {
					return "New copy";
				}

				protected String getExistingButtonLabel() {
					return "Existing copy";
				}

				protected String getInstanceSelInstruction() {
					return "Choose the copy:";
				}

				protected String getSummaryInfoInst() {
					return "Your choice:";
				}

				protected String getSelectedCopyInfo() {
					return "The copy:";
				}
			});
		}
	}

	/** Two named tasks; sets $MONITORED$ when done. */
	public static class Monitored extends AbstractMonitoredPluginAction {
		/**
		 * 600 is the sum of the two tasks' 300 each in monitoredInstall.
		 */
		public long getInstallTime() {
			return 600;
		}

		/**
		 * Zero means uninstall gives no time estimate.
		 */
		public long getUnInstallTime() {
			return 0;
		}

		/**
		 * Each task is passed to updateTask before its 300 ms sleep, so its name is published
		 * while it runs. $MONITORED$ is set only after both tasks finish, so a captured value of
		 * "installed" shows the whole loop ran.
		 */
		public void monitoredInstall() throws Exception {
			for (String task : new String[] {"first", "second"}) {
				currentTask = new MonitoredTask(task, 300);
				updateTask(currentTask);
				Thread.sleep(300);
			}
			VariableManagerProxy.getInstance().setVar("$MONITORED$", "installed");
		}

		public void monitoredUnInstall() throws Exception {
			// time for the bar's thread to print its title
			Thread.sleep(300);
			VariableManagerProxy.getInstance().setVar("$MONITORED$", "uninstalled");
		}

		public String getInstallStatusMessage() {
			return null;
		}

		public String getUninstallStatusMessage() {
			return null;
		}
	}

	/** Runs $SETUP$ with the response file $RSP$; no time estimate. */
	public static class Setup extends AbstractProductInstallAction {
		protected String resolveProductVersion() {
			return "1.0";
		}

		protected String resolveProductName() {
			return "Product";
		}

		/**
		 * The path comes from the launcher variable RSP, which the test passes as RSP=<path>.
		 */
		protected String resolveResponseFile() {
			return VariableManagerProxy.getInstance().getVar("$RSP$");
		}

		protected void resolveProperties() {
		}

		protected void resolveProperties4Uninstall() {
		}

		/**
		 * The command is the executable named by $SETUP$ with the response file as its only
		 * argument, for example [".../setup.sh", ".../product.rsp"]. Uninstall reuses this same
		 * command.
		 */
		protected String[] getCommandForInstall() {
			return new String[] {VariableManagerProxy.getInstance().getVar("$SETUP$"), resolveResponseFile()};
		}

		protected String[] getCommandForUninstall() {
			return getCommandForInstall();
		}

		protected void performActionBeforeActualInstall() throws InstallException {
		}

		protected void performActionAfterActualInstall() throws InstallException {
		}

		protected void verifyInstallation(int exitCode) throws InstallException {
			// Records getExitValue() and throws nothing, so a nonzero exit does not fail the
			// action. With the test's setup.sh, which exits 3, $SETUP_EXIT$ becomes "3" and the
			// launch still returns 0.
			VariableManagerProxy.getInstance().setVar("$SETUP_EXIT$", String.valueOf(getExitValue()));
		}

		protected void performActionBeforeActualUninstall() throws InstallException {
		}

		protected void performActionAfterActualUninstall() throws InstallException {
		}

		protected void verifyUninstallation(int exitCode) throws InstallException {
		}

		public String getInstallStatusMessage() {
			return null;
		}

		public String getUninstallStatusMessage() {
			return null;
		}
	}

	public static class Exec extends EnhancedExecuteTargetFile {
		public Exec() {
			// The shell prints 1 to 3000 on stdout, "oops" on stderr, and exits with 5. The
			// command is set in the constructor, so each instance holds its own command.
			setCmdToExec(new String[] {"/bin/sh", "-c", "seq 1 3000; echo oops >&2; exit 5"});
		}
	}
}
