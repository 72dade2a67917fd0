/*
 * Holds the object a bean key resolves to; executer stays null when the class could not be
 * instantiated.
 */
package com.ibm.ds.ia.install.util.appSrv;

public class ExtenBean {
	Object executer = null;
    
	public ExtenBean(){
		
	}

	public Object getExecuter() {
		return executer;
	}

	public void setExecuter(Object executer) {
		this.executer = executer;
	}

}
