/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

import com.installshield.boot.CoreFileUtils;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.platform.win32.Win32Service;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.security.SecurityService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The state of one installer run that all proxies share: the variable store, the services, the
 * install log and the abort status.
 */
class Host {

	private static final Pattern VARIABLE = Pattern.compile("\\$([A-Za-z0-9_.]+)\\$");

	private final Map<String, Object> variables = new HashMap<String, Object>();

	private final Map<Class, Object> services = new HashMap<Class, Object>();

	private final List<String> installLog = new ArrayList<String>();

	private File tempDirectory;

	/** Set by abortInstallation: the status the run ends with. */
	Integer abortStatus;

	Host(String mode) {
		set("INSTALLER_UI", mode);
		set("INSTALLER_LAUNCH_DIR", System.getProperty("user.dir"));
		set("INSTALLER_LOCALE", Locale.getDefault().getLanguage());
		boolean windows = System.getProperty("os.name").toLowerCase().contains("windows");
		set("PROGRAMS_DIR", windows ? "C:\\Program Files" : "/opt");
		set("USER_INSTALL_DIR", "$PROGRAMS_DIR$" + File.separator + "Product");
		services.put(CustomError.class, new CustomError(this));
		services.put(ReplayVariableService.class, new ReplayVariableService());
		services.put(InstallShieldUniversalRegistry.class, new InstallShieldUniversalRegistry());
		services.put(SecurityService.class, new SecurityService());
		services.put(FileService.class, new FileService());
		services.put(CoreFileUtils.class, new CoreFileUtils());
		services.put(Win32RegistryService.class, new Win32RegistryService());
		services.put(Win32Service.class, new Win32Service());
	}

	/** "X" and "$X$" name the same variable. */
	static String key(String name) {
		if (name.length() > 1 && name.startsWith("$") && name.endsWith("$")) {
			return name.substring(1, name.length() - 1);
		}
		return name;
	}

	Object get(String name) {
		return variables.get(key(name));
	}

	Object set(String name, Object value) {
		return variables.put(key(name), value);
	}

	/** Replaces each $NAME$ with its value, resolving nested references; unknown names give "". */
	String substitute(String text) {
		return substitute(text, 0);
	}

	private String substitute(String text, int depth) {
		if (text == null || depth > 20) {
			return text;
		}
		Matcher m = VARIABLE.matcher(text);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			Object value = variables.get(m.group(1));
			String resolved = value == null ? "" : substitute(value.toString(), depth + 1);
			m.appendReplacement(out, Matcher.quoteReplacement(resolved));
		}
		m.appendTail(out);
		return out.toString();
	}

	Object getService(Class type) {
		return services.get(type);
	}

	void putService(Class type, Object service) {
		services.put(type, service);
	}

	boolean isMode(String mode) {
		return mode.equalsIgnoreCase(substitute("$INSTALLER_UI$"));
	}

	void log(String line) {
		installLog.add(line);
	}

	File getTempDirectory() throws IOException {
		if (tempDirectory == null) {
			tempDirectory = Files.createTempDirectory("installer").toFile();
		}
		return tempDirectory;
	}

	/** The data the install phase leaves for the uninstaller. */
	File uninstallData() {
		return new File(substitute("$USER_INSTALL_DIR$"), "Uninstall" + File.separator + "uninstall.dat");
	}

	/** Writes the install log to $INSTALL_LOG_DESTINATION$/$INSTALL_LOG_NAME$ when both are set. */
	void writeInstallLog() {
		String dir = substitute("$INSTALL_LOG_DESTINATION$");
		String name = substitute("$INSTALL_LOG_NAME$");
		if (dir.length() == 0 || name.length() == 0) {
			return;
		}
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		try (PrintWriter out = new PrintWriter(new FileOutputStream(file, true))) {
			for (String line : installLog) {
				out.println(line);
			}
		} catch (IOException e) {
			System.err.println("Cannot write the install log " + file + ": " + e);
		}
	}
}
