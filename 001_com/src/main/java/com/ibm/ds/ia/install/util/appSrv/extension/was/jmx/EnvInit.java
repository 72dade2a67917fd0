/*
 * Prepares the running JVM to reach the application server described by the AppSrvProperties
 * object registered in AppSrvConfigurator under "WAS". preLoad and initAppEnv both lead to
 * initEnvVariables. It sets install-root system properties and copies four SSL keys from the
 * server's java.security file into java.security.Security. It then points the JVM at the server's
 * security, SSL client and JAAS files, and appends the server jars that exist to the system class
 * loader through reflection. Last it registers a WasJMXConfigratorImp under
 * "WAS"/"WasJMXConfigrator" and invokes "initSecurityEnv"; all logging goes through the
 * configurator's "log" and "logExeption" entries, with printStackTrace as fallback.
 */
package com.ibm.ds.ia.install.util.appSrv.extension.was.jmx;

import com.ibm.ds.ia.install.util.appSrv.AppSrvConfigurator;
import com.ibm.ds.ia.install.util.appSrv.AppSrvProperties;
import com.ibm.ds.ia.install.util.appSrv.ExtenBeanAnnotation;
import com.ibm.ds.ia.install.util.appSrv.ExtenMethodAnnotation;
import com.ibm.ds.ia.install.util.appSrv.extension.AppEnvManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.Security;
import java.util.Properties;

@ExtenBeanAnnotation(domain="WAS",name="EnvInit",reference=AppEnvManager.class)
public class EnvInit implements AppEnvManager{ 
	/**
	 * Keys of the SSL factory settings that initSecurityParameters copies from the server's
	 * java.security file; security_keys lists them in the order they are applied.
	 */
	final String ssl_KeyManagerFactory_algorithm="ssl.KeyManagerFactory.algorithm";			
	final String ssl_TrustManagerFactory_algorithm="ssl.TrustManagerFactory.algorithm";		
	final String ssl_SocketFactory_provider="ssl.SocketFactory.provider";						
	final String ssl_ServerSocketFactory_provider="ssl.ServerSocketFactory.provider";			
	String[] security_keys={ssl_KeyManagerFactory_algorithm,
							ssl_TrustManagerFactory_algorithm,
							ssl_SocketFactory_provider,
							ssl_ServerSocketFactory_provider};
	
	/**
	 * Reads the given file as java.util.Properties and sets each listed key in
	 * java.security.Security; a missing or unreadable file is only logged, so Security keeps its
	 * current values and the caller goes on.
	 */
	private void initSecurityParameters(File java_security) {
		Properties java_security_props=new Properties();
		FileInputStream java_security_stream=null;
		try{
			java_security_stream=new FileInputStream(java_security);
			java_security_props.load(java_security_stream);
			for(int i=0;i<security_keys.length;i++){
				// A key that the file lacks is left as it is.
				if (java_security_props.getProperty(security_keys[i]) != null)
					Security.setProperty(security_keys[i], java_security_props.getProperty(security_keys[i]));			
			}
		}catch(FileNotFoundException e){			
			log(e.getMessage());
		}catch(IOException e){
			log(e.getMessage());
		}finally{
			// The stream is null when opening failed, so there is nothing to close in that case.
			if(java_security_stream!=null){
				try {
					java_security_stream.close();
				} catch (IOException e) {
					log(e.getMessage());
				}
			}
		}
		
	}
	/**
	 * Fetches the server description that another component registered under domain "WAS", name
	 * "AppSrvProperties"; the cast fails with ClassCastException if a different type was
	 * registered there.
	 */
	private AppSrvProperties getAppSrvProperties() throws Exception{
		AppSrvProperties appSrvProperties=(AppSrvProperties)AppSrvConfigurator.getInstance().query("WAS","AppSrvProperties");
		return appSrvProperties;
	}
	/**
	 * The annotation exposes this method to the configurator under the name "preLoad"; it does the
	 * same work as initAppEnv.
	 */
	@ExtenMethodAnnotation(name="preLoad")
	public void preLoad() throws IOException, Exception{
		initEnvVariables(getAppSrvProperties());
	}
	/**
	 * Both values come from AppSrvProperties; System.setProperty throws NullPointerException if
	 * either one is null, which ends initEnvVariables before anything else is set.
	 */
	private void setupWASVars(AppSrvProperties appSrvProperties) {
		setSystemVar("user.install.root",appSrvProperties.getProfileRoot());
		setSystemVar("was.install.root",appSrvProperties.getSrvLocation());						
	}

	private void setSystemVar(String key, String value) {		
			log(key +" = "+value);
			System.setProperty(key, value);		
	}

