/*
 * Stand-in for the other vendor's installer service Win32RegistryService, outside code that cannot
 * be had. The Windows registry is a store kept in memory for the run: it starts with the keys of the
 * .reg file named by the system property "win32.registry", if set, and every change is seen by the
 * next call. Hives as the callers pass them: 3 is HKEY_CURRENT_USER, 4 is HKEY_LOCAL_MACHINE.
 */
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.ServiceException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** Reads and writes the Windows registry. */
public class Win32RegistryService {

	/** Key path (hive\key) to its values by name ("" is the default value); case is ignored. */
	private static Map<String, Map<String, Object>> keys;

	private static synchronized Map<String, Map<String, Object>> keys() {
		if (keys == null) {
			keys = new TreeMap<String, Map<String, Object>>(String.CASE_INSENSITIVE_ORDER);
			String file = System.getProperty("win32.registry");
			if (file != null) {
				try {
					load(Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8));
				} catch (IOException e) {
					throw new IllegalStateException("Cannot read the registry file " + file, e);
				}
			}
		}
		return keys;
	}

	/** Loads the lines of a .reg file: [key], [-key], "name"="text", "name"=dword:hex, @="text". */
	private static void load(List<String> lines) {
		Map<String, Object> current = null;
		for (String line : lines) {
			line = line.trim();
			if (line.startsWith("[-") && line.endsWith("]")) {
				remove(line.substring(2, line.length() - 1), true);
				current = null;
			} else if (line.startsWith("[") && line.endsWith("]")) {
				current = create(line.substring(1, line.length() - 1));
			} else if (current != null && (line.startsWith("\"") || line.startsWith("@"))) {
				int eq = line.startsWith("@") ? 1 : line.indexOf("\"=") + 1;
				String name = line.startsWith("@") ? "" : unquote(line.substring(0, eq));
				String data = line.substring(eq + 1);
				current.put(name, data.startsWith("dword:") ? (Object) (int) Long.parseLong(data.substring(6), 16)
						: unquote(data));
			}
		}
	}

	private static String unquote(String text) {
		return text.substring(1, text.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
	}

	private static Map<String, Object> create(String path) {
		Map<String, Object> values = keys.get(path);
		if (values == null) {
			values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
			keys.put(path, values);
			int slash = path.lastIndexOf('\\');
			if (slash > 0) {
				create(path.substring(0, slash));
			}
		}
		return values;
	}

	private static void remove(String path, boolean recursive) {
		for (String key : new ArrayList<String>(keys.keySet())) {
			if (key.equalsIgnoreCase(path) || (recursive && key.toLowerCase().startsWith(path.toLowerCase() + "\\"))) {
				keys.remove(key);
			}
		}
	}

	private static String path(int hive, String key) throws ServiceException {
		String root = hive == 4 ? "HKEY_LOCAL_MACHINE" : hive == 3 ? "HKEY_CURRENT_USER" : null;
		if (root == null) {
			throw new ServiceException("Unknown registry hive " + hive);
		}
		return key == null || key.length() == 0 ? root : root + "\\" + key;
	}

	private static Map<String, Object> values(int hive, String key) throws ServiceException {
		Map<String, Object> values = keys().get(path(hive, key));
		if (values == null) {
			throw new ServiceException("No registry key " + path(hive, key));
		}
		return values;
	}

	private static Object value(int hive, String key, String name) throws ServiceException {
		Object value = values(hive, key).get(name);
		if (value == null) {
			throw new ServiceException("No registry value " + name + " in " + path(hive, key));
		}
		return value;
	}

	public boolean keyExists(int hive, String key) throws ServiceException {
		return keys().containsKey(path(hive, key));
	}

	public boolean valueExists(int hive, String key, String name) throws ServiceException {
		return keyExists(hive, key) && values(hive, key).containsKey(name);
	}

	public String getStringValue(int hive, String key, String name, boolean expand) throws ServiceException {
		// The expand flag is ignored in this stub, so stored text comes back as is; the real
		// service expands environment references in it when expand is true.
		return value(hive, key, name).toString();
	}

	public int get32BitValue(int hive, String key, String name) throws ServiceException {
		Object value = value(hive, key, name);
		if (!(value instanceof Integer)) {
			throw new ServiceException("The registry value " + name + " is not a number");
		}
		return (Integer) value;
	}

	public String[] getSubkeyNames(int hive, String key) throws ServiceException {
		String prefix = path(hive, key) + "\\";
		values(hive, key);
		Set<String> names = new LinkedHashSet<String>();
		for (String path : keys().keySet()) {
			if (path.toLowerCase().startsWith(prefix.toLowerCase())) {
				names.add(path.substring(prefix.length()).split("\\\\")[0]);
			}
		}
		return names.toArray(new String[0]);
	}

	public String[] getKeyValueNames(int hive, String key) throws ServiceException {
		return values(hive, key).keySet().toArray(new String[0]);
	}

	public synchronized void createKey(int hive, String parentKey, String subKey) throws ServiceException {
		keys();
		create(path(hive, parentKey) + "\\" + subKey);
	}

	/** Deleting a key that does not exist does nothing; one with subkeys needs recursive. */
	public synchronized void deleteKey(int hive, String parentKey, String subKey, boolean recursive)
			throws ServiceException {
		String path = path(hive, parentKey) + "\\" + subKey;
		if (!recursive && keyExists(hive, parentKey + "\\" + subKey) && getSubkeyNames(hive, parentKey + "\\" + subKey).length > 0) {
			throw new ServiceException("The registry key " + path + " has subkeys");
		}
		keys();
		remove(path, true);
	}
}
