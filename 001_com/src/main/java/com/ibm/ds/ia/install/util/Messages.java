/*
 * Looks up user-visible text in an ordered list of property bundles, loaded from the system class
 * path for a chosen language. init loads each registered bundle name, trying the language suffix,
 * then _en, then the bare name. For languages other than English it also keeps an English copy of
 * the Warehouse/custom bundle as a last resort. getString searches the loaded bundles and then
 * that copy, and returns the key wrapped in '!' when nothing matches. getFormatted passes the
 * result through MessageFormat.
 */
package com.ibm.ds.ia.install.util;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class Messages {


	private static String _usingLocale ="en";
  	private static List<String> BUNDLE_NAMES = new ArrayList<String>();
  	private static ResourceBundle[] RESOURCE_BUNDLES;
  	
  	private static ResourceBundle _enBundle =null;
  	
  	static {
  		BUNDLE_NAMES.add("Warehouse/custom");
  		BUNDLE_NAMES.add("en/messages.properties");
  	}

	/**
	 * Names containing .properties are read as they are, without a language suffix. When the
	 * resolved name contains _en, the shared locale is reset to en, which changes the rest of that
	 * init: init("fr") with only custom_en present then loads every later bundle with _en first
	 * and skips the English fallback step.
	 */
	private static ResourceBundle getResourceBundle(String name)
			throws IOException {
		if (name.indexOf(".properties") != -1) {
			if (ClassLoader.getSystemResourceAsStream(name) == null) {
				return null;
			}
			return new PropertyResourceBundle(ClassLoader
					.getSystemResourceAsStream(name));
		}

		String usingResource = name + "_" + _usingLocale;
		InputStream is = ClassLoader.getSystemResourceAsStream(usingResource);
		if (is == null) {
			usingResource = name + "_en";
			is = ClassLoader.getSystemResourceAsStream(usingResource);
		}
		if (is == null) {
			usingResource = name;
			is = ClassLoader.getSystemResourceAsStream(usingResource);
		}
		if (is == null) {
			return null;
		}
        CommonLogger.log(CommonLogger.LogLevel.INFO, "using resource file:"+usingResource);
		if (usingResource.indexOf("_en") != -1) {
			_usingLocale = "en";
		}
		return new PropertyResourceBundle(is);
	}

	/**
	 * New names are appended after the existing ones in first-seen order, so getString gives them
	 * precedence.
	 */
	public static void init(String usingLanguage, String[] bundles) {
		for (String name : bundles) {
			if (!BUNDLE_NAMES.contains(name)) {
				BUNDLE_NAMES.add(name);
			}
		}
		init(usingLanguage);
	}

	/**
	 * Loads the registered resource bundles for the given language.
	 * 
	 * @param usingLanguage
	 */
	public static void init(String usingLanguage) {
		if (usingLanguage != null) {
			_usingLocale = usingLanguage;
		}
		List<ResourceBundle> tmpList = new ArrayList<ResourceBundle>();
		for (String name : BUNDLE_NAMES) {
			try {
				ResourceBundle tmpBundle = getResourceBundle(name);
				if (tmpBundle != null) {
					tmpList.add(tmpBundle);
				}
			} catch (Exception e) {
                CommonLogger.log(CommonLogger.LogLevel.ERROR, "Met error when load resourceBundle:",e);
			}
		}

		// _usingLocale is forced to en only for this lookup and then restored; when the locale is
		// en this block is skipped and _enBundle keeps any value from an earlier init.
		if (!"en".equals(_usingLocale)) {
			String currentLocale = _usingLocale;
			_usingLocale = "en";
			try {
				_enBundle = getResourceBundle("Warehouse/custom");
			} catch (IOException e) {
                CommonLogger.log(CommonLogger.LogLevel.ERROR, "Met error when load resourceBundle:",e);
			}
			_usingLocale = currentLocale;
		}

		RESOURCE_BUNDLES = tmpList.toArray(new ResourceBundle[0]);
	}

	private Messages() {
	}

	private static String getStringFromBundle(String key, ResourceBundle bundle) {
		if (bundle == null) {
			return null;
		}
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	/**
	 * Looks the key up in the loaded bundles, last registered first.
	 * 
	 * @param key
	 * @return the message, or the key enclosed in '!' when not found
	 */
	public static String getString(String key) {
		// Before any init call RESOURCE_BUNDLES is null, so getString("x") returns "!x!".
		if (RESOURCE_BUNDLES == null) {
			return '!' + key + '!';
		}
		String value = null;
		for (int i = RESOURCE_BUNDLES.length - 1; i >= 0; i--) {
			value = getStringFromBundle(key, RESOURCE_BUNDLES[i]);
			if (value != null) {
				return value;
			}
		}
		// fall back to the English bundle
		value = getStringFromBundle(key, _enBundle);

		if (value != null) {
			return value;
		}

		return '!' + key + '!';
	}
    
    public static String getString(String resourceBundle,String key) {
        try {
            // Uses the JVM default locale and ResourceBundle's own lookup, independent of init and
            // the registered names.
            ResourceBundle rb = ResourceBundle.getBundle(resourceBundle);
            return Messages.getString(rb, key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }

    public static String getString(ResourceBundle bundle, String key) {
        try {
            String value = bundle.getString(key);
            return value;
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
    public static String getFormatted(String key) {
        return Messages.getFormatted(key, null);
    }

    /**
     * A null argument array leaves placeholders such as {0} unreplaced, and MessageFormat treats
     * single quotes as escapes, so the text don't formats as dont. A pattern error returns the key
     * wrapped in '!'.
     */
    public static String getFormatted(String key, Object[] arguments) {
        try {
            return MessageFormat.format(getString(key), arguments);
        } catch (Exception e) {
            return '!' + key + '!';
        }
    }
}
