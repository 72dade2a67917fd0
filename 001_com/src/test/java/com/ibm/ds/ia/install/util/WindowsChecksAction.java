/*
 * Runs as an install step and prints one "name=value" line per check. The lines cover the copies
 * in WindowsDB2ProductRegistry and the first copy's product and features, whether two registry
 * keys are writable, and the privilege checks in CheckingWindowsUserPrivilege. The calling test
 * reads these lines from the launcher's output.
 */
package com.ibm.ds.ia.install.util;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Prints what the Windows registry helpers find, one "name=value" line each, for a test that runs
 * the launcher as if on Windows.
 */
public class WindowsChecksAction extends CustomCodeAction {

	public void install(InstallerProxy ip) throws InstallException {
		DB2ProductRegistry registry = DB2RegistryFactory.getDB2Registry(WindowsDB2ProductRegistry.class);
		StringBuilder copies = new StringBuilder();
		// Each copy becomes "name version user;", so all copies fit on one line.
		for (DB2Component copy : registry.getCopies()) {
			copies.append(copy.getName()).append(' ').append(copy.getVersion()).append(' ')
					.append(copy.getUser()).append(';');
		}
		// Needs at least one copy, and further down at least two features for it; with fewer, an
		// array index exception ends the step.
		DB2Component first = registry.getCopies()[0];
		System.out.println("copies=" + copies);
		System.out.println("product=" + registry.getProducts(first)[0].getName() + " "
				+ registry.getProducts(first)[0].getVersion() + " "
				+ ((WindowsDB2Product) registry.getProducts(first)[0]).getProductCode());
		System.out.println("features=" + registry.getFeatures(first).length + " " + registry.getFeatures(first)[1].getName());
		System.out.println("writable=" + new CheckWhetherRegKeyWritable(4, "HKEY_LOCAL_MACHINE", "SOFTWARE\\IBM").isRegKeyWritable());
		// The second check names a key under SOFTWARE that is expected to be absent, showing what
		// is reported when the parent key is missing.
		System.out.println("missingParentWritable="
				+ new CheckWhetherRegKeyWritable(4, "HKEY_LOCAL_MACHINE", "SOFTWARE\\None").isRegKeyWritable());
		System.out.println("admin=" + CheckingWindowsUserPrivilege.isUserAdmin());
		System.out.println("ep=" + CheckingWindowsUserPrivilege.isEPEnabled());
		// Compares the DisableMSI value under the installer policy key with 1.
		System.out.println("disableMSIis1=" + CheckingWindowsUserPrivilege.checkRegesteryValue(4,
				"SOFTWARE\\Policies\\Microsoft\\Windows\\installer", "DisableMSI", 1));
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
