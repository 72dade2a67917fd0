/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The proxy the host hands to an action's uninstall. */
public class UninstallerProxy extends HostProxy {

	UninstallerProxy(Host host) {
		super(host);
	}

	/** What the install phase wrote through getLogOutput; empty when it wrote nothing. */
	public DataInput getLogInput() {
		File file = host.uninstallData();
		byte[] data = new byte[0];
		try {
			if (file.isFile()) {
				data = Files.readAllBytes(file.toPath());
			}
		} catch (IOException e) {
			host.log("Cannot read " + file + ": " + e);
		}
		return new DataInputStream(new ByteArrayInputStream(data));
	}
}
