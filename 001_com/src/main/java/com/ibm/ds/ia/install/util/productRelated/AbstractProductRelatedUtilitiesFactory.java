/*
 * Chooses, by a product key, which concrete utilities factory supplies the encryptor and the
 * response-file recorder, and holds that choice in shared static state. The static block maps
 * lower-cased keys to class names. reset looks up a key, falls back to the default key when the
 * key is unmapped, and instantiates the named class reflectively. getInstance resets to the
 * default only while no factory has been chosen, so reset must run before the first getInstance to
 * select another product.
 */
package com.ibm.ds.ia.install.util.productRelated;

import java.util.Hashtable;
import java.util.Map;

public abstract class AbstractProductRelatedUtilitiesFactory {
	static AbstractProductRelatedUtilitiesFactory utilitiesFactory = null;
	static String productSpecify;
	static String defaultSpecify = "dscommon";
	static Map factoryMap = new Hashtable();
	static{
		//register factory here,
		
		putFactory("opm","com.ibm.ds.ia.install.util.productRelated.OPMUtilitiesFactory");
		putFactory(defaultSpecify,"com.ibm.ds.ia.install.util.productRelated.DSCommonUtilitiesFactory");
	}
	private static void putFactory(String productSpecify, String factory){
		factoryMap.put(productSpecify.toLowerCase(), factory);
	}
	private static String getFactory(String productSpecify){
		return (String)factoryMap.get(productSpecify.toLowerCase());
	}
	public static void reset(String productSpecify) throws IllegalAccessException, InstantiationException, ClassNotFoundException{
		AbstractProductRelatedUtilitiesFactory.productSpecify = productSpecify;
		// Keys are lower-cased on both put and get, so "OPM" and "opm" find the same entry; an
		// unmapped key such as "xyz" returns null here, and the default factory's class is loaded
		// instead.
		String factory = getFactory(productSpecify);
		if(factory == null)
			factory = getFactory(defaultSpecify);
		utilitiesFactory = (AbstractProductRelatedUtilitiesFactory) Class.forName(factory).newInstance();
	}
	
	public static AbstractProductRelatedUtilitiesFactory getInstance() throws IllegalAccessException, InstantiationException, ClassNotFoundException{
		if(utilitiesFactory == null)
			reset(defaultSpecify);
		return utilitiesFactory;
	}
	
	public abstract IEnCryptor createEnCrypt();
	public abstract IResponseFileRecorder createResponseFileRecorder();
	
}
