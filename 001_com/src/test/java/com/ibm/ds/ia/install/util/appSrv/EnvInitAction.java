/*
 * Runs inside a launcher whose system class loader is HostClassLoader. It registers
 * AppSrvProperties built from $PROFILE$ and $INSTALL$, calls initAppEnv on the EnvInit bean, and
 * prints user.install.root, java.security.properties and the isGlobalSecurityOn result as
 * name=value lines. Any exception is printed to standard output, the same stream the calling test
 * parses.
 */
package com.ibm.ds.ia.install.util.appSrv;

import com.ibm.ds.ia.install.util.appSrv.extension.AppEnvManager;
import com.ibm.ds.ia.install.util.appSrv.extension.LoggerAdapter;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Prepares the JVM with EnvInit for the profile in $PROFILE$, and prints what it registered, for a
 * test that runs the launcher with the host's system class loader.
 */
public class EnvInitAction extends CustomCodeAction {

	public void install(InstallerProxy ip) throws InstallException {
		try {
			AppSrvConfigurator configurator = AppSrvConfigurator.getInstance();
			configurator.init(new LoggerAdapter());
			AppSrvProperties properties = new AppSrvProperties();
			// substitute resolves the variables passed as NAME=value on the launcher command line.
			properties.setProfileRoot(ip.substitute("$PROFILE$"));
			properties.setSrvLocation(ip.substitute("$INSTALL$"));
			properties.setServerURL("localhost");
			configurator.register("WAS", "AppSrvProperties", properties);
			((AppEnvManager) configurator.query("WAS", "EnvInit")).initAppEnv();
			System.out.println("user.install.root=" + System.getProperty("user.install.root"));
			System.out.println("java.security.properties=" + System.getProperty("java.security.properties"));
			// invoke takes the domain and the method name with no arguments, and the printed value
			// is whatever that call returns.
			System.out.println("globalSecurity=" + configurator.invoke("WAS", "isGlobalSecurityOn", null));
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}

	public void uninstall(UninstallerProxy up) throws InstallException {
	}

	public String getInstallStatusMessage() {
		return null;
	}

	public String getUninstallStatusMessage() {
		return null;
	}
}
