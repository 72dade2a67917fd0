/*
 * Base for services that route a method name to an object registered for it, then call that
 * object's public method of the same name by reflection. The constructor calls setMyType so that
 * subclasses set their type. Subclasses fill the name-to-object map through registerInvoker inside
 * addDependency. getServiceInvoker maps every registered name to this service, and ServiceProxy
 * merges those maps into its routing table.
 */
package com.ibm.ds.ia.install.util.service;

import com.ibm.ds.ia.install.util.CommonLogger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class CommonService implements Service {
	private Map<String,Object> invoker   = new HashMap<String,Object>();
	
	protected serviceType type = serviceType.CUSTOMER;
	
	public serviceType getType() {
		return type;
	}

	public CommonService(){
		// setMyType runs during this constructor, before any subclass field initializers, so it
		// may rely only on fields declared here, such as type.
		setMyType();
	}
	protected abstract void setMyType();
	
	public Map<String,Service> getServiceInvoker(){
		Map<String,Service> serviceMap = new HashMap<String,Service>();
		for (String method :getInvoker().keySet()){
			serviceMap.put(method, this);
		}
		return serviceMap;
	}

	public Map<String,Object> getInvoker(){
		return invoker;
	}
	
	/**
	 * A name already bound to a non-null object throws, which keeps each name bound to one
	 * implementor within a service.
	 */
	public void registerInvoker(String method,Object implementor) throws ServiceException {
		if (invoker.get(method) != null){
			throw new ServiceException("Duplicate method invoker:"+method);
		}
		invoker.put(method, implementor);
	}
	
	
	public Object invoke(String method, Object...args) throws ServiceException {
		Object implementor = invoker.get(method);
		Class impClass = implementor.getClass();
		Class para[] = new Class[args.length];
		Class[] priPara = new Class[args.length];
		int i=0;
		// Arguments are matched first by their exact runtime classes, then by primitive classes;
		// for example, an Integer and a String are first looked up as (Integer, String), then as
		// (int, String).
		for (Object o:args){
			 para[i] = o.getClass();
			 priPara[i++] = getPrimitiveClass(o);
		}
		try {
			Method exe = null;
			try{
				exe = impClass.getMethod(method, para);
			}
			catch(NoSuchMethodException e){
				// retry with primitive parameter types
				try{
					exe = impClass.getMethod(method, priPara);
				}
				catch (NoSuchMethodException ex){
					CommonLogger.log(CommonLogger.LogLevel.ERROR, impClass.getName() + "." + method);
					throw ex;
				}
			}
			// Any reflection failure, including a method missing in both forms or an exception
			// thrown by the target, is rethrown as ServiceException.
			return exe.invoke(implementor,args);
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}
	
	/**
	 * Only Boolean and the six listed Number wrappers map to primitives; a Character or BigDecimal
	 * keeps its own class, so the retry finds nothing new for them.
	 */
	private Class getPrimitiveClass(Object o){
		if (o instanceof Boolean) {
			return boolean.class;
		}
		else if (o instanceof Number) {
			if (o instanceof Integer) {
				return int.class;
			}
			else if (o instanceof Float) {
				return float.class;
			}
			else if (o instanceof Double) {
				return double.class;
			}
			else if (o instanceof Byte) {
				return byte.class;
			}
			else if (o instanceof Long) {
				return long.class;
			}
			else if (o instanceof Short) {
				return short.class;
			}
		}
		return o.getClass();
	}	

}
