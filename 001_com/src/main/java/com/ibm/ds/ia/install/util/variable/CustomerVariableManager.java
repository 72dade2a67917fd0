/*
 * Keeps custom string and object variables in two in-memory maps keyed by the first argument.
 * getValue always returns an empty string, and the locale methods do nothing.
 */
package com.ibm.ds.ia.install.util.variable;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户自定义的变量管理器
 * 
 * 包含自定义变量
 * 
 *
 */
public class CustomerVariableManager implements VariableManager {
	
    /**
     * Static, so all instances read and write the same two maps.
     */
    private static Map<String, Object> variables = new HashMap<String, Object>();
    
    private static Map<String, String> strVariables = new HashMap<String, String>();
    
    CustomerVariableManager(){
    	
    }

	public Object getObjVar(String... args) {

		return variables.get(args[0]);
	}

	public void setObjVar(Object... args) {

		variables.put((String)args[0], args[1]);

	}

	public String getVar(String... args) {

		return strVariables.get(args[0]);
	}

	public void setVar(String... args) {

		strVariables.put(args[0], args[1]);

	}
	
	public String getValue(String... args) {
		return "";
	}

	public void readLocaleVars() {

	}

	public void setLocaleVar(String... args) {

	}

}
