/*
 * Logging contract, annotated as the Logger extension bean; its two overloads carry distinct
 * annotated names, one for plain text and one with an exception.
 */
package com.ibm.ds.ia.install.util.appSrv.extension;

import com.ibm.ds.ia.install.util.appSrv.ExtenBeanAnnotation;
import com.ibm.ds.ia.install.util.appSrv.ExtenMethodAnnotation;

@ExtenBeanAnnotation(domain="",name="Logger",reference=Object.class)
public interface ILogger {
	
	@ExtenMethodAnnotation(name="log")
	public void log(String info);
	
	@ExtenMethodAnnotation(name="logExeption")
	public void log(Exception e,String info);
}
