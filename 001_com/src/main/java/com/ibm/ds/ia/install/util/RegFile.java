package com.ibm.ds.ia.install.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The registry file generator which is used to generate registry file during
 * processing :
 * <ol>
 * <li>1. Parse the template registry file, parse into entries</li>
 * <li>2. Get all path</li>
 * <li>3. according all path, to fill the entries value</li>
 * <li>4. export all entries value to reg file</li>
 * </ol>
 * 
 */
public class RegFile {
	private Map<String, Map<String, String>> entries;
	private String registryEditorVersion = "Windows Registry Editor Version 5.00";
	private Map<String, String> replacedMap = new HashMap<String, String>();

	/**
	 * Returns the registry editor version, in general, it is
	 * <code>Windows Registry Editor Version 5.00</code>
	 * 
	 * @return the registryEditorVersion
	 */
	public String getRegistryEditorVersion() {
		return registryEditorVersion;
	}

	/**
	 * Sets the registry editor version
	 * 
	 * @param registryEditorVersion
	 *            the registryEditorVersion to set
	 */
	public void setRegistryEditorVersion(String registryEditorVersion) {
		this.registryEditorVersion = registryEditorVersion;
	}

	/**
	 * Constructor <code>Regfile</code> with an given entries map which include
	 * paths and items, generally, this <code>entries</code> was constructed by
	 * template reg file.
	 * 
	 * @param entries
	 *            the registry entries which includes all paths and items
	 */
	public RegFile(Map<String, Map<String, String>> entries) {
		this.entries = entries;
	}

	/**
	 * Returns registry value replaced map
	 * 
	 * @return the replacedMap
	 */
	public Map<String, String> getReplacedMap() {
		return replacedMap;
	}

	/**
	 * Sets registry value replaced map
	 * 
	 * @param replacedMap
	 *            the replacedMap to set
	 */
	public void setReplacedMap(Map<String, String> replacedMap) {
		this.replacedMap = replacedMap;
	}

	/**
	 * 
	 * Constructor: load a template registry file into <code>entries</code> map
	 * 
	 * @param templateFileStream
	 * @throws IOException
	 */
	public RegFile(InputStream templateFileStream) throws IOException {
		loadTemplateFile(templateFileStream);
	}

	/**
	 * Constructor: load a template registry file into <code>entries</code> map
	 * include replacedMap
	 * 
	 * @param templateFileStream
	 * @param replacedMap
	 * @throws IOException
	 */
	public RegFile(InputStream templateFileStream,
			Map<String, String> replacedMap) throws IOException {
		setReplacedMap(replacedMap);
		loadTemplateFile(templateFileStream);
	}

	/**
	 * Constructor: load a template registry file into <code>entries</code> map
	 * 
	 * @param templateFile
	 * @throws IOException
	 */
	public RegFile(String templateFile) throws IOException {
		loadTemplateFile(templateFile);
	}

	/**
	 * Load the given reg-format inputstream into entries list
	 * 
	 * @param stream
	 * @throws IOException
	 */
	private void loadTemplateFile(InputStream stream) throws IOException {
		// Reuses the map passed to the map constructor or filled by an earlier load, so a path
		// seen again replaces its items.
		entries = (entries == null) ? new HashMap<String, Map<String, String>>()
				: entries;

		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(stream, "US-ASCII"));
		String allLine = null;
		String currentPath = null;

