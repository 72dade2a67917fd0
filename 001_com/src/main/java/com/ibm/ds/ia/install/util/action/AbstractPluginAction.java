/*
 * Base of the custom installer actions. On install or uninstall it stores the installer's proxy
 * and binds the variable manager and service to it. It then uses reflection to call, with no
 * arguments, every public method carrying @Install or @Uninstall. runtimeStatus, which subclasses
 * set, picks which estimate the installer gets. It also decides whether progress, status and title
 * calls go to the installer proxy, the uninstaller proxy or nowhere. Subclasses override the
 * protected estimate methods, which return 0 here.
 */
package com.ibm.ds.ia.install.util.action;

import com.ibm.ds.ia.install.util.CommonLogger;
import com.ibm.ds.ia.install.util.IAUnInstallationReporter;
import com.ibm.ds.ia.install.util.annotation.Install;
import com.ibm.ds.ia.install.util.annotation.Uninstall;
import com.ibm.ds.ia.install.util.service.Service;
import com.ibm.ds.ia.install.util.service.ServiceProxy;
import com.ibm.ds.ia.install.util.variable.VariableManager;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.FatalInstallException;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.lang.reflect.Method;

/**
 * 
 * Base class for plugin actions. Runs the methods annotated with
 * {@link Install} or {@link Uninstall} and manages the progress display.
 * 
 * provider three method can be override by client.
 * 
 * 1. getEstimatedTimeForAction
 * 
 * 2. showProgress(float, String)
 * 
 * 3. showProgressStatus(String)
 * 
 */
public abstract class AbstractPluginAction extends CustomCodeAction implements
		CommonLogger.ILogLevel {

	private VariableManager vm = null;

	private Service service = null;

	/**
	 * When set before construction, the constructor skips the proxy lookups, leaving vm and
	 * service null until they are set explicitly or install/uninstall binds them.
	 */
	private static boolean debugFlag = false;

	public static void setDebugFlag(boolean d) {
		debugFlag = d;
	}

	public static boolean getDebugFlag() {
		return debugFlag;
	}

	public void setVariableManager(VariableManager vm) {
		this.vm = vm;
	}

	public void setService(Service service) {
		this.service = service;
	}

	public VariableManager getVariableManager() {
		return vm;
	}

	public Service getService() {
		return service;
	}

	public AbstractPluginAction() {
		if (debugFlag) {
			return;
		} else {
			this.setVariableManager(VariableManagerProxy.getInstance());
			this.setService(ServiceProxy.getInstance());
		}
	}

	@Override
	public void install(InstallerProxy arg0) throws InstallException {
		super.setInstallerProxy(arg0);
		this.setVariableManager(VariableManagerProxy.getInstance(arg0));
		this.setService(ServiceProxy.getInstance(arg0));
		// getMethods returns public methods, inherited ones included, in no fixed order, so
		// several @Install methods run in an unspecified order.
		Class cla = this.getClass();
		Method[] methods = cla.getMethods();
		for (Method method : methods) {
			if (method.getAnnotation(Install.class) != null) {
				try {
					method.invoke(this);
				} catch (Exception e) {
					// invoke wraps what the method threw, so the cause holds the real exception; a
					// FatalInstallException stays fatal, anything else becomes nonfatal, and the
					// first failure stops the remaining methods.
					CommonLogger.log(CommonLogger.LogLevel.ERROR,
							e.getCause().getMessage(), e);
					if (e.getCause() instanceof FatalInstallException) {
						throw new FatalInstallException(e.getCause()
								.getMessage());
					} else {
						throw new NonfatalInstallException(e.getCause()
								.getMessage());
					}
				}
			}
		}
	}

	@Override
	public void uninstall(UninstallerProxy arg0) throws InstallException {
		super.setUninstallerProxy(arg0);
		this.setVariableManager(VariableManagerProxy.getInstance(arg0));
		this.setService(ServiceProxy.getInstance(arg0));
		Class cla = this.getClass();
		Method[] methods = cla.getMethods();
		for (Method method : methods) {
			if (method.getAnnotation(Uninstall.class) != null) {
				try {
					method.invoke(this);
				} catch (Exception e) {
					// Uninstall failures are reported and the loop goes on, so one failing method
					// doesn't keep the others from running.
					IAUnInstallationReporter.getInstance().report(e.getCause());
				}
			}
		}
	}

	protected int runtime = 0;

	/**
	 * Starts at INITIAL, where progress calls do nothing and estimates fall back to the install
	 * value; subclasses move it to INSTALLING, REPLACING or UNINSTALLING.
	 */
	protected int runtimeStatus = AbstractPluginAction.INITIAL;

	final public static int INSTALL_AND_UNINSTALL = 0;

	final public static int INSTALL = 1;

	final public static int INITIAL = 4;

	final public static int INSTALLING = 5;

	final public static int REPLACING = 6;

	final public static int UNINSTALLING = 7;

	// estimated running time for the current runtime status (install by default)

	protected int getEstimatedTimeForAction() {
		// Example: with runtimeStatus REPLACING this returns getEstimatedTimeToReplace(); INITIAL
		// or any unlisted value falls through to the install estimate.
		switch (runtimeStatus) {
		case AbstractPluginAction.INSTALLING:
			return getEstimatedTimeToInstall();
		case AbstractPluginAction.REPLACING:
			return getEstimatedTimeToReplace();
		case AbstractPluginAction.UNINSTALLING:
			return getEstimatedTimeToUninstall();
		default:
		}
		return getEstimatedTimeToInstall();
	}

	protected int getEstimatedTimeToInstall() {
		return 0;
	}

	protected int getEstimatedTimeToReplace() {
		return 0;
	}

	protected int getEstimatedTimeToUninstall() {
		return 0;
	}

	@Override
	public long getEstimatedTimeToInstall(InstallerProxy ip) {
		// The installer's query is answered from the no-argument overload, so subclasses need to
		// override only that one.
		return getEstimatedTimeToInstall();
	}

	@Override
	public long getEstimatedTimeToUninstall(UninstallerProxy up) {
		return getEstimatedTimeToUninstall();
	}

	// proper way to show the progress status in percentage

	protected void showProgress(float percentComplete, String statusText) {
		// installerProxy is set in install() and uninstallerProxy in uninstall(), so the status
		// must match the running phase; REPLACING and INITIAL drop the update.
		switch (runtimeStatus) {
		case AbstractPluginAction.INSTALLING:
			this.installerProxy.setProgressPercentage(percentComplete);
			this.installerProxy.setProgressStatusText(statusText);
			return;
		case AbstractPluginAction.UNINSTALLING:
			this.uninstallerProxy.setProgressPercentage(percentComplete);
			this.uninstallerProxy.setProgressStatusText(statusText);
			return;
		default:
		}
	}

	// proper way to show the progress status in String object.

	protected void showProgressStatus(String text) {
		switch (runtimeStatus) {
		case AbstractPluginAction.INSTALLING:
			this.installerProxy.setProgressStatusText(text);
			return;
		case AbstractPluginAction.UNINSTALLING:
			this.uninstallerProxy.setProgressStatusText(text);
			return;
		default:
		}
	}

	// proper way to set title for progress panel.

	protected void setTitle(String title, String description) {
		switch (runtimeStatus) {
		case AbstractPluginAction.INSTALLING:
			this.installerProxy.setProgressTitle(title);
			this.installerProxy.setProgressDescription(description);
			return;
		case AbstractPluginAction.UNINSTALLING:
			this.uninstallerProxy.setProgressTitle(title);
			this.uninstallerProxy.setProgressDescription(description);
			return;
		default:
		}
	}
}
