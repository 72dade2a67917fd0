/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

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
}
