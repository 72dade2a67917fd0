/*
 * Shared entry point that builds one name-to-service routing table from every class registered
 * through registerService and forwards each invoke to the service that owns the name. Services
 * register in their static blocks, so a class contributes only if it was loaded before the proxy
 * was built. getInstance keeps one shared instance, replacing it when given a Service or an
 * installer proxy. The constructor instantiates each registered class and merges that class's
 * names into the table.
 */
package com.ibm.ds.ia.install.util.service;

import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceProxy  implements Service{

	private static Service _service;
	private Map<String,Service> invokerMap = new HashMap<String,Service>();
	private static List<Class<? extends CommonService>> serviceList = new ArrayList<Class<? extends CommonService>>(); 
	public static void registerService(Class<? extends CommonService> service){
		serviceList.add(service);
	}
	
	private ServiceProxy(Object...args){
		try{
			addDependency(args);
		}
		catch(ServiceException e){
			e.printStackTrace();
		}
	}
	
	public static Service getInstance(Object...args){
		// Passing a Service makes that object the shared instance without building any table.
		if (args.length>0 && args[0] instanceof Service){
			_service = (Service)args[0];
			return _service;
		}
		// An installer or uninstaller proxy always builds a fresh instance; other arguments build
		// one only when none exists yet, so later calls with different non-proxy arguments return
		// the existing instance.
		if (args.length>0 && ( args[0]  instanceof IAProxy)){
			 _service = new ServiceProxy(args);
		}
		_service = (_service==null)? new ServiceProxy(args) : _service;
		return _service;
	}
	
	public Object invoke(String method, Object... args)
			throws ServiceException {
		Service service = invokerMap.get(method);
		
		if (service == null)
			throw new ServiceException("Can not find Service to invoke method:"+method);
		Object retValue = service.invoke(method, args);
		
		return retValue;
	}

	public void addDependency(Object...dependency) throws ServiceException{
		int customerServiceSize = 0;
		int iaServiceSize = 0;
		InstallerProxy ip = null;
		UninstallerProxy up = null;
		for (Class<? extends CommonService> cla:serviceList){
			try {
				CommonService service = cla.newInstance();
				if(serviceType.CUSTOMER.equals(service.getType())){
					service.addDependency();
					customerServiceSize += service.getServiceInvoker().size();
					invokerMap.putAll(service.getServiceInvoker());
					continue;
				}
				else if ((dependency.length > 0 && !"CUSTOMER".equals(dependency[0])) && serviceType.IA.equals(service.getType())){
					// An InstallerProxy anywhere in the arguments wins and ends the scan;
					// otherwise the last UninstallerProxy seen is used.
					for(Object o: dependency){
						if (o instanceof InstallerProxy){
							ip = (InstallerProxy) o;
							break;
						}
						else if (o instanceof UninstallerProxy){
							up = (UninstallerProxy)o;
						}
					}
					if (ip != null){
						service.addDependency(ip);
					}
					else if (up != null){
						service.addDependency(up);
					}
					
					iaServiceSize +=  service.getServiceInvoker().size();
					invokerMap.putAll(service.getServiceInvoker());
				}
			} catch (Exception e) {
				throw new ServiceException(e);
			}
		}
		// If two services bind the same name, putAll keeps one entry and the sizes differ; for
		// example, 1 customer name plus 30 IA names that merge into 30 entries throws here.
		if (invokerMap.size()!=(customerServiceSize+iaServiceSize)){
			throw new ServiceException("CobraService size is not equal with the sum for each service, Service invoker may lost during merge.");
		}
	}

	/**
	 * invokerMap holds the same service under many names, so each distinct service's own map is
	 * merged only once.
	 */
	public Map<String, Object> getInvoker() {
		Map<String,Object> allInvoker = new HashMap<String, Object>();
		List serviceList = new ArrayList();
		for(Service service: invokerMap.values()){
			if (!serviceList.contains(service)){
				allInvoker.putAll(service.getInvoker());
				serviceList.add(service);
			}
		}
		return allInvoker;
	}
}