	public void initEnvVariables(AppSrvProperties appSrvProperties) throws Exception{
		setupWASVars(appSrvProperties);
		// Resolved under the server location, e.g. a location of /opt/srv gives
		// /opt/srv/java/jre/lib/security/java.security.
		File java_security=new File(appSrvProperties.getSrvLocation(),"java/jre/lib/security/java.security"); 
		String java_security_path=java_security.getAbsolutePath();
		initSecurityParameters(java_security);		
		System.setProperty("java.security.properties",java_security_path);
		log(System.getProperty("java.home"));
		File SSL_ConfigURL=new File(appSrvProperties.getProfileRoot(), "properties/ssl.client.props");
		// getCanonicalPath may throw IOException, which propagates out of this method; e.g. a
		// profile root of /p gives file:/p/properties/ssl.client.props.
		System.setProperty("com.ibm.SSL.ConfigURL","file:"+SSL_ConfigURL.getCanonicalPath());
		// Built by string concatenation with "/", not through File, so the separator is always a
		// forward slash.
		System.setProperty("java.security.auth.login.config", appSrvProperties.getProfileRoot()+"/properties/wsjaas_client.conf");
		// These keys are only read and logged here, never set.
		String soapSysProps[]={"javax.net.ssl.keyStore",
								"keyPassword",
								"javax.net.ssl.keyStorePassword",
								"keyFile",
								"trustFile",
								"javax.net.ssl.trustStore",
								"trustPassword",
								"javax.net.ssl.trustStorePassword"};
		for(int i=0;i<soapSysProps.length;i++){
			String soapSysPropValue=System.getProperty(soapSysProps[i]);
			// password values are masked in the log
			if(soapSysPropValue!=null && soapSysProps[i].toLowerCase().indexOf("password")>=0){
				soapSysPropValue="******";
			}
			log(soapSysProps[i]+"->"+soapSysPropValue+"]");
		}
		// This first probe only logs whether the class is visible before any jar is added; its
		// result changes nothing.
		try{
			Class.forName("com.ibm.websphere.ssl.protocol.SSLSocketFactory");
			log("com.ibm.websphere.ssl.protocol.SSLSocketFactory is loaded !!!");			
		}catch(ClassNotFoundException e){
			log("com.ibm.websphere.ssl.protocol.SSLSocketFactory can not be loaded !!!");
		}
		

		
		log("java.security.properties->"+System.getProperty("java.security.properties"));
		log("com.ibm.SOAP.ConfigURL->"+System.getProperty("com.ibm.SOAP.ConfigURL"));
		log("com.ibm.SSL.ConfigURL->"+System.getProperty("com.ibm.SSL.ConfigURL"));
		log("java.security.auth.login.config->"+System.getProperty("java.security.auth.login.config"));
		Properties allSysProps=System.getProperties();
		allSysProps.propertyNames();
		// The cast needs the system class loader to be a URLClassLoader; otherwise
		// ClassCastException leaves the method here, before any jar is added.
		URLClassLoader uclsl=(URLClassLoader)ClassLoader.getSystemClassLoader();		
		
		// Both jar layouts are listed, and the loop below adds only the files that exist, so one
		// call serves either server layout, or both if both are present.
		File admin_client_jar=new File(appSrvProperties.getSrvLocation(),"runtimes/com.ibm.ws.admin.client_6.1.0.jar");
		File security_crypto_jar=new File(appSrvProperties.getSrvLocation(),"plugins/com.ibm.ws.security.crypto_6.1.0.jar");
		File runtime_jar=new File(appSrvProperties.getSrvLocation(),"plugins/com.ibm.ws.runtime_6.1.0.jar");
		//Dynamic load jar for WAS 7.0 .start
		File admin_client_jar_V7=new File(appSrvProperties.getSrvLocation(),"runtimes/com.ibm.ws.admin.client_7.0.0.jar");
		File security_crypto_jar_V7=new File(appSrvProperties.getSrvLocation(),"plugins/com.ibm.ws.security.crypto.jar");
		File runtime_jar_V7=new File(appSrvProperties.getSrvLocation(),"plugins/com.ibm.ws.runtime.jar");
		//Dynamic load jar for WAS 7.0 .end
		File[] initJars={admin_client_jar,
						 security_crypto_jar,
						 runtime_jar,
						 admin_client_jar_V7,
						 security_crypto_jar_V7,
						 runtime_jar_V7};
		Class urlLoaderClass=URLClassLoader.class;
		try{
			// addURL is protected in URLClassLoader, so it is looked up reflectively and made
			// accessible before being invoked on the system loader.
			Method addurl=urlLoaderClass.getDeclaredMethod("addURL",new Class[]{URL.class});//addURL
			addurl.setAccessible(true);			
		
			for(int i=0;i<initJars.length;i++){				
				if(!initJars[i].exists()){
					log(initJars[i].getAbsolutePath()+" does not exist");
					continue;
				}
				// Appends the jar to the end of the system loader's search path; classes that were
				// already loaded are not affected.
				addurl.invoke(uclsl,new Object[]{initJars[i].toURL()});				
				log(initJars[i].toURL().toString()+" is add in");
			}								
			// Registration sits in the same try as the jar loop, so any exception from the lookup
			// or an add skips it, and the failure is only logged.
			AppSrvConfigurator.getInstance().register("WAS", "WasJMXConfigrator", new WasJMXConfigratorImp());
		}catch(Exception e){
			log(e," Error in dynamic load jar files");
		}
		// The second probe shows whether the jars just added made the class visible to the system
		// loader.
		try{
			Class.forName("com.ibm.websphere.ssl.protocol.SSLSocketFactory");
			log("com.ibm.websphere.ssl.protocol.SSLSocketFactory is loaded !!!");
		}catch(Exception e){
			log("com.ibm.websphere.ssl.protocol.SSLSocketFactory can not be loaded !!!");
		}

		// Runs only after every property and jar step above, and receives no arguments.
		AppSrvConfigurator.getInstance().invoke("WAS","initSecurityEnv",null);
	}
	/**
	 * If forwarding to "logExeption" fails, the original exception's stack trace is printed, not
	 * the failure of the forwarding.
	 */
	private void log(Exception exception, String string) {
		try {
			AppSrvConfigurator.getInstance().invoke("logExeption",new Object[]{exception,string});
		} catch (Exception e) {
			exception.printStackTrace();
		}
	}
	/**
	 * If forwarding fails, only the forwarding error is printed and the message itself is lost.
	 */
	private void log(String str){
		try {
			AppSrvConfigurator.getInstance().invoke("log", new Object[] { str});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
	}
	/**
	 * The AppEnvManager entry point, delegating to preLoad.
	 */
	public void initAppEnv() throws Exception{
		preLoad();
	}
	
}
