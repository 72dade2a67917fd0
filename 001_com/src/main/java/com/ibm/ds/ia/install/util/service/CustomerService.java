/*
 * Service of the CUSTOMER type that registers its class with ServiceProxy when loaded;
 * addDependency ignores its arguments and routes "runSimpleCommand" to a new CommandInvoker.
 */
package com.ibm.ds.ia.install.util.service;

import com.ibm.ds.ia.install.util.CommandInvoker;

public class CustomerService extends CommonService{
	
	static{
		ServiceProxy.registerService(CustomerService.class);
	}
	
	public void addDependency(Object...dependence)  throws ServiceException{
		registerInvoker("runSimpleCommand", new CommandInvoker());
	}	

	@Override
	protected void setMyType() {	
		type = serviceType.CUSTOMER;
	}
}
