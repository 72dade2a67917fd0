/*
 * Holder passed to the encryptors. psswd and psswdFlag carry a password value and its encrypted
 * flag, while the two IA_VAR fields carry the installer variable names that the encryptors return
 * for the response file. Every field starts as an empty string, so a getter returns null only
 * after a setter stores null.
 */
package com.ibm.ds.ia.install.util.productRelated;

public class EncyptData {
	String IA_VAR_PSSWD = "";
	String IA_VAR_PSSWD_FLAG = "";
	String psswd = "";
	String psswdFlag = "";
	
	public String getPsswd() {
		return psswd;
	}
	public void setPsswd(String psswd) {
		this.psswd = psswd;
	}
	public String getPsswdFlag() {
		return psswdFlag;
	}
	public void setPsswdFlag(String psswdFlag) {
		this.psswdFlag = psswdFlag;
	}
	public String getIA_VAR_PSSWD() {
		return IA_VAR_PSSWD;
	}
	public void setIA_VAR_PSSWD(String ia_var_psswd) {
		IA_VAR_PSSWD = ia_var_psswd;
	}
	public String getIA_VAR_PSSWD_FLAG() {
		return IA_VAR_PSSWD_FLAG;
	}
	public void setIA_VAR_PSSWD_FLAG(String ia_var_psswd_flag) {
		IA_VAR_PSSWD_FLAG = ia_var_psswd_flag;
	}
}
