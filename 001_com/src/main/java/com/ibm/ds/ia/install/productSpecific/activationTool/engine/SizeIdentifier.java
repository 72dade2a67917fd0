/*
 * Compares the byte length of a named file against an expected size, reading all inputs from a
 * string map with "identifier", "location" and "name" entries. When the location is not a
 * directory, the file is read from a folder that JarFileHandler extracts, and that folder is
 * deleted in the finally block.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.engine;

import com.ibm.ds.ia.install.productSpecific.activationTool.util.FileHelper;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.JarFileHandler;

import java.io.File;
import java.util.Map;

/**
 * This class is used to check whether a file is of certain size in byte.
 */
public class SizeIdentifier extends Identifier {
	private int _expectedSize;

	/**
	 * Non-numeric text throws NumberFormatException.
	 */
	protected void setExpectedValue(Object value) {
		_expectedSize = Integer.parseInt(value.toString());
	}

	public boolean identify(Object comparedValue) {
		if (!(comparedValue instanceof Map)) {
			return false;
		}

		Map<String, String> keyMap = (Map<String, String>) comparedValue;
		String value = keyMap.get("identifier");
		// With no '=', indexOf gives -1, so substring starts at 0; "size=360" yields "360".
		int index = value.indexOf("=");
		value = value.substring(index + 1, value.length());
		setExpectedValue(value);

		long realSize = 0;
		File keyFile = null;
		try {
			keyFile = getFile(keyMap.get("location"), keyMap.get("name"));
			realSize = keyFile.length();
			if (!keyFile.exists())
				return false;
		} finally {
			// delete the extracted key if it came from a JAR
			File lFile = new File(keyMap.get("location"));
			if (!lFile.isDirectory()) {
				FileHelper.deleteDirectory(keyFile.getParentFile());
			}
		}

		return _expectedSize == realSize;
	}

	public File getFile(String location, String name) {
		File lFile = new File(location);
		JarFileHandler handler = new JarFileHandler();
		if (lFile.isDirectory())
			return new File(lFile, name);
		else {
			File temp = handler.extract(location);
			return new File(temp, name);
		}
	}

	public static void main(String[] args) {
		Identifier identifier = Identifier.getIndetifier("size=360");
		// Prints false, since an Integer is not a Map.
		System.out.println(identifier.identify(Integer.valueOf(300)));
	}
}
