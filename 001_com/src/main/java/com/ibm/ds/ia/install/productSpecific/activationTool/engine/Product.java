/*
 * Declares one check on a directory path, passing or failing it.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.engine;

public interface Product {
	public boolean validateDir(String location);
}
