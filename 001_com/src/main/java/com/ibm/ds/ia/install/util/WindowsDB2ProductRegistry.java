/*
 * Finds DB2 copies, their products and features, and the DB2 Information Center under
 * HKEY_LOCAL_MACHINE through one shared Win32RegistryService. lookupCopies reads the default copy
 * from the DB2 root key and the named copies under InstalledCopies, folding a named copy that
 * equals the default into it. lookupProducts and lookupFeatures then take one of those copies and
 * read its subkeys or value names. Every version comes from getVersion, which reads a
 * CurrentVersion key and reuses one buffer held by the singleton.
 */
package com.ibm.ds.ia.install.util;

import com.installshield.product.SoftwareVersion;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents/wraps DB2 on Windows systems. An instance of this class can be used for the lookup of DB2 copies and the
 * installed components inside of these copies.
 */
public class WindowsDB2ProductRegistry extends DB2ProductRegistry {

	/**
	 * Hive code given to every registry call; the literal 4 in lookupCopies is this same value.
	 */
	private static final int HKEY_LOCAL_MACHINE = 4;

	/**
	 * Lazily built singleton: the service passed on the first getInstance call is kept, and later
	 * arguments are ignored.
	 */
	private static transient WindowsDB2ProductRegistry registry;

	private final transient Win32RegistryService winRegistry;

	/**
	 * Scratch space cleared at the start of each getVersion call, so two getVersion calls must not
	 * run at once on this instance.
	 */
	private final transient StringBuffer formattedVersion = new StringBuffer(8);

	private WindowsDB2ProductRegistry(Win32RegistryService winRegistryService) {
		this.winRegistry = winRegistryService;
	}

	public static WindowsDB2ProductRegistry getInstance(Win32RegistryService service) throws ServiceException {
		if (registry == null) {
			registry = new WindowsDB2ProductRegistry(service);
		}
		return registry;
	}

