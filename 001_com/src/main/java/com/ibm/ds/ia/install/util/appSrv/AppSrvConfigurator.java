/*
 * Keeps one shared configurator that forwards loading, registration, lookup and invocation to the
 * single ExtensionBeanManager instance, adding a logger and a current domain. init(ILogger) has to
 * run first: it hands the logger to the delegate, loads the bundled resource of bean class names
 * and registers the logger itself as a bean. invokeAppSrvMethod then builds its key from the
 * stored appDomain, while invoke takes a key that already holds any domain prefix.
 */
package com.ibm.ds.ia.install.util.appSrv;

import com.ibm.ds.ia.install.util.appSrv.exception.NoConfigFileException;
import com.ibm.ds.ia.install.util.appSrv.extension.ILogger;

import java.io.File;
import java.io.InputStream;

public  class AppSrvConfigurator extends ExtensionBeanManager {

	static String appConfiguratorFile = "com/ibm/ds/ia/install/util/appSrv/appSrvConfigExten.properties";
	/**
	 * Every call below goes to this process-wide instance, so beans and methods registered through
	 * any caller are visible to all.
	 */
	ExtensionBeanManager extensionBeanManager = ExtensionBeanManager
			.getInstance();

	AppSrvProperties  appSrvProperties  = null;
	/**
	 * ExtensionBeanManager is the superclass, so it is initialised first and its shared instance
	 * already exists when this field reads it.
	 */
	static AppSrvConfigurator appSrvConfigurator = new AppSrvConfigurator();
	String appDomain;

	public String getAppDomain() {
		return appDomain;
	}

	public void setAppDomain(String appDomain) {
		this.appDomain = appDomain;
	}

	public AppSrvProperties getAppSrvProperties() {
		return appSrvProperties;
	}

	public void setAppSrvProperties(AppSrvProperties appSrvProperties) {
		this.appSrvProperties = appSrvProperties;
	}

	public static AppSrvConfigurator getInstance() {
		return appSrvConfigurator;
	}

	public  ILogger getLogger() {
		return logger;
	}
	
	/**
	 * The logger is set on both objects before loading so the delegate's log calls have somewhere
	 * to go. Any exception, including a missing resource, is caught and logged here, so callers
	 * never see NoConfigFileException from this overload.
	 */
	public  void init( ILogger logger) throws NoConfigFileException {
		this.logger = logger;
		
		extensionBeanManager.logger = logger;
		File configFile = null;
		try {
			logger.log("config file is :" + appConfiguratorFile);
			extensionBeanManager
					.init(ClassLoader.getSystemResourceAsStream(appConfiguratorFile));
			// the logger is the "Logger" bean that the log and logExeption methods run on
			extensionBeanManager.register("", "Logger", logger);
			// Set only when both the load and the registration finished without an exception.
			configuratorInited = true;
		} catch (Exception e1) {
			e1.printStackTrace();
			logger.log(e1, "Config file is not loaded->" + appConfiguratorFile);
		}
		
	}
	
	/**
	 * Loads through the delegate only; neither logger nor configuratorInited is touched.
	 */
	public  void init(File extConfigFile) throws NoConfigFileException {
		extensionBeanManager.init(extConfigFile);
	}

	/**
	 * Logs through logger, so init(ILogger) must have run first. A null or empty appDomain leaves
	 * the key as the bare method name; appDomain "was" and method "start" give the key
	 * "was:start".
	 */
	public Object invokeAppSrvMethod(String method, Object[] args)
			throws Exception {
		logger.log("The method is " +appDomain +":" + method);
		return extensionBeanManager.invoke(appDomain, method, args);
	}
	
	public Object invoke(String method, Object[] args)
	throws Exception {
       return extensionBeanManager.invoke(method, args);
	}
	
	public void register(String domain, String beanName, Object bean)
	throws Exception {
     extensionBeanManager.register(domain, beanName, bean);
	}
	
	public Object query(String domain, String beanName)
	throws Exception {
         return extensionBeanManager.query(domain, beanName);
	}
	
	public void init(InputStream extConfigStream) throws NoConfigFileException {
		extensionBeanManager.init(extConfigStream);
	}
	
	boolean configuratorInited = false;
	public boolean isConfiguratorInited() {
		return configuratorInited;
	}
	public void setConfiguratorInited(boolean configuratorInited) {
		this.configuratorInited = configuratorInited;
	}

	
}
