/*
 * Base for line parsers that keeps the owner given to the constructor in a protected field that
 * subclasses can use.
 */
package com.ibm.ds.ia.install.util;

import java.io.IOException;

public abstract class AbstractLineParser implements ILineParser {

	/**
	 * the owner of the parser
	 */
	protected ILineParserOwner parserOwner = null;

	public AbstractLineParser(ILineParserOwner parserOwner) {
		this.parserOwner = parserOwner;
	}

	public abstract void parseLine(String line) throws IOException;
}
