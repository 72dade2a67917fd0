/*
 * Implements the logging contract by forwarding both log calls to the common logger at INFO level,
 * passing the exception along in the second.
 */
package com.ibm.ds.ia.install.util.appSrv.extension;

import com.ibm.ds.ia.install.util.CommonLogger;

public class LoggerAdapter implements ILogger{

	public void log(String info){
		CommonLogger.log(CommonLogger.ILogLevel.INFO, info);
	}
	public void msg(String info){
	}
	

	public void print(String msg) {
	}

	public void println(String msg) {
	}

	public void log(Exception e,String info) {		
		CommonLogger.log(CommonLogger.ILogLevel.INFO, info, e);
	}

}
