/*
 * Detects a version 8 install by asking a FilesetChecker whether fixed fileset names are installed
 * and what version each reports. A static block picks the install directory and fileset names from
 * the os.name property. One checker is shared by every lookup: each call sets a fileset, runs
 * execute, reads isInstalled and getVersion, and resets the fileset to null and installed to false
 * in a finally block so the next check starts clear. Copies come from the client fileset with the
 * DOCE fileset as fallback, and products from five filesets checked in a fixed order.
 */
package com.ibm.ds.ia.install.util;

import com.installshield.product.SoftwareVersion;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.StringTokenizer;

public class UnixDB2V8ProductRegistry extends DB2ProductRegistry {
	private static transient String DB2V8DIR;
	private static transient String DB2FILESET;
	private static transient String ESE_FILESET;
	private static transient String ADMCL_FILESET;
	private static transient String CUBE_FILESET;
	private static transient String DOCE_FILESET;
	private static transient String QP_FILESET;
	/**
	 * Shared mutable state, so lookups on one instance must not overlap, as each sets its own
	 * fileset on it.
	 */
	private final transient FilesetChecker filesetChecker=new FilesetChecker();
	
	 private static UnixDB2V8ProductRegistry registry;
	  
	  static {
	  	String osName=System.getProperty("os.name");
	  	// String.matches must match the whole name, hence the .* on both sides; each letter is
	  	// matched in either case, so AIX or aix take this branch and Linux the next.
	  	if(osName.matches(".*[Aa][Ii][Xx].*")) {
	  		DB2V8DIR="/usr/opt/db2_08_01";
	  		DB2FILESET="db2_08_01.client";
	  		ESE_FILESET="db2_08_01.essg";
	  		ADMCL_FILESET="db2_08_01.acsg";
	  		CUBE_FILESET="db2_08_01.cbsg";
	  		DOCE_FILESET="db2_08_01.doce.sg";
	  		QP_FILESET="db2_08_01.qpsg";
	  	}
	  	else if(osName.matches(".*[Ll][Ii][Nn][Uu][Xx].*")) {
	  		DB2V8DIR="/opt/IBM/db2/V8.1";
	  		DB2FILESET="IBM_db2cliv81";
  			ESE_FILESET="IBM_db2essg81";
	  		ADMCL_FILESET="IBM_db2acsg81";
	  		CUBE_FILESET="IBM_db2cbsg81";
	  		DOCE_FILESET="IBM_db2dcsg81";
	  		QP_FILESET="IBM_db2qpsg81";
	  	}
	  	else {
	  		// Any other os.name keeps the same directory as Linux but uses fileset names without
	  		// the IBM_ prefix.
	  		DB2V8DIR="/opt/IBM/db2/V8.1";
	  		DB2FILESET="db2cliv81";
  			ESE_FILESET="db2essg81";
	  		ADMCL_FILESET="db2acsg81";
	  		CUBE_FILESET="db2cbsg81";
	  		DOCE_FILESET="db2dcsg81";
	  		QP_FILESET="db2qpsg81";
	  	}
	  }
	  
	  public static UnixDB2V8ProductRegistry getInstance() {
	    if (registry == null) {
	      registry = new UnixDB2V8ProductRegistry();
	    }
	    return registry;
	  }
	  
	  private UnixDB2V8ProductRegistry() {
	    super();
	  }
	  
	  protected DB2Component[] lookupCopies() {
	    // The client fileset alone decides whether a copy is found on the first try.
	    filesetChecker.setFileset(DB2FILESET);
	    UnixDB2Copy db2V8Copy = null;
	    try {
	      filesetChecker.execute();
	      if (filesetChecker.isInstalled()) {
	        db2V8Copy = new UnixDB2Copy();
	        db2V8Copy.installLocation = DB2V8DIR;
	        db2V8Copy.name = DB2V8DIR;
	        
	        SoftwareVersion version = new SoftwareVersion();
	        String formattedVersion = filesetChecker.getVersion();
	        StringTokenizer st = new StringTokenizer(formattedVersion, ".");
	        if (st.hasMoreTokens()) {
	          version.setMajor(st.nextToken());
	        }
	        if (st.hasMoreTokens()) {
	          version.setMinor(st.nextToken());
	        }
	        if (st.hasMoreTokens()) {
	          version.setMaintenance(st.nextToken());
	        }
	        if (st.hasMoreTokens()) {
	          version.setUpdate(st.nextToken());
	        }
	        version.setFormatted(formattedVersion);
	        
	        db2V8Copy.version = version;
	        db2V8Copy.existing = true;
        } else {
			// The checker is cleared before lookupProduct, which sets its own fileset and clears
			// it again when done.
			filesetChecker.setFileset(null);
			filesetChecker.setInstalled(false);
	        // A throwaway copy serves as parent, as only the DOCE product's version is used.
	        DB2Component doce = lookupProduct(DOCE_FILESET, new UnixDB2Copy());
	        if (doce != null) {
		        db2V8Copy = new UnixDB2Copy();
		        db2V8Copy.installLocation = DB2V8DIR;
		        db2V8Copy.name = DB2V8DIR;
		        db2V8Copy.version = doce.getVersion();
		        db2V8Copy.existing = true;
	        }
        }
	    } catch (Exception e) {
	      e.printStackTrace();
	    } finally {
	    	filesetChecker.setFileset(null);
			filesetChecker.setInstalled(false);
	    }
	    // One copy or an empty array, never null, including when execute threw before a copy was
	    // built.
	    return (db2V8Copy != null)
	      ? new DB2Component[] {db2V8Copy}
		  : new DB2Component[0];
	  }
	  protected DB2Component[] lookupFeatures(DB2Component copy) {
		  // Features are not looked up for version 8, so callers get null.
		  return null;
	  }
	  
