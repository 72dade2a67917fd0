/*
 * Holds one shared VariableManager and routes each call to either an IA-backed store or the
 * customer store. In getInstance, a VariableManager argument replaces the singleton, and an
 * IAProxy argument either creates the proxy or rebinds the existing one's IA store; later calls
 * return the same object. Reads and writes choose the store by a '$' in the name or by a
 * CUSTOMER/IA scope argument.
 */
package com.ibm.ds.ia.install.util.variable;

import com.zerog.ia.api.pub.IAProxy;

/**
 * 提供获取各个VariableManager实现的代理类
 * 
 * 1.用于确定加载哪个VariableManager，CUSTOMER,IA
 * 
 * 2.IA和CUSTOMER映射上对应的实现
 * 
 *
 */
public class VariableManagerProxy implements VariableManager {
	
	private static VariableManager _variableManager = null;
	
	private VariableManager customer = new CustomerVariableManager();
    
	private VariableManager ia ;
	
	public static final String CUSTOMER = "CUSTOMER";

	public static final String IA = "IA";

	
	private VariableManagerProxy(Object... args) {
		if(args.length > 0){
			if(args[0] instanceof IAProxy){
				this.ia = new IAVariableManager((IAProxy)args[0]) ;
			}
			
		}
		if(args.length > 0 ){
			if(args[0] instanceof VariableManager){
				this.ia = (VariableManager)args[0];
			}
			
		}
		
	}

	/**
	 * Rebinds or creates the IA store, then reloads the variables saved in the uninstall log.
	 */
	void resetIAProxy(IAProxy ip) {
		if (ia == null) {
			ia = new IAVariableManager(ip);
		}else{
			((IAVariableManager)ia).setProxy(ip);
		}
		ia.readLocaleVars();
	}
	
	public static VariableManager getInstance(Object... args) {
		
		if(args.length > 0 && (args[0] instanceof VariableManager)){
			_variableManager = (VariableManager)args[0];
		}
		
		// This runs only when a singleton already exists; on the first call the constructor wraps
		// the IAProxy instead.
		if(args.length > 0 && ((args[0] instanceof IAProxy)) && _variableManager!=null){
			((VariableManagerProxy)_variableManager).resetIAProxy((IAProxy)args[0]);
		}
		
		_variableManager = _variableManager == null ? new VariableManagerProxy(
				args) : _variableManager;

		return _variableManager;
	}

	public Object getObjVar(String... args) {
		if (args.length == 1) {
			// With one argument, a name containing '$', such as $USER_INSTALL_DIR$, goes to IA and
			// a plain name goes to the customer store. Otherwise args[1] is the scope, and an
			// unknown scope returns an empty string.
			if(args[0].indexOf("$") != -1){
				return ia.getObjVar(args);
			}else{
				return customer.getObjVar(args);
			}
		}else{
			if(args[1].equals(CUSTOMER)){
				return customer.getObjVar(args);
			}else if(args[1].equals(IA)){
				return ia.getObjVar(args);
			}else{
				return "";
			}
		}
	}

	public void setObjVar(Object... args) {
		// Two arguments always write to IA. With three, args[2] picks the store and an unknown
		// scope writes nothing; the full array, scope included, is passed on.
		if (args.length == 2) {
			ia.setObjVar(args);
		}else{
			if(args[2].equals(CUSTOMER)){
				customer.setObjVar(args);
			}else if(args[2].equals(IA)){
				ia.setObjVar(args);
			}
		}

	}

	public String getVar(String... args) {
		if (args.length == 1) {
			if(args[0].indexOf("$") != -1){
				return ia.getVar(args);
			}else{
				return customer.getVar(args);
			}
		}else{
			if(args[1].equals(CUSTOMER)){
				return customer.getVar(args);
			}else if(args[1].equals(IA)){
				return ia.getVar(args);
			}else{
				return "";
			}
		}
	}

	public void setVar(String... args) {
		if (args.length == 2) {
			ia.setVar(args);
		}else{
			if(args[2].equals(CUSTOMER)){
				customer.setVar(args);
			}else if(args[2].equals(IA)){
				ia.setVar(args);
			}
		}

	}
	
	public String getValue(String... args) {
		return ia.getValue(args);
	}

	
	public void readLocaleVars() {
		ia.readLocaleVars();
	}

	public void setLocaleVar(String... args) {
		ia.setLocaleVar(args);
	}

	public void setCustomer(VariableManager customer) {
		this.customer = customer;
	}

	
	public void setIa(VariableManager ia) {
		this.ia = ia;
	}
	
}
