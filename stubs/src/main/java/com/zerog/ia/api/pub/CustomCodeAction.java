/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

/** An action the host runs: install in the install phase, uninstall in the uninstall phase. */
public abstract class CustomCodeAction {

	/** The last installer proxy set; other classes read it to reach the host. */
	public static InstallerProxy installerProxy;

	protected UninstallerProxy uninstallerProxy;

	public abstract void install(InstallerProxy ip) throws InstallException;

	public abstract void uninstall(UninstallerProxy up) throws InstallException;

	public abstract String getInstallStatusMessage();

	public abstract String getUninstallStatusMessage();

	public long getEstimatedTimeToInstall(InstallerProxy ip) {
		return 0;
	}

	public long getEstimatedTimeToUninstall(UninstallerProxy up) {
		return 0;
	}

	public void setInstallerProxy(InstallerProxy ip) {
		installerProxy = ip;
	}

	public void setUninstallerProxy(UninstallerProxy up) {
		uninstallerProxy = up;
	}
}
