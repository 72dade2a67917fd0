package com.ibm.ds.ia.install.productSpecific.activationTool;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * A last step that tests put in a step file: it keeps the values of the variables named in
 * $CAPTURE$ (comma separated) as the run left them.
 */
public class CaptureAction extends CustomCodeAction {

	public static Map<String, String> values;

	public void install(InstallerProxy ip) throws InstallException {
		values = new HashMap<String, String>();
		for (String name : ip.substitute("$CAPTURE$").split(",")) {
			values.put(name, ip.substitute("$" + name + "$"));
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
