/*
 * Models one product with a fixpack string; equality needs the inherited check plus matching
 * non-null name and version, and the hash uses name alone so equal products share it.
 */
package com.ibm.ds.ia.install.util;

public class UnixDB2Product extends DB2Component {
	String fixpack=null;

	
  public boolean equals(Object obj) {
    if (super.equals(obj) && obj instanceof UnixDB2Product) {
      UnixDB2Product product = (UnixDB2Product)obj;
      if (name != null && version != null
        && name.equals(product.getName())
        && version.equals(product.getVersion())) {
        
        return true;
      }
    }
    return false;
  }
  
  public int hashCode() {
    if (name != null) {
      return name.hashCode();
    }
    return 0;
  }

  public String getFixpack() {
		return fixpack;
	}

	public void setFixpack(String fixpack) {
		this.fixpack = fixpack;
	}
}
