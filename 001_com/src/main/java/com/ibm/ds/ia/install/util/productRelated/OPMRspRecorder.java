/*
 * Recorder for the opm key that saves each named variable, with its current installer value, as a
 * response-file option.
 */
package com.ibm.ds.ia.install.util.productRelated;

import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;
import com.ibm.dspm.installer.utilities.ResponseFileOption;

class OPMRspRecorder implements IResponseFileRecorder {

	public void record(String var, String value) {
        ResponseFileOption responseFileOption = new ResponseFileOption(var, value);
        responseFileOption.save(true);
	}
	
	public static void main(String[] args){
	}

	/**
	 * For each name, the value is read as given, then read again under the name wrapped in dollar
	 * signs when the name does not start with '$', and that second value is the one recorded; an
	 * empty name skips the wrapped lookup.
	 */
	public void record(String[] ia_vars, String title) throws Exception {
		for(int i=0;i<ia_vars.length; i++){
			String var = ia_vars[i];
			String value = VariableManagerProxy.getInstance().getVar(var);
			if(var.length()>=1 && var.charAt(0) != '$'){
				value = VariableManagerProxy.getInstance().getVar("$"+var+"$");
			}
			record(var, value);
		}		
	}
}