		while ((allLine = bufferedReader.readLine()) != null) {
			allLine = allLine.trim();
			// A section header such as "[HKEY_X\\Y]" becomes the path "HKEY_X\\Y"; the closing
			// bracket is assumed to be the last character.
			if (allLine.startsWith("[")) {
				// for new item
				currentPath = allLine.substring(1, allLine.length() - 1);
				entries.put(currentPath, new HashMap<String, String>());
			} else if (allLine.startsWith("@") || allLine.startsWith("\"")) {

				// Splits on the first "=", so a quoted name that holds "=" is cut short.
				int splitPos = allLine.indexOf("=");
				// get item
				String key = allLine.startsWith("@") ? allLine.substring(0,
						splitPos) : allLine.substring(1, splitPos - 1);
				// get value
				String value = allLine.substring(splitPos + 1, allLine.length());
				// If there is a replacement for the value, use it instead
				value = replacedMap.get(value) == null ? value
						: updatePathString(replacedMap.get(value));
				// A value line before any header has a null currentPath and throws
				// NullPointerException.
				entries.get(currentPath).put(key, value);
			}

		}
	}

	/**
	 * Load Registry file into entries
	 * 
	 * @param file
	 * @throws IOException
	 */
	private void loadTemplateFile(String file) throws IOException {
		entries = (entries == null) ? new HashMap<String, Map<String, String>>()
				: entries;
		InputStream stream = new FileInputStream(file);
		try {
			loadTemplateFile(stream);
		} finally {
			stream.close();
		}
	}

	/**
	 * Returns all registry paths
	 * 
	 * @return all registry paths
	 */
	public List<String> getAllPath() {

		if (entries == null) {
			return new ArrayList<String>();
		}
		Iterator i = entries.entrySet().iterator();
		List<String> allPath = new ArrayList<String>();
		while (i.hasNext()) {
			Map.Entry<String, Map<String, String>> entry = (Map.Entry<String, Map<String, String>>) i
					.next();
			allPath.add(entry.getKey());
		}
		return allPath;
	}

	/**
	 * Set value into given path location
	 * 
	 * @param path
	 * @param item
	 * @param value
	 */
	public void setValue(String path, String item, String value) {
		Map<String, String> pair = entries.get(path);
		if (pair == null) {
			pair = new HashMap<String, String>();
			entries.put(path, pair);
		}
		pair.put(item, updatePathString(value));
	}

	/**
	 * Export all current registry paths/items/values into defined reg file
	 * 
	 * @param regFile
	 * @throws IOException
	 */
	public void exportToRegFile(File regFile) throws IOException {
		if (entries == null) {
			return;
		}
		// The old file is removed first so the written file holds only the current entries.
		if (regFile.exists()) {
			regFile.delete();
		}
		OutputStream os = new FileOutputStream(regFile);
		BufferedWriter bufferedWriter = new BufferedWriter(
				new OutputStreamWriter(os, "US-ASCII"));

		bufferedWriter.write(registryEditorVersion);
		bufferedWriter.newLine();
		bufferedWriter.newLine();
		Iterator it = entries.entrySet().iterator();
		Map.Entry<String, Map<String, String>> entry = null;
		Map.Entry<String, String> itemEntry = null;
		Iterator itemIt = null;
		while (it.hasNext()) {
			entry = (Map.Entry<String, Map<String, String>>) it.next();
			// HashMap order is used, so the order of sections and items in the output is not
			// fixed.
			bufferedWriter.write("[" + entry.getKey() + "]");
			bufferedWriter.newLine();
			itemIt = entry.getValue().entrySet().iterator();

			while (itemIt.hasNext()) {
				itemEntry = (Map.Entry) itemIt.next();

				// The default value "@" is written bare; every other name is put back in double
				// quotes.
				bufferedWriter.write(itemEntry.getKey().equals("@") ? itemEntry
						.getKey() : "\"" + itemEntry.getKey() + "\"");
				bufferedWriter.write("=");
				bufferedWriter.write(itemEntry.getValue());
				bufferedWriter.newLine();
			}
			bufferedWriter.newLine();
		}

		bufferedWriter.close();
	}

	/**
	 * Export all current registry paths/items/values into defined reg file
	 * 
	 * @param file
	 * @throws IOException
	 */
	public void exportToRegFile(String file) throws IOException {
		exportToRegFile(new File(file));
	}

	/**
	 * Delete all registry entities
	 * 
	 * @param regFile
	 * @throws IOException
	 */
	public void exportDeleteAllRegFile(File regFile) throws IOException {
		if (entries == null) {
			return;
		}

		if (regFile.exists()) {
			regFile.delete();
		}

		OutputStream os = new FileOutputStream(regFile);
		BufferedWriter bufferedWriter = new BufferedWriter(
				new OutputStreamWriter(os, "US-ASCII"));

		bufferedWriter.write(registryEditorVersion);
		bufferedWriter.newLine();
		bufferedWriter.newLine();
		Iterator it = entries.entrySet().iterator();
		Map.Entry<String, Map<String, String>> entry = null;

		while (it.hasNext()) {
			entry = (Map.Entry<String, Map<String, String>>) it.next();
			// "[-path]" is the reg-file form that deletes the whole key when imported.
			bufferedWriter.write("[-" + entry.getKey() + "]");
			bufferedWriter.newLine();
			bufferedWriter.newLine();
		}

		bufferedWriter.close();
	}

	/**
	 * Delete all registry entities
	 * 
	 * @param file
	 * @throws IOException
	 */
	public void exportDeleteAllRegFile(String file) throws IOException {
		if (entries == null) {
			return;
		}
		exportDeleteAllRegFile(new File(file));
	}

	/**
	 * A Windows path will be converted to use forward slashes<br>
	 * For instance:<br>
	 * replace original path and text:<br>
	 * C:\\Program Files\\LightsOut.class<br>
	 * Moved to <br>
	 * C:/Program Files/LightsOut.class<br>
	 * 
	 * @param path
	 */
	public static String updatePathString(String path) {

		String tmpPath = path;
		// Surrounding quotes are removed only for the pattern test; the returned string keeps
		// them.
		if (path.startsWith("\"")) {
			tmpPath = path.trim().substring(1, path.trim().length() - 1);
		}
		// Matches a drive letter followed by one or more backslash-separated parts and an optional
		// trailing backslash, e.g. C:\\Program Files\\x.dll becomes C:/Program Files/x.dll.
		String pattern = "\\S*[a-zA-Z]:((\\\\)[a-zA-Z0-9_\\-\\s\\.]+)+(\\\\){0,1}$";
		if (tmpPath.matches(pattern)) {
			return path.replaceAll("\\\\", "/");
		}
		return path;

	}

	public static void main(String[] args) throws IOException {
		String replacedValue = "\"file:///C:/ODBO/IBMDB2WMDX.dll\"=\"file:///C:\\Program Files\\IBM\\ISWarehouse2\\CubingServices\\odbo\\IBMDB2WMDX.dll\";\"c:\\ODBO\\IBMDB2WODBO.dll\"=\"C:\\Program Files\\IBM\\ISWarehouse2\\CubingServices\\odbo\\IBMDB2WMDX.dll\";\"C:\\temp\\\"=\"C:\\Program Files\\IBM\\ISWarehouse2\\CubingServices\\odbo\\\"";

		String[] valueSet = replacedValue.split(";");
		Map<String, String> replacedMap = new HashMap<String, String>();
		int tmpPos = 0;
		for (String line : valueSet) {
			tmpPos = line.indexOf("=");
			replacedMap.put(line.substring(0, tmpPos), line.substring(
					tmpPos + 1, line.length()));

		}
		System.out.println(replacedMap.keySet().toString());
		System.out.println(replacedMap.values().toString());
		File originalRegFile = new File(
				"D:\\Work\\Cobra_ODBO\\Cobra ODBO build\\misc\\odbo_install_x86_ansi_v952.reg");
		RegFile regFile = new RegFile(new FileInputStream(originalRegFile),
				replacedMap);
		regFile.exportToRegFile("c:\\test.reg");

	}

}
