/*
 * Abstract source of the priced features that Engine runs its operations on.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.engine;

import java.util.List;

public abstract class Parser {
	public abstract List<PricedFeature> parse();
}
