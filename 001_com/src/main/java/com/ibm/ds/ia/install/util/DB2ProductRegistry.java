/*
 * Caches DB2 copies, products and features that subclasses look up through the three abstract
 * lookup methods. The product and option names depend on the platform, decided by the file
 * separator. Null results from any lookup are stored as empty arrays.
 */
package com.ibm.ds.ia.install.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract DB2 Registry
 * 
 */
public abstract class DB2ProductRegistry {

	/**
	 * True when the separator is '/', which selects the upper-case names; otherwise the longer
	 * display names are used.
	 */
	private static final boolean unix = (File.separatorChar == '/');
	
	public static final String ESE = 
		unix ? "ENTERPRISE_SERVER_EDITION" : "DB2 Enterprise Server Edition";
	
	public static final String CLIENT = 
		unix ? "CLIENT" : "IBM Data Server Client";
	
	public static final String ADMCL = 
			unix ? "ADMINISTRATION_CLIENT" : "DB2 Administration Client";
	
	public static final String CUBE = 
			unix ? "CUBE_VIEWS" : "DB2 Cube Views";
	
	public static final String QP = 
			unix ? "QUERY_PATROLLER" : "DB2 Query Patroller";
	
	public static final String DOCE = 
			unix ? "INFORMATION_CENTER" : "DB2 Information Center";
	
	public static final String RCON = 
			unix ? "II_RELATIONAL_WRAPPERS": "InfoSphere Federation Server Relational Wrappers";
	
	public static final String CONEE = 
			unix ? "CONNECT_SERVER" : "DB2 Connect Server";
	
	/**
	 * When true, getCopies and getFeatures look up again on every call; the products map does not
	 * check it.
	 */
	public boolean reset = false;
	
	private DB2Component[] copies = null;
	
	/**
	 * Keyed by copy, so hits depend on DB2Component's equals and hashCode.
	 */
	private Map<DB2Component,DB2Component[]> products = new HashMap<DB2Component,DB2Component[]>();
	
	private DB2Component[] features = null;
    
	private transient DB2Component lastCopy = null;
    
    /**
     * A copy that does not exist gets a fresh empty array and is not cached. Otherwise the first
     * lookup is stored, with null stored as an empty array, so later calls for that copy never
     * look it up again.
     */
    public DB2Component[] getProducts(DB2Component copy) {
    	if (!copy.isExisting()) return new DB2Component[0];
    	if ( lastCopy == null ) lastCopy =  copy;
    	DB2Component[] _products = null;
    	if (products.get(copy) == null) {
    		_products = lookupProducts(copy);
    		products.put(copy, _products == null ? new DB2Component[0] : _products);
    	} else {
    		_products = products.get(copy);
    	}
        return _products == null ? new DB2Component[0] : _products;
    }
    
    /**
     * Setting lastCopy before the check lets the first call compare with itself; features is still
     * null then, so the lookup runs anyway.
     */
    public DB2Component[] getFeatures(DB2Component copy) {
    	if (lastCopy == null ) lastCopy = copy;
        // Only a single feature list is cached, for the copy looked up last; it is looked up again
        // on reset or for another copy.
        if (reset || features == null || !lastCopy.equals(copy)) {
            lastCopy = copy;
            features = lookupFeatures(copy);
            if (features == null) {
            	features = new DB2Component[0];
            }            
        }
        return features;
    }
    
    /**
     * Looked up once and reused unless reset is set.
     */
    public DB2Component [] getCopies() {
    	if (reset || (copies == null)) {
            copies = lookupCopies();
            if (copies == null) copies = new DB2Component[0];
            
        }
        return copies;
    }
    
    /**
     * Returns a new default DB2Component on each call.
     */
    public DB2Component lookupDB2ICV9() {
    	return new DB2Component();
    }
    
    abstract protected DB2Component[] lookupCopies();
    
    abstract protected DB2Component[] lookupProducts(DB2Component copy);
    
    abstract protected DB2Component[] lookupFeatures(DB2Component copy);

}
