/*
 * Holds one DB2 product found in the registry, with its product code and languages.
 */
package com.ibm.ds.ia.install.util;

public class WindowsDB2Product extends DB2Component {
	String productCode = null;

	String[] languages = null;

	public String[] getLanguages() {
		return languages;
	}

	public String getProductCode() {
		return productCode;
	}

	/**
	 * Equal products share name and version, so hashing by name alone keeps equal objects in one
	 * bucket.
	 */
	public boolean equals(Object obj) {
		if (super.equals(obj) && obj instanceof WindowsDB2Product) {
			WindowsDB2Product product = (WindowsDB2Product) obj;
			if ((this.name != null) && (this.version != null) && this.name.equals(product.getName())
					&& this.version.equals(product.getVersion())) {
				return true;
			}
		}
		return false;
	}

	public int hashCode() {
		if (this.name != null) {
			return this.name.hashCode();
		}
		return 0;
	}
}
