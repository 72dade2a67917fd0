package com.ibm.ds.ia.install.util;

/**
 * One feature of a DB2 copy on Windows, as the registry lists it.
 */
public class WindowsDB2Feature extends DB2Component {

	/**
	 * Same rule as UnixDB2Feature: name and version must both be non-null and match.
	 */
	public boolean equals(Object obj) {
		// super.equals must also hold before names and versions are compared.
		if (super.equals(obj) && obj instanceof WindowsDB2Feature) {
			WindowsDB2Feature feature = (WindowsDB2Feature) obj;
			return name != null && version != null && name.equals(feature.getName())
					&& version.equals(feature.getVersion());
		}
		return false;
	}

	public int hashCode() {
		// Hashes the name only. This agrees with equals, since equal features have equal names. A
		// null name hashes to 0.
		return name != null ? name.hashCode() : 0;
	}
}
