/*
 * Prepares the JVM to reach the application server registered under "WAS" without extending the
 * system class loader. initEnvVariables copies the SSL keys from the server's java.security file
 * and sets the security, SSL client and JAAS properties. It then builds a child URLClassLoader
 * over one jar set and defines WasJMXConfigratorImp inside that loader from the bytes on the
 * system class path, so the class resolves its references through the server jars. The resulting
 * instance is registered as "WAS"/"WasJMXConfigrator", SSLSocketFactory is probed through the new
 * loader, and "initSecurityEnv" is invoked last; unlike EnvInit, no install-root properties are
 * set.
 */
package com.ibm.ds.ia.install.util.appSrv.extension.was.jmx;

import com.ibm.ds.ia.install.util.appSrv.AppSrvConfigurator;
import com.ibm.ds.ia.install.util.appSrv.AppSrvProperties;
import com.ibm.ds.ia.install.util.appSrv.ExtenBeanAnnotation;
import com.ibm.ds.ia.install.util.appSrv.ExtenMethodAnnotation;
import com.ibm.ds.ia.install.util.appSrv.extension.AppEnvManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.Security;
import java.util.Properties;

@ExtenBeanAnnotation(domain="WAS",name="JVMIndependencyEnvInit",reference=AppEnvManager.class)
public class JVMIndependencyEnvInit implements AppEnvManager{ 
	/**
	 * Keys of the SSL factory settings that initSecurityParameters copies from the server's
	 * java.security file.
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
	 * Loads the file as Properties and sets each listed key present in it in
	 * java.security.Security; a missing or unreadable file is only logged, so Security keeps its
	 * current values.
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
	 * Looks up the server description registered under "WAS"/"AppSrvProperties"; the cast fails if
	 * a different type was registered there.
	 */
	private AppSrvProperties getAppSrvProperties() throws Exception{
		AppSrvProperties appSrvProperties=(AppSrvProperties)AppSrvConfigurator.getInstance().query("WAS","AppSrvProperties");
		return appSrvProperties;
	}
	@ExtenMethodAnnotation(name="preLoad")
	public void preLoad() throws IOException, Exception{
		initEnvVariables(getAppSrvProperties());
	}

