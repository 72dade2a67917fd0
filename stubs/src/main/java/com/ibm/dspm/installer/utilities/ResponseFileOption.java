/*
 * Stand-in for the database tools installer's ResponseFileOption (com.ibm.dspm.installer.utilities),
 * outside code that cannot be had: one option of the response file that a recording run writes,
 * kept in the properties file named by the system property "responseFile"
 * (installer.properties in the working directory by default).
 */
package com.ibm.dspm.installer.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** One name and value of the response file. */
public class ResponseFileOption {

	private final String name;

	private final String value;

	public ResponseFileOption(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/** Writes the option to the response file; an option already there stays unless overwrite. */
	public void save(boolean overwrite) {
		File file = new File(System.getProperty("responseFile", "installer.properties"));
		Properties options = new Properties();
		try {
			if (file.isFile()) {
				try (InputStream in = new FileInputStream(file)) {
					options.load(in);
				}
			}
			if (overwrite || !options.containsKey(name)) {
				options.setProperty(name, value == null ? "" : value);
				try (OutputStream out = new FileOutputStream(file)) {
					options.store(out, null);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot record " + name + " in " + file, e);
		}
	}
}
