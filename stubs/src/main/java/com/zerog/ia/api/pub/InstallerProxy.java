/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The proxy the host hands to an action's install. */
public class InstallerProxy extends HostProxy {

	private DataOutputStream logOutput;

	InstallerProxy(Host host) {
		super(host);
	}

	/** Data written here is read back by the uninstaller's getLogInput. */
	public DataOutput getLogOutput() {
		if (logOutput == null) {
			File file = host.uninstallData();
			file.getParentFile().mkdirs();
			try {
				logOutput = new DataOutputStream(new FileOutputStream(file));
			} catch (IOException e) {
				throw new IllegalStateException("Cannot write " + file, e);
			}
		}
		return logOutput;
	}
}
