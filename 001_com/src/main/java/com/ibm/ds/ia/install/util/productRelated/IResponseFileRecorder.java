/*
 * Records a set of installer variables under a title, in a product-specific way.
 */
package com.ibm.ds.ia.install.util.productRelated;

public interface IResponseFileRecorder {
	void record(String[] ia_vars, String title) throws Exception;
}
