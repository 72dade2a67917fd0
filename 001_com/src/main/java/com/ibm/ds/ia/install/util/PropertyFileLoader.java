package com.ibm.ds.ia.install.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * This class load Java Properties File by given file name, If the Properties
 * File is loaded before, just ignore the loading process
 * 
 */
public class PropertyFileLoader {
	private String propertyFile = null;
	private Properties properties = null;
	/**
	 * One loader per exact file name string, so "a.properties" and "./a.properties" get separate
	 * loaders; HashMap access here is not synchronized.
	 */
	private static Map<String, PropertyFileLoader> instancePool = new HashMap<String, PropertyFileLoader>(
			8);

	/**
	 * The constructor of this class, never use it
	 */
	private PropertyFileLoader() {
	}

	/**
	 * Return the currently loaded properties file
	 * 
	 * @return the propertyFile the currently loaded property that will be load
	 *         the specified properties file, if there is not, will use the <br>
	 *         given constructor parameter "propertiesFile"
	 */
	public String getPropertyFile() {
		return propertyFile;
	}

	/**
	 * Set the properties file
	 * 
	 * @param propertyFile
	 *            the propertyFile to set
	 */
	public void setPropertyFile(String propertyFile) {
		this.propertyFile = propertyFile;
	}

	/**
	 * Returns the loaded properties
	 * 
	 * @return the properties the loaded properties
	 */
	public Properties getProperties() {
		return properties;
	}

	/**
	 * Load the properties from properties file
	 * 
	 * @param cache
	 *            whether enable the cache
	 * @return the properties object
	 * @throws IOException
	 *             if file is not exist or no privileges to open
	 */
	public Properties load(boolean cache) throws IOException {
		// The first call always reads the file; later calls with cache true reuse the same object,
		// and with cache false they reload into the same Properties, so keys removed from the file
		// stay set.
		if (properties == null) {
			properties = new Properties();
		} else if (cache) {
			return properties;
		}
		InputStream is = new FileInputStream(propertyFile);
		try {
			properties.load(is);
		} finally {
			is.close();
		}
		return properties;
	}

	/**
	 * Load the loaded Properties as system properties, the item will be reset
	 * existing properties
	 * 
	 * @param cache
	 *            whether enable the cache
	 * @throws IOException
	 *             if there is no file loaded, with valid file name
	 * @return the loaded property size
	 */
	public int loadAsSystemProperties(boolean cache) throws IOException {
		return loadAsSystemProperties(cache, true);
	}

	/**
	 * Load the loaded Properties as system properties
	 * 
	 * @param cache
	 *            whether enable the cache
	 * @param resetExistsing
	 *            true to load items may reset the existing system properties or
	 *            false not.
	 * @throws IOException
	 *             if there is no file loaded, with valid file name
	 * @return the loaded property size
	 */
	public int loadAsSystemProperties(boolean cache, boolean resetExistsing)
			throws IOException {
		properties = load(cache);
		Enumeration myEnum = properties.keys();
		String key = null, value = null;

		while (myEnum.hasMoreElements()) {
			key = (String) myEnum.nextElement();
			value = properties.getProperty(key);
			// if it is not set, don't reset sytem properties
			if (!resetExistsing && System.getProperty(key) != null) {
				// With resetExistsing false a key that is already set keeps its current value;
				// the others are loaded from the file.
				value = System.getProperty(key);
			}
			// Keys that end up with no value are skipped, because System.setProperty rejects a
			// null value.
			if (value != null) {
				System.setProperty(key, value);
			}
		}
		// Counts every key in the file, not just those written to the system properties.
		return properties.size();
	}

	/**
	 * Returns the instance of <code>PropertyFileLoader</code> by given property
	 * file name
	 * 
	 * @param propertyFile
	 *            the property file for new instance
	 * @return the instance of <code>PropertyFileLoader</code> by given parameter
	 *         <code>propertyFile</code>.
	 */
	public static PropertyFileLoader getInstance(String propertyFile) {
		// Null or blank names return null instead of a loader, so callers must check the result.
		if (propertyFile == null || propertyFile.trim().length() <= 0) {
			return null;
		}
		PropertyFileLoader pfl = instancePool.get(propertyFile);
		if (pfl == null) {
			pfl = new PropertyFileLoader();
			// The name is stored untrimmed; the trim above only tests for blankness.
			pfl.propertyFile = propertyFile;
			instancePool.put(propertyFile, pfl);
		}
		return pfl;
	}

}
