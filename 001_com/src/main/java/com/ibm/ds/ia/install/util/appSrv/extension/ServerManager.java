/*
 * Contract for controlling an application server, annotated as the ServerManagement extension
 * bean, with boolean results for start, stop, restart and status.
 */
package com.ibm.ds.ia.install.util.appSrv.extension;

import com.ibm.ds.ia.install.util.appSrv.ExtenBeanAnnotation;
import com.ibm.ds.ia.install.util.appSrv.ExtenMethodAnnotation;

@ExtenBeanAnnotation(domain="",name="ServerManagement",reference=Object.class)
public interface ServerManager {
	
	@ExtenMethodAnnotation(name="startServer")
	public boolean startServer() throws Exception;
	
	@ExtenMethodAnnotation(name="stopServer")
	public boolean stopServer() throws Exception;
	
	/**
	 * The implementations shown restart a running server only when checkFlag is true; a stopped
	 * one is always started.
	 */
	@ExtenMethodAnnotation(name="restartServer")
	public boolean restartServer(boolean checkFlag) throws Exception;

	@ExtenMethodAnnotation(name="isServerRunning")
	public boolean isServerRunning() throws Exception;
	
}
