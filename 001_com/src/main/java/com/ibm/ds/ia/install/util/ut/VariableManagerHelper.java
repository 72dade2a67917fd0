/*
 * Builds a mock VariableManager for tests that keeps variables in two private maps. It can also
 * install that mock as the shared VariableManagerProxy instance, so code under test reads
 * variables without an installer running. getMockVariableManager copies the given string and
 * object entries into the mock and then forces $INSTALLER_UI$ to silent. setSilentModel passes
 * that result to getInstance.
 */
package com.ibm.ds.ia.install.util.ut;

import com.ibm.ds.ia.install.util.variable.VariableManager;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * VariableManagerProxy测试辅助类,用于取Mock掉VariableManager
 * 
 */
public class VariableManagerHelper {

	public static VariableManager getMockVariableManager(
			Map<String, String> strVariableMap,
			Map<String, Object> objVariableMap) {

		// Each call creates fresh maps, so two mocks never share variables. getValue returns null
		// and both locale methods do nothing.
		VariableManager variableManagerMock = new VariableManager() {

			private Map<String, String> _strVariableMap = new HashMap();

			private Map<String, Object> _objVariableMap = new HashMap();

			public Object getObjVar(String... args) {

				return this._objVariableMap.get(args[0]);
			}

			public String getValue(String... args) {
				return null;
			}

			public String getVar(String... args) {
				return this._strVariableMap.get(args[0]);
			}

			public void setObjVar(Object... args) {
				this._objVariableMap.put((String) args[0], args[1]);
			}

			public void setVar(String... args) {
				this._strVariableMap.put(args[0], args[1]);
			}

			public void readLocaleVars() {

			}

			public void setLocaleVar(String... args) {

			}

		};
		if (strVariableMap != null) {
			Iterator<Map.Entry<String, String>> it1 = strVariableMap.entrySet()
					.iterator();
			while (it1.hasNext()) {
				Map.Entry<String, String> entry = it1.next();
				variableManagerMock.setVar(entry.getKey(), entry.getValue());
			}

		}
		if (objVariableMap != null) {
			Iterator<Map.Entry<String, Object>> it2 = objVariableMap.entrySet()
					.iterator();
			while (it2.hasNext()) {
				Map.Entry<String, Object> entry = it2.next();
				variableManagerMock.setObjVar(entry.getKey(), entry.getValue());
			}

		}
		// This runs after the copy, so it overrides any $INSTALLER_UI$ value passed in.
		variableManagerMock.setVar("$INSTALLER_UI$", "silent");
		return variableManagerMock;
	}

	public static void setSilentModel() {
		Map<String, String> vars = new HashMap<String, String>();
		vars.put("$INSTALLER_UI$", "silent");
		VariableManager vm = VariableManagerHelper.getMockVariableManager(vars,
				null);
		// Because the argument is a VariableManager, getInstance replaces the shared instance with
		// this mock rather than wrapping it.
		VariableManagerProxy.getInstance(vm);
	}

}
