/*
 * Reads fully qualified class names, one per line. Each class carrying ExtenBeanAnnotation is
 * instantiated and stored in extBeans, and each of its ExtenMethodAnnotation methods, plus those
 * of its reference classes, is stored in extensions. invoke finds the method record by key,
 * fetches the bean through the record's bean key, resolves the public method on the bean's runtime
 * class and calls it. Both Hashtables use the "domain:name" key form, so an entry from register
 * replaces a loaded one with the same key, and the reverse.
 */
package com.ibm.ds.ia.install.util.appSrv;

import com.ibm.ds.ia.install.util.appSrv.exception.NoConfigFileException;
import com.ibm.ds.ia.install.util.appSrv.exception.NoSuchExternMethodException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;

public class ExtensionBeanManagerImp extends ExtensionBeanManager {

	/**
	 * Invoke key to ExtenMethod; as a Hashtable it rejects null keys and values.
	 */
	Map extensions = new Hashtable();
	/**
	 * Bean key to ExtenBean, filled by both loadExteBean and register.
	 */
	Map extBeans = new Hashtable();

	/**
	 * Blank lines are skipped after trimming. A bad class name is only logged inside loadExteBean,
	 * so reading continues. I/O errors become NoConfigFileException and leave init false.
	 */
	public void init(InputStream extConfigStream)
			throws NoConfigFileException {

		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(extConfigStream));
			String clazz = br.readLine();
			while (clazz != null) {
				clazz = clazz.trim();
				if (clazz.equals("")) {
					clazz = br.readLine();
					continue;
				}
				loadExteBean(clazz);
				clazz = br.readLine();
			}
		} catch (FileNotFoundException e) {
			throw new NoConfigFileException();
		} catch (IOException e) {
			throw new NoConfigFileException();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
					log(e, "Error occured during close file stream!");
				}
			}
		}
		this.init = true;
	}
	
	/**
	 * Unlike the private log(String), this has no null check, so logger must be set before a close
	 * failure reaches it.
	 */
	public void log(Exception e, String message) {
	        logger.log(e, message);
	}

	/**
	 * A missing file is printed and reported as NoConfigFileException; init stays unchanged.
	 */
	public void init(File extConfigFile) throws NoConfigFileException {
		try {
			init(new FileInputStream(extConfigFile));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new NoConfigFileException();
		}

	}

	
	/**
	 * Uses the same key form as query and loadExteBean; a repeated key replaces the earlier bean.
	 */
	public void register(String domain, String beanName, Object bean)  throws Exception{
		ExtenBean exbean = new ExtenBean();
		exbean.setExecuter(bean);
		if(domain != null && !domain.equals("")){
			extBeans.put(domain +DOMAIN_SPLITER +beanName, exbean);
		}else
		 extBeans.put(beanName, exbean);
	}
	
	/**
	 * An unregistered key leaves exbean null, so getExecuter throws a NullPointerException instead
	 * of returning null.
	 */
	public Object query(String domain, String beanName) throws Exception {
        ExtenBean exbean = null;
        if(domain!= null &&  !domain.equals("")){
        	exbean = (ExtenBean)extBeans.get(domain + DOMAIN_SPLITER + beanName);
        }else
        	exbean = (ExtenBean)extBeans.get(beanName);
		return exbean.getExecuter();
	}

	/**
	 * Messages are dropped silently while no logger is set.
	 */
	private void log(String message) {
		if (logger != null) {
			logger.log(message);
		}
	}

	/**
	 * Any exception here, such as an unknown class name, is logged by message only and the class
	 * is skipped.
	 */
	private void loadExteBean(String clazz) {
		try {
			Class executerClass = Class.forName(clazz);
			
			ExtenBeanAnnotation extenBeanAnn = (ExtenBeanAnnotation) executerClass
				.getAnnotation(ExtenBeanAnnotation.class);
			String domain = "";
			log("The registing class is ->" + executerClass.getName());
			
			Class[] references = null;
			if(extenBeanAnn == null){
				log("No Exte Bean annotation is declared, the bean will not regiested!");
				return;
			}
			
			if (extenBeanAnn.domain() != null && !extenBeanAnn.domain().equals("")) {
				// The trailing colon lets later concatenation yield "domain:name"; domain "was"
				// and name "Server" give "was:Server", while an empty domain leaves "Server".
				domain = extenBeanAnn.domain() + DOMAIN_SPLITER;
			}

			
			references = extenBeanAnn.reference();
			ExtenBean bean = createExtenBean(executerClass);
			// The bean is still stored and its methods still registered with a null executer.
			if (bean.getExecuter() == null) {
				log("No exte bean is create, but method has been declared!");
			}
			this.extBeans.put(domain + extenBeanAnn.name(), bean);
			log(domain + extenBeanAnn.name() + " bean is declared!");
			// Methods declared on the bean class itself are registered before those of its
			// references.
			loadMethod(executerClass, extenBeanAnn, domain);
			if (references == null || references.length < 1) {
				return;
			}
			for (int i = 0; i < references.length; i++) {
				// A reference naming the bean class itself or Object is skipped, compared by
				// canonical name ignoring case.
				if(references[i].getCanonicalName().equalsIgnoreCase(executerClass.getCanonicalName())
						|| references[i].getCanonicalName().equalsIgnoreCase(Object.class.getCanonicalName()))
					continue;
				log("Declare the reference methods!");
				loadMethod(references[i], extenBeanAnn, domain);
			}
		} catch (Exception e) {
			log(e.getMessage());
		}

	}
	
	/**
	 * Uses the no-argument constructor; access or instantiation failures leave executer null, and
	 * other exceptions reach loadExteBean's catch.
	 */
	public ExtenBean createExtenBean(Class cl) {
		ExtenBean bean = new ExtenBean();
	
		try {
			Object obj = cl.newInstance();
			bean.setExecuter(obj);
		} catch (IllegalAccessException e) {			
			log(e.getMessage());
			bean.setExecuter(null);
		} catch (InstantiationException e) {
			log(e.getMessage());
			bean.setExecuter(null);
		}
		return bean;
	}

	/**
	 * getDeclaredMethods covers only methods declared on this class, not inherited ones. Each
	 * record is bound to the bean key, even for a reference class, and stores the method name
	 * rather than the Method, so lookup happens at invoke time. An equal annotation name replaces
	 * the earlier record.
	 */
	public void loadMethod(Class reference, ExtenBeanAnnotation extenBeanAnn, String domain) {
		
		Method[] methods = reference.getDeclaredMethods();

		for (int i = 0; i < methods.length; i++) {
			
			ExtenMethodAnnotation externMethod = methods[i]
					.getAnnotation(ExtenMethodAnnotation.class);

			if (externMethod == null) {
				continue;
			}
			log(domain + externMethod.name() + "->" + methods[i].getName() + " method is declared:" + methods[i].getParameterTypes().length);
			ExtenMethod invoker = new ExtenMethod(domain + extenBeanAnn.name(),
					methods[i].getParameterTypes(), methods[i].getName());
			extensions.put(domain + externMethod.name(), invoker);
			
		}
	}

	/**
	 * An unknown key throws NoSuchExternMethodException; a known one runs on the bean stored under
	 * the record's bean key.
	 */
	public Object invoke(String method, Object[] args) throws Exception {
		ExtenMethod executor = (ExtenMethod) extensions.get(method);
		if (executor == null) {
			throw new NoSuchExternMethodException(method);
		}
		ExtenBean bean = (ExtenBean) extBeans.get(executor.getBeanName());
		return executor.invoke(args, bean.getExecuter());
	}

	/**
	 * A non-static inner class, so its constructor can use the outer log.
	 */
	class ExtenMethod {
		String beanName;

		Class[] paremeterType;

		String method;

		Method objMethod;

		public ExtenMethod(String beanName, Class[] paremeterType,
				Method objMethod) {
			this.beanName = beanName;
			this.paremeterType = paremeterType;
			this.objMethod = objMethod;
		}
		
		public ExtenMethod(String beanName, Class[] paremeterType,
				String method) {
			log("");
			this.beanName = beanName;
			this.paremeterType = paremeterType;
			this.method = method;
		}

		/**
		 * getMethod finds only public methods, inherited ones included, whose parameter types
		 * match exactly. It runs on every call and overwrites objMethod. Exceptions thrown by the
		 * target arrive wrapped in InvocationTargetException.
		 */
		public Object invoke(Object[] args, Object executor)
				throws IllegalArgumentException, IllegalAccessException,
				InvocationTargetException, SecurityException,
				NoSuchMethodException {
			if (this.objMethod == null && method == null) {
				
			}
			objMethod = executor.getClass().getMethod(method, paremeterType);
			return objMethod.invoke(executor, args);
		}

		public Method getObjMethod() {
			return objMethod;
		}

		public void setObjMethod(Method objMethod) {
			this.objMethod = objMethod;
		}

		public String getBeanName() {
			return beanName;
		}

		public void setObj(String obj) {
			this.beanName = obj;
		}

		public Class[] getParemeterType() {
			return paremeterType;
		}

		public void setParemeterType(Class[] paremeterType) {
			this.paremeterType = paremeterType;
		}

		public String getMethod() {
			return method;
		}

		public void setMethod(String method) {
			this.method = method;
		}
	}

}
