/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Records which variables go into a response file, grouped under a title. */
public class ReplayVariableService {

	private final Map<String, List<String>> titles = new LinkedHashMap<String, List<String>>();

	public void register(String[] variableNames, String title) {
		List<String> names = titles.get(title);
		if (names == null) {
			names = new ArrayList<String>();
			titles.put(title, names);
		}
		for (String name : variableNames) {
			if (!names.contains(name)) {
				names.add(name);
			}
		}
	}

	/** Writes each title as a comment, then its variables as NAME=value, as a properties file. */
	void write(Host host, File file) throws IOException {
		try (PrintWriter out = new PrintWriter(file, "ISO-8859-1")) {
			for (Map.Entry<String, List<String>> title : titles.entrySet()) {
				out.println("# " + title.getKey());
				for (String name : title.getValue()) {
					Object value = host.get(name);
					out.println(escape(Host.key(name), true) + "=" + escape(value == null ? "" : value.toString(), false));
				}
			}
		}
	}

	/** The escapes of a properties file, so that Properties.load gives the text back. */
	private static String escape(String text, boolean key) {
		StringBuilder b = new StringBuilder();
		for (char c : text.toCharArray()) {
			if ("\\=:#!".indexOf(c) >= 0 || c == ' ' && (key || b.length() == 0)) {
				b.append('\\').append(c);
			} else if (c < 0x20 || c > 0x7e) {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		return b.toString();
	}
}
