/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

/** Gives access to the host's variable store. */
public interface VariableAccess {

	String substitute(String text);

	Object getVariable(String name);

	Object setVariable(String name, Object value);
}
