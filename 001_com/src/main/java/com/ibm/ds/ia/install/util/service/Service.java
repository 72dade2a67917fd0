/*
 * Contract shared by the proxy and the concrete services: add dependencies first, then invoke
 * methods by name; getInvoker exposes the name-to-implementor map.
 */
package com.ibm.ds.ia.install.util.service;

import java.util.Map;

public interface Service {
	enum serviceType{
		CUSTOMER,IA,
	}
	public void addDependency(Object...dependence) throws ServiceException;
	public Object invoke(String method,Object... args) throws ServiceException;
	public Map<String,Object> getInvoker();
}
