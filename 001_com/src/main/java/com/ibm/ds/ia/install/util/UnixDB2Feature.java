/*
 * Models one feature with prereqs and fixpack strings; two features are equal only when the
 * inherited check passes and both name and version match, with this name and version non-null.
 */
package com.ibm.ds.ia.install.util;

public class UnixDB2Feature extends DB2Component {
	String prereqs=null;
	String fixpack=null;
	
  public boolean equals(Object obj) {
    if (super.equals(obj) && obj instanceof UnixDB2Feature) {
      UnixDB2Feature feature = (UnixDB2Feature)obj;
      if (name != null && version != null
        && name.equals(feature.getName())
        && version.equals(feature.getVersion())) {
        
        return true;
      }
    }
    return false;
  }
  
  /**
   * Uses name alone, so features that are equal share a hash.
   */
  public int hashCode() {
    if (name != null) {
      return name.hashCode();
    }
    return 0;
  }

  public String getPrereqs() {
		return prereqs;
	}

public void setPrereqs(String prereqs) {
		this.prereqs = prereqs;
	}

  public String getFixpack() {
		return fixpack;
	}

	public void setFixpack(String fixpack) {
		this.fixpack = fixpack;
	}
}
