/*
 * Callback contract for consuming text one line at a time, letting IOException propagate.
 */
package com.ibm.ds.ia.install.util;

import java.io.IOException;

public interface ILineParser {
   public void parseLine(String line) throws IOException;
}
