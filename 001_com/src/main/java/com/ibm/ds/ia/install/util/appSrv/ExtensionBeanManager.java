/*
 * Defines a registry of beans and callable methods keyed by an optional domain joined to a name
 * with a colon. getInstance always returns the one ExtensionBeanManagerImp created when the class
 * initialises. Subclasses supply loading, registration, lookup and the single-key invoke, and the
 * overloads here build that key and delegate to it.
 */
package com.ibm.ds.ia.install.util.appSrv;

import com.ibm.ds.ia.install.util.appSrv.exception.NoConfigFileException;
import com.ibm.ds.ia.install.util.appSrv.extension.ILogger;

import java.io.File;
import java.io.InputStream;

public abstract class ExtensionBeanManager {
	
     static ExtensionBeanManager appServerConfigurator = new ExtensionBeanManagerImp();
    
     protected ILogger logger;
     
     static String DOMAIN_SPLITER = ":";
     
     boolean init = false;
     
	public boolean isInit() {
		return init;
	}

	public void setInit(boolean init) {
		this.init = init;
	}

	public abstract void init(File extConfigFile) throws NoConfigFileException;
     
     public abstract void init(InputStream extConfigStream) throws NoConfigFileException;
     
     public abstract void register(String domain, String beanName, Object bean) throws Exception;
     
     public abstract Object query(String domain, String beanName) throws Exception;
     
     public abstract Object invoke(String method, Object[] args) throws Exception;
     
     /**
      * A null or empty domain leaves the key as the method alone; domain "db" and method "stop"
      * give "db:stop".
      */
     public Object invoke(String domain, String method, Object[] args) throws Exception {
    	 String exe = method;
    	 if(domain != null && !domain.equals("")){
    		 exe = domain + DOMAIN_SPLITER + method;
    	 }
    	 return invoke(exe, args);
    	 
     }
     
     /**
      * A null args array is accepted by reflection for methods that take no parameters.
      */
     public Object invoke(String method) throws Exception {
          return invoke(method, null);
     }
     
     
     public static ExtensionBeanManager getInstance(){
     	return appServerConfigurator;
     }

}