	  protected DB2Component[] lookupProducts(DB2Component copy) {
	  	// A null copy is accepted and handled like the version 8 copy; any other install location
	  	// yields null.
	  	if (copy != null && !DB2V8DIR.equals(copy.getInstallLocation())) {
	  		return null;
	  	}
	  	// Insertion order keeps ESE, ADMCL, CUBE, QP, DOCE in the result; each product found gets
	  	// a registry name and description in place of the directory name lookupProduct gave it.
	  	Set products = new LinkedHashSet(5);
	  	
	  	UnixDB2Product ese = lookupProduct(ESE_FILESET, copy);
	  	if (ese != null) {
	  		ese.name = DB2ProductRegistry.ESE;
	  		ese.description = "DB2 Enterprise Server Edition";
	  		products.add(ese);
	  	}
	  	UnixDB2Product admcl = lookupProduct(ADMCL_FILESET, copy);
	  	if (admcl != null) {
	  		admcl.name = DB2ProductRegistry.ADMCL;
	  		admcl.description = "DB2 Administration Client";
	  		products.add(admcl);
	  	}
	  	UnixDB2Product cube = lookupProduct(CUBE_FILESET, copy);
	  	if (cube != null) {
	  		cube.name = DB2ProductRegistry.CUBE;
	  		cube.description = "DB2 Cube Views";
	  		products.add(cube);
	  	}
	  	UnixDB2Product qp = lookupProduct(QP_FILESET, copy);
	  	if (qp != null) {
	  		qp.name = DB2ProductRegistry.QP;
	  		qp.description = "DB2 Query Patroller";
	  		products.add(qp);
	  	}
	  	UnixDB2Product doce = lookupProduct(DOCE_FILESET, copy);
	  	if (doce != null) {
	  		doce.name = DB2ProductRegistry.DOCE;
	  		doce.description = "DB2 Information Center";
	  		products.add(doce);
	  	}
	  	
	  	return (DB2Component[])products.toArray(new DB2Component[products.size()]); 
	  }

	/**
	 * Returns an existing product with the given parent and the fileset's version, or null when
	 * the fileset is not installed or execute or getVersion throws; its name is the version 8
	 * directory until a caller renames it.
	 */
	private UnixDB2Product lookupProduct(String filesetName, DB2Component copy) {
		filesetChecker.setFileset(filesetName);
		UnixDB2Product db2V8Product = null;
		try {
	      filesetChecker.execute();
	      if (filesetChecker.isInstalled()) {
	      	db2V8Product = new UnixDB2Product();
	      	db2V8Product.parent = copy;
	      	db2V8Product.name = DB2V8DIR;
	      	
	        SoftwareVersion version = new SoftwareVersion();
	        String formattedVersion = filesetChecker.getVersion();
	        StringTokenizer st = new StringTokenizer(formattedVersion, ".");
	        if (st.hasMoreTokens()) {
	          version.setMajor(st.nextToken());
	        }
	        if (st.hasMoreTokens()) {
	          version.setMinor(st.nextToken());
	        }
	        if (st.hasMoreTokens()) {
	          version.setMaintenance(st.nextToken());
	        }
	        if (st.hasMoreTokens()) {
	          version.setUpdate(st.nextToken());
	        }
	        version.setFormatted(formattedVersion);
	        
	        db2V8Product.version = version;
	        db2V8Product.existing = true;
	      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
    	// The reset runs on every path so an installed flag from this fileset cannot carry into
    	// the next check.
    	filesetChecker.setFileset(null);
		filesetChecker.setInstalled(false);
    }
		return db2V8Product;
	}
}
