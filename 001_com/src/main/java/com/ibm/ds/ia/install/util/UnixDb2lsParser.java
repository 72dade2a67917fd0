/*
 * Base for db2ls line parsers; callers read the parsed copies, products and features through three
 * getters.
 */
package com.ibm.ds.ia.install.util;

public abstract class UnixDb2lsParser extends AbstractLineParser {
	public UnixDb2lsParser(ILineParserOwner parserOwner)
	{
		super(parserOwner);
	}

	public abstract DB2Component[] getCopies();
	public abstract DB2Component[] getProducts();
	public abstract DB2Component[] getFeatures();
}
