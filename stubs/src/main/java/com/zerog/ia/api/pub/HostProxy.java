/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

/** What the installer, uninstaller, panel and console proxies share: one host's store and services. */
public abstract class HostProxy implements IAProxy {

	final Host host;

	HostProxy(Host host) {
		this.host = host;
	}

	public String substitute(String text) {
		return host.substitute(text);
	}

	public Object getVariable(String name) {
		return host.get(name);
	}

	public Object setVariable(String name, Object value) {
		return host.set(name, value);
	}

	/** The host's text for a key: here the substituted value of the variable of that name. */
	public String getValue(String key) {
		Object value = host.get(key);
		return value == null ? "" : host.substitute(value.toString());
	}

	public String getValue(String key, Locale locale) {
		// The locale is ignored in this stub; the real proxy gives the key's text for that locale.
		return getValue(key);
	}

	public Object getService(Class serviceClass) {
		return host.getService(serviceClass);
	}

	public URL getResource(String name) {
		return ClassLoader.getSystemResource(name);
	}

	public File getTempDirectory() throws IOException {
		return host.getTempDirectory();
	}

	public File saveURLContentToFile(URL url) throws IOException {
		File file = File.createTempFile("resource", null, host.getTempDirectory());
		try (InputStream in = url.openStream()) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file;
	}

	/** Ends the run after the current step, with the given status. */
	public void abortInstallation(int status) {
		host.abortStatus = status;
		host.log("Installation aborted with status " + status);
	}

	public void setProgressTitle(String title) {
		progress(title);
	}

	public void setProgressDescription(String description) {
		progress(description);
	}

	public void setProgressStatusText(String text) {
		progress(text);
	}

	public void setProgressPercentage(float percent) {
		progress(Math.round(percent) + "%");
	}

	private void progress(String text) {
		if (!host.isMode("silent") && text != null) {
			IASys.out.println(text);
		}
	}
}
