/*
 * Resolves a definition of the form type=number into the Identifier subclass in this package named
 * after the type with its first letter upper-cased plus Identifier; for example, "license=3" loads
 * LicenseIdentifier with expected value 3.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.engine;

public abstract class Identifier {

	public abstract boolean identify(Object contextObject);

	protected abstract void setExpectedValue(Object value);

	/**
	 * The definition must be non-null and contain '=', since both are used before the try; a
	 * missing class or a non-integer value returns null.
	 */
	public static Identifier getIndetifier(String definition) {
		String type = definition.substring(0, definition.indexOf("="));
		String className = type.replaceFirst(String.valueOf(type.charAt(0)), String.valueOf(Character.toUpperCase(type.charAt(0)))) + "Identifier";
		try {
			Class clazz = Class.forName("com.ibm.ds.ia.install.productSpecific.activationTool.engine." + className);
			Identifier tmp_iden = (Identifier) clazz.newInstance();
			tmp_iden.setExpectedValue(Integer.valueOf((definition.substring(definition.indexOf("=") + 1, definition.length()))));
			return tmp_iden;
		} catch (Exception e) {
			return null;
		}

	}
}