	/**
	 * Returns only copies that have a version, with the default copy first when present. Any
	 * exception stops the scan but keeps the copies gathered so far.
	 */
	protected DB2Component[] lookupCopies() {
		Set copies = new LinkedHashSet(4);
		try {
			String rootKey = "SOFTWARE\\IBM\\DB2";
			if (this.winRegistry.keyExists(4, rootKey)) {
				String defaultVersionKey = rootKey + "\\CurrentVersion";
				WindowsDB2Copy defaultCopy = null;
				// The default copy exists only when the root key itself holds a DB2 Path Name. Its
				// version comes from SOFTWARE\IBM\DB2\CurrentVersion.
				if (this.winRegistry.valueExists(4, rootKey, "DB2 Path Name")) {
					defaultCopy = new WindowsDB2Copy();
					defaultCopy.installLocation = this.winRegistry.getStringValue(4, rootKey, "DB2 Path Name", true);
					defaultCopy.version = getVersion(defaultVersionKey);
					defaultCopy.defaultCopy = true;
					defaultCopy.setName("(Default)");
					defaultCopy.setExisting(true);
					// full path of warehouse.ast file
					File dweFlagFile = new File(appendFileSeparator(defaultCopy.installLocation) + "warehouse.ast");
					if (dweFlagFile.exists()) {
						defaultCopy.dweFile = dweFlagFile.getCanonicalPath();
					}

					copies.add(defaultCopy);
				}
				if (this.winRegistry.keyExists(HKEY_LOCAL_MACHINE, "SOFTWARE\\IBM\\DB2\\InstalledCopies")) {
					String[] copyNames = this.winRegistry.getSubkeyNames(HKEY_LOCAL_MACHINE,
							"SOFTWARE\\IBM\\DB2\\InstalledCopies");
					for (int i = 0; (copyNames != null) && (i < copyNames.length); i++) {
						String copyKey = "SOFTWARE\\IBM\\DB2\\InstalledCopies\\" + copyNames[i];
						String versionKey = copyKey + "\\CurrentVersion";
						if (this.winRegistry.valueExists(HKEY_LOCAL_MACHINE, copyKey, "DB2 Path Name")) {
							WindowsDB2Copy copy = new WindowsDB2Copy();
							copy.installLocation = this.winRegistry.getStringValue(HKEY_LOCAL_MACHINE, copyKey,
									"DB2 Path Name", true);
							copy.name = copyNames[i];
							copy.version = getVersion(versionKey);
							File dweFlagFile = new File(appendFileSeparator(copy.installLocation) + "warehouse.ast");
							if (dweFlagFile.exists()) {
								copy.dweFile = dweFlagFile.getCanonicalPath();
							}
							copy.setExisting(true);
							String elevateKey = copyKey + "\\Elevated";
							// Without an Elevated key, the copy's user falls back to
							// administrator.
							if (winRegistry.keyExists(HKEY_LOCAL_MACHINE, elevateKey)) {
								winRegistry.getKeyValueNames(HKEY_LOCAL_MACHINE, elevateKey);
								String user = winRegistry.getStringValue(HKEY_LOCAL_MACHINE, elevateKey, "", true);
								copy.setUser(user);
							} else {
								copy.setUser("administrator");
							}
							// A named copy equal to the default one is not added twice. Instead,
							// the default copy takes its name and user, which lets lookupFeatures
							// build an InstalledCopies path for it while lookupProducts still
							// reads the root key.
							if ((defaultCopy == null) || !copy.equals(defaultCopy)) {
								copies.add(copy);
							} else {
								defaultCopy.setName(copy.name);
								defaultCopy.setUser(copy.user);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Copies whose CurrentVersion key is missing have a null version and are dropped here.
		copies = skipInvalidCopies(copies);
		return (DB2Component[]) copies.toArray(new DB2Component[copies.size()]);
	}

	protected DB2Component[] lookupProducts(DB2Component copy) {
		Set products = new LinkedHashSet(4);
		try {
			// The default copy is read from the root key, and any other copy from its own
			// InstalledCopies subkey.
			String copyKey =
					(((WindowsDB2Copy) copy).isDefaultCopy()) ? "SOFTWARE\\IBM\\DB2"
							: "SOFTWARE\\IBM\\DB2\\InstalledCopies\\" + copy.getName();

			String copyLocation = copy.getInstallLocation();

			String winRegCopyLocation =
					this.winRegistry.getStringValue(HKEY_LOCAL_MACHINE, copyKey, "DB2 Path Name", true);

			// Products are listed only when the registry's path for the key still matches the
			// copy's location. File drops a trailing separator and on Windows compares without
			// case, so C:\SQLLIB\ and c:\sqllib match.
			if (this.winRegistry.keyExists(HKEY_LOCAL_MACHINE, copyKey)
					&& compareDirectoryPath(copyLocation, winRegCopyLocation)) {
				String[] subkeys = this.winRegistry.getSubkeyNames(HKEY_LOCAL_MACHINE, copyKey);

				// Accepts subkeys such as DB2 Enterprise Server Edition, whose first word is DB2,
				// WebSphere or InfoSphere followed by whitespace. Any other name passes only if it
				// equals DB2ProductRegistry.CLIENT.
				Pattern productNameRegexp = Pattern.compile("(DB2|WebSphere|InfoSphere)\\s.*");

				for (int i = 0; (subkeys != null) && (i < subkeys.length); i++) {

					Matcher m = productNameRegexp.matcher(subkeys[i]);

					// skip products which are not supported
					if (!m.matches()) {
						if (!DB2ProductRegistry.CLIENT.equals(subkeys[i])) {
							continue;
						}
					}
					String productKey = copyKey + "\\" + subkeys[i];
					String versionKey = productKey + "\\CurrentVersion";
					WindowsDB2Product product = new WindowsDB2Product();
					product.parent = copy;
					product.name = subkeys[i];
					// Unlike copies, products are kept even when getVersion returns null for a
					// missing CurrentVersion key.
					product.version = getVersion(versionKey);
					product.setInstallLocation(copy.getInstallLocation());
					if (this.winRegistry.valueExists(HKEY_LOCAL_MACHINE, versionKey, "ProductCode")) {
						product.productCode =
								this.winRegistry.getStringValue(HKEY_LOCAL_MACHINE, versionKey, "ProductCode", true);
					}
					if (this.winRegistry.valueExists(HKEY_LOCAL_MACHINE, versionKey, "Description")) {
						product.description =
								this.winRegistry.getStringValue(HKEY_LOCAL_MACHINE, versionKey, "Description", true);
					}
					product.setExisting(true);
					products.add(product);
				}
			}
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return (DB2Component[]) products.toArray(new DB2Component[products.size()]);
	}

	/**
	 * Find DB2 ICV9
	 */
	@Override
	public DB2Component lookupDB2ICV9() {
		// Returns null when the Information Center key is absent. Otherwise the install path is
		// read from the product key itself, while ProductCode and Description come from its
		// CurrentVersion subkey; the product gets no parent copy.
		WindowsDB2Product product = null;
		try {
			if (this.winRegistry.keyExists(HKEY_LOCAL_MACHINE, "SOFTWARE\\IBM\\DB2 Information Center Version 9.5")) {
				String productKey = "SOFTWARE\\IBM\\DB2 Information Center Version 9.5";
				String versionKey = productKey + "\\CurrentVersion";

				product = new WindowsDB2Product();

				product.name = "DB2 Information Center";

				product.version = getVersion(versionKey);

				if (this.winRegistry.valueExists(HKEY_LOCAL_MACHINE, productKey, "DB2_IC_PATH")) {
					String icV9InstallLocation =
							this.winRegistry.getStringValue(HKEY_LOCAL_MACHINE, productKey, "DB2_IC_PATH", true);

					product.setInstallLocation(icV9InstallLocation);
				}
				if (this.winRegistry.valueExists(HKEY_LOCAL_MACHINE, versionKey, "ProductCode")) {
					product.productCode =
							this.winRegistry.getStringValue(HKEY_LOCAL_MACHINE, versionKey, "ProductCode", true);
				}
				if (this.winRegistry.valueExists(HKEY_LOCAL_MACHINE, versionKey, "Description")) {
					product.description =
							this.winRegistry.getStringValue(HKEY_LOCAL_MACHINE, versionKey, "Description", true);
				}
				product.setExisting(true);
			}

		} catch (ServiceException e) {
			e.printStackTrace();
		}

		return product;
	}

	/**
	 * Returns null, not an empty array, when the COMPONENTS key is missing or a ServiceException
	 * occurs. Each value name under that key becomes one feature that inherits the copy's version
	 * and install location, and the path always goes through InstalledCopies using the copy's
	 * name.
	 */
	@Override
	@SuppressWarnings({"unchecked"})
	protected DB2Component[] lookupFeatures(DB2Component copy) {
		ArrayList _features = new ArrayList();
		try {
			String commentsKey = "SOFTWARE\\IBM\\DB2\\InstalledCopies\\" + copy.getName() + "\\COMPONENTS";

			if (!this.winRegistry.keyExists(HKEY_LOCAL_MACHINE, commentsKey)) {
				return null;
			}

			// Get entries of the key
			String[] FeatureNames = this.winRegistry.getKeyValueNames(HKEY_LOCAL_MACHINE, commentsKey);

			// Create DB2 feature objects
			for (int i = 0; i < FeatureNames.length; i++) {
				WindowsDB2Feature _feature = new WindowsDB2Feature();
				_feature.name = FeatureNames[i];
				_feature.parent = copy;
				_feature.version = copy.getVersion();
				_feature.installLocation = copy.installLocation;
				_feature.setExisting(true);
				_features.add(_feature);
			}

		} catch (ServiceException e) {
			e.printStackTrace();
			return null;
		}
		return (DB2Component[]) _features.toArray(new DB2Component[_features.size()]);
	}

	/**
	 * Lookup registry values for the specified DB2 component in order to retrieve the formatted version&#40;i.e. version&#41;
	 * and store it to a SoftwareVersion object.
	 * 
	 * @param parentKey The subkey of the registry for the specified DB2 component under HKEY_LOCAL_MACHINE.
	 * @return a SoftwareVersion object that describes the formatted version, or null if the key does not exist.
	 * @throws ServiceException when the registry proves problematic.
	 */
	private SoftwareVersion getVersion(String parentKey) throws ServiceException {
		// Each part is read only if the one before it exists, and is appended dot-separated as
		// SoftwareVersion returns it. A missing Release therefore stops the chain even when
		// Modification and Fix Level are present. Returns null only when parentKey does not exist;
		// with no Version value, the formatted string is empty.
		SoftwareVersion version = null;
		if (this.winRegistry.keyExists(HKEY_LOCAL_MACHINE, parentKey)) {
			version = new SoftwareVersion();

			this.formattedVersion.setLength(0);

			if (this.winRegistry.valueExists(HKEY_LOCAL_MACHINE, parentKey, "Version")) {
				version.setMajor(this.winRegistry.getStringValue(HKEY_LOCAL_MACHINE, parentKey, "Version", true));

				this.formattedVersion.append(version.getMajor());

				if (this.winRegistry.valueExists(HKEY_LOCAL_MACHINE, parentKey, "Release")) {
					version.setMinor(this.winRegistry.getStringValue(HKEY_LOCAL_MACHINE, parentKey, "Release", true));

					this.formattedVersion.append('.');
					this.formattedVersion.append(version.getMinor());

					if (this.winRegistry.valueExists(HKEY_LOCAL_MACHINE, parentKey, "Modification")) {
						version.setMaintenance(this.winRegistry.getStringValue(HKEY_LOCAL_MACHINE, parentKey,
								"Modification", true));

						this.formattedVersion.append('.');
						this.formattedVersion.append(version.getMaintenance());

						if (this.winRegistry.valueExists(HKEY_LOCAL_MACHINE, parentKey, "Fix Level")) {
							version.setUpdate(this.winRegistry.getStringValue(HKEY_LOCAL_MACHINE, parentKey,
									"Fix Level", true));

							this.formattedVersion.append('.');
							this.formattedVersion.append(version.getUpdate());
						}
					}
				}
			}

			version.setFormatted(this.formattedVersion.toString());
		}

		return version;
	}

	/**
	 * Make sure that the specified directory ends with a file separator character.
	 * 
	 * @param dir the directory to operate on.
	 * @return The original directory path with a file separator character appended, unless the original directory already
	 *         ends with a file separator character.
	 */
	private String appendFileSeparator(String dir) {
		// Requires a non-empty path, since an empty one makes charAt throw. A path ending in
		// either separator is returned unchanged; otherwise one is added, e.g. C:\SQLLIB becomes
		// C:\SQLLIB\ on Windows.
		char lastChar = dir.charAt(dir.length() - 1);
		return dir + ((lastChar == File.separatorChar || lastChar == '/') ? "" : File.separator);
	}

	/**
	 * Copies that are not of the defined format confuse the system. So lets skip them here.
	 * 
	 * @param copies the copies found in the registry
	 * @return the copies that have a version
	 */
	private Set skipInvalidCopies(Set copies) {
		// Builds a new ordered set so the surviving copies keep their registry order.
		Set _copies = new LinkedHashSet();
		for (Iterator iter = copies.iterator(); iter.hasNext();) {
			DB2Component copy = (DB2Component) iter.next();
			if (copy.getVersion() != null) {
				_copies.add(copy);
			}
		}
		return _copies;
	}

	/**
	 * Returns false when either path is null, because new File(null) throws a
	 * NullPointerException, which is caught here.
	 */
	private boolean compareDirectoryPath(String path1, String path2) {
		try {
			File f1 = new File(path1);
			File f2 = new File(path2);

			return f1.equals(f2);
		} catch (Exception e) {
			return false;
		}
	}

}
