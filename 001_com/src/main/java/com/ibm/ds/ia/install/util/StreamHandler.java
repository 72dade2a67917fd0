package com.ibm.ds.ia.install.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * This iteface is a handler of InputStream of a process unix which is called
 * through runtime.exec method. If we try to read the childprocess stdout
 * stderror stream in the main process, it must implements this interface
 * otherwise the occasional thread block maybe appear
 * 
 * 
 */
public interface StreamHandler {
	/**
	 * This method will be invoked for handling the InputStream object. Usually
	 * these objects are <code>getInputStream</code> and
	 * <code>getErrorStream</code> return value from <code>Process</code>.
	 * 
	 * @param ins
	 *            the stream to handle
	 * @throws IOException
	 *             the IOException
	 */
	public void handle(InputStream ins) throws IOException;
}
