/*
 * Contract shared by the variable stores; in every shown implementation the first vararg is the
 * variable name.
 */
package com.ibm.ds.ia.install.util.variable;

/**
 * 变量管理器接口
 * 
 */
public interface VariableManager {

	public Object getObjVar(String... args);
	
	public void setObjVar(Object... args);
	
	public String getVar(String... args); 
	
	public void setVar(String... args);
	
	public String getValue(String... args);
	
	public void setLocaleVar(String... args);

	public void readLocaleVars();
	
}
