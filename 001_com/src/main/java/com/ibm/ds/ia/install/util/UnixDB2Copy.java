/*
 * Holds one install copy, adding special, install-time and fixpack strings to the inherited
 * component fields; each stays null until a setter or the copy parser fills it.
 */
package com.ibm.ds.ia.install.util;

public class UnixDB2Copy extends DB2Component {
	String special=null;
	String installTime=null;
	String fixpack=null;
	
	
	public String getInstallTime() {
		return installTime;
	}

	public String getSpecial() {
		return special;
	}

	public String getFixpack() {
		return fixpack;
	}

	public void setFixpack(String fixpack) {
		this.fixpack = fixpack;
	}

	public void setInstallTime(String installTime) {
		this.installTime = installTime;
	}

	public void setSpecial(String special) {
		this.special = special;
	}
}
