package com.ibm.ds.ia.install.util.panel.consoleMode;

import com.ibm.ds.ia.install.util.service.ServiceProxy;
import com.ibm.ds.ia.install.util.variable.IAProxyConsoleAdapter;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;

/**
 * 
 * This class is actually common to respond to an IA console action.
 * 
 *
 */
public abstract class AbstractConsoleAction extends CustomCodeConsoleAction {
	/**
	 * The service for displaying messages.
	 */
	protected ConsoleUtils consoleUtils;

	/**
	 * This method returns the consoleUtils object.
	 * @return
	 */
	public ConsoleUtils getConsoleUtils() {
		return consoleUtils;
	}

	public void setConsoleUtils(ConsoleUtils consoleUtils) {
		this.consoleUtils = consoleUtils;
	}
	
	/**
	 * This is the setup which will be invoked by IA console engine.
	 * @return
	 */
	public final boolean setup() {
		// Runs before the proxy lookups below, so consoleProxy must already be set by the console
		// engine when setup is called.
		IAProxyConsoleAdapter ip = new IAProxyConsoleAdapter(consoleProxy);
		//initialize the VariableManagerProxy and ServiceProxy
		try 
		{
		    // Failures from either proxy are swallowed, so setup still reaches setupInitial even
		    // if these singletons could not be built.
		    VariableManagerProxy.getInstance(ip);
		    ServiceProxy.getInstance(ip);            	
		} 
		catch (Exception e) 
		{}
		// Fetched after the proxies so that subclasses can use consoleUtils inside setupInitial.
		consoleUtils = (ConsoleUtils)consoleProxy.getService(ConsoleUtils.class);
		
		// Subclasses hook in here, because setup itself is final; returning false reports a failed
		// setup to the engine.
		return setupInitial();
	}
	
	/**
	 * This is the initial setup method will be invoked.
	 * @return
	 */
	public boolean setupInitial(){
		return true;
	}
}
