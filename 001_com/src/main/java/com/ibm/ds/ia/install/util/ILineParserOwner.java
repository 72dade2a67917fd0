/*
 * Accessor pair for an object that holds a replaceable ILineParser.
 */
package com.ibm.ds.ia.install.util;

public interface ILineParserOwner {

   public ILineParser getParser();
   public void setParser(ILineParser parser);
}