    /**
     * Unlike EnvInit, this method sets no install-root properties, and the system class loader is
     * left unchanged.
     */
    public void initEnvVariables(AppSrvProperties appSrvProperties) throws Exception{
		File java_security=new File(appSrvProperties.getSrvLocation(),"java/jre/lib/security/java.security"); 
		String java_security_path=java_security.getAbsolutePath();
		initSecurityParameters(java_security);		
		System.setProperty("java.security.properties",java_security_path);
		log(System.getProperty("java.home"));
		log(System.getProperty("java.home"));
		File SSL_ConfigURL=new File(appSrvProperties.getProfileRoot(), "properties/ssl.client.props");
		// getCanonicalPath may throw IOException, which ends this method; a profile root of /p
		// gives file:/p/properties/ssl.client.props.
		System.setProperty("com.ibm.SSL.ConfigURL","file:"+SSL_ConfigURL.getCanonicalPath());
		System.setProperty("java.security.auth.login.config", appSrvProperties.getProfileRoot()+"/properties/wsjaas_client.conf");
		String soapSysProps[]={"javax.net.ssl.keyStore",
								"keyPassword",
								"javax.net.ssl.keyStorePassword",
								"keyFile",
								"trustFile",
								"javax.net.ssl.trustStore",
								"trustPassword",
								"javax.net.ssl.trustStorePassword"};
		// Only reads and logs these keys; none of them is set here.
		for(int i=0;i<soapSysProps.length;i++){
			String soapSysPropValue=System.getProperty(soapSysProps[i]);
			// password values are masked in the log
			if(soapSysPropValue!=null && soapSysProps[i].toLowerCase().indexOf("password")>=0){
				soapSysPropValue="******";
			}
			log(soapSysProps[i]+"->"+soapSysPropValue+"]");
		}
		try{
			Class.forName("com.ibm.websphere.ssl.protocol.SSLSocketFactory");
			log("com.ibm.websphere.ssl.protocol.SSLSocketFactory is loaded !!!");			
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			log("com.ibm.websphere.ssl.protocol.SSLSocketFactory can not be loaded !!!");
		}
		

		
		log("java.security.properties->"+System.getProperty("java.security.properties"));
		log("com.ibm.SOAP.ConfigURL->"+System.getProperty("com.ibm.SOAP.ConfigURL"));
		log("com.ibm.SSL.ConfigURL->"+System.getProperty("com.ibm.SSL.ConfigURL"));
		log("java.security.auth.login.config->"+System.getProperty("java.security.auth.login.config"));
		Properties allSysProps=System.getProperties();
		allSysProps.propertyNames();
		System.out.println("Sys properties....");
		
		File admin_client_jar=new File(appSrvProperties.getSrvLocation(),"runtimes/com.ibm.ws.admin.client_6.1.0.jar");
		File security_crypto_jar=new File(appSrvProperties.getSrvLocation(),"plugins/com.ibm.ws.security.crypto_6.1.0.jar");
		File runtime_jar=new File(appSrvProperties.getSrvLocation(),"plugins/com.ibm.ws.runtime_6.1.0.jar");
		//Dynamic load jar for WAS 7.0 .start
		File admin_client_jar_V7=new File(appSrvProperties.getSrvLocation(),"runtimes/com.ibm.ws.admin.client_7.0.0.jar");
		File security_crypto_jar_V7=new File(appSrvProperties.getSrvLocation(),"plugins/com.ibm.ws.security.crypto.jar");
		File runtime_jar_V7=new File(appSrvProperties.getSrvLocation(),"plugins/com.ibm.ws.runtime.jar");
		//Dynamic load jar for WAS 7.0 .end
		Class urlLoaderClass=URLClassLoader.class;
		// Stays null if the try below fails before the loader is built; Class.forName with a null
		// loader then searches the bootstrap loader.
		SimpleDefClassLoader uclsl2=null;
		try{
			File[] initJars;
			initJars=new File[]{admin_client_jar,
					 security_crypto_jar,
					 runtime_jar,
					 admin_client_jar_V7,
					 security_crypto_jar_V7,
					 runtime_jar_V7};
			// This loop only logs which jars exist; the selection happens below.
			for(int i=0;i<initJars.length;i++){				
				if(initJars[i].exists()){
					log(initJars[i].getAbsolutePath()+" exist !!");
					continue;
				}								
				log(initJars[i].getAbsolutePath()+" does not exist !!");				
			}	
			// Default used when neither admin client jar exists: all six URLs, including the files
			// that are absent.
			URL[] initJars_=new URL[]{admin_client_jar.toURL(),
										 security_crypto_jar.toURL(),
										 runtime_jar.toURL(),
										 admin_client_jar_V7.toURL(),
										 security_crypto_jar_V7.toURL(),
										 runtime_jar_V7.toURL()};
			// The 6.1.0 set wins when both admin client jars exist; e.g. with only
			// runtimes/com.ibm.ws.admin.client_7.0.0.jar present, the three 7.0 URLs are used.
			if(admin_client_jar.exists()){
				log("It's WAS 6 is used!");
				initJars_=new URL[]{admin_client_jar.toURL(),
									 security_crypto_jar.toURL(),
									 runtime_jar.toURL()};
			}else if(admin_client_jar_V7.exists()){
				log("It's WAS 7 is used, and jar file will be loaded!");
				initJars_=new URL[]{admin_client_jar_V7.toURL(),
						 security_crypto_jar_V7.toURL(),
						 runtime_jar_V7.toURL()};
			}
			// With the system loader as parent, lookups are parent-first, and the jar URLs are
			// searched only for classes the system loader cannot supply.
			uclsl2=new SimpleDefClassLoader(initJars_,ClassLoader.getSystemClassLoader());												
			// def bypasses the parent-first lookup, so this class is defined in uclsl2 and is a
			// separate Class from any copy the system loader holds; its own references then
			// resolve through uclsl2, which reaches the jars.
			Class jMXConfigratorClass= uclsl2.def("com.ibm.ds.ia.install.util.appSrv.extension.was.jmx.WasJMXConfigratorImp");
			// newInstance needs an accessible no-argument constructor; the instance is registered
			// as a plain Object.
			Object jMXConfigrator=jMXConfigratorClass.newInstance();
			log(jMXConfigrator.getClass().getClassLoader().toString());
			AppSrvConfigurator.getInstance().register("WAS", "WasJMXConfigrator", jMXConfigrator);
			
			log("Finish register WasJMXConfigrator");
			
		}catch(Exception e){
			log(e," Error in dynamic load jar files");
		}
        try{
            // Loads and initializes the class through the new loader, so the jars chosen above are
            // searched if the system loader lacks it.
            Class classa=Class.forName("com.ibm.websphere.ssl.protocol.SSLSocketFactory",true,uclsl2);
            if(classa!=null)
                System.out.println(classa.getClassLoader().toString());
            log("com.ibm.websphere.ssl.protocol.SSLSocketFactory is loaded !!!");			
        }catch(Exception e){
            log("com.ibm.websphere.ssl.protocol.SSLSocketFactory can not be loaded !!!");
        }

		AppSrvConfigurator.getInstance().invoke("WAS","initSecurityEnv",null);
	}	
	private void log(Exception exception, String string) {
		try {
			AppSrvConfigurator.getInstance().invoke("logExeption",new Object[]{exception,string});
		} catch (Exception e) {
			exception.printStackTrace();
		}
	}
	private void log(String str){
		try {
			AppSrvConfigurator.getInstance().invoke("log", new Object[] { str});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
	}
	/**
	 * An inner class, so def can log through the enclosing instance; it adds a way to define a
	 * class directly and otherwise behaves as a URLClassLoader.
	 */
	class SimpleDefClassLoader extends URLClassLoader{

		public SimpleDefClassLoader(URL[] urls, ClassLoader parent) {
			super(urls, parent);
		}
		/**
		 * Defines the class of the same name, taking the bytes from the system class path rather
		 * than from the given Class object.
		 */
		public Class def(Class clazz) throws IOException{
			String name=clazz.getName();
			return def(name);
		}
		// defines the class in this loader from the bytes found on the system class path
		public Class def(String name) throws IOException{
			// Converts the binary name to a resource path, e.g. a.b.C becomes a/b/C.class.
			String classfile=name.replace('.','/')+".class";
			log("The class file is ->"+classfile);
			// Returns null if the system class path has no such resource, and the read loop below
			// then throws NullPointerException.
			InputStream is=ClassLoader.getSystemResourceAsStream(classfile);
			ByteArrayOutputStream out=new ByteArrayOutputStream();
			while(is.available()>0){
				out.write(is.read());
			}
			byte[] data=out.toByteArray();
			// defineClass throws LinkageError if this loader already defined the name, so def must
			// run at most once per class per loader.
			Class result= defineClass(name,data,0,data.length); 
			return result;
		}
		
	}
	/**
	 * The AppEnvManager entry point, delegating to preLoad.
	 */
	public void initAppEnv() throws Exception{
		preLoad();
	}
	
}
