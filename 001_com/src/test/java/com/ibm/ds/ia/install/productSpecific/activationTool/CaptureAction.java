package com.ibm.ds.ia.install.productSpecific.activationTool;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * A step that tests put in a step file: it keeps the values of the variables named in $CAPTURE$
 * (comma separated) as the run left them, in the install and in the uninstall phase.
 */
public class CaptureAction extends CustomCodeAction {

	/**
	 * Static so a test can read it after the run returns. It keeps the last run's values, so tests
	 * reset it to null first.
	 */
	public static Map<String, String> values;

	public void install(InstallerProxy ip) throws InstallException {
		capture(ip);
	}

	public void uninstall(UninstallerProxy up) throws InstallException {
		capture(up);
	}

	private static void capture(IAProxy proxy) {
		// A fresh map on each run, so a null map means this step never ran.
		values = new HashMap<String, String>();
		// Names are split on commas without trimming, so spaces become part of a name.
		for (String name : proxy.substitute("$CAPTURE$").split(",")) {
			values.put(name, proxy.substitute("$" + name + "$"));
		}
	}

	/**
	 * No status message is shown for this step.
	 */
	public String getInstallStatusMessage() {
		return null;
	}

	public String getUninstallStatusMessage() {
		return null;
	}
}
