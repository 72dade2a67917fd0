package com.ibm.ds.ia.install.productSpecific.activationTool.engine;

/**
 * This class is used to generate concrete Product object. 
 */
public abstract class ProductFactory {
	
	/**
	 * Cached once creation succeeds; after that a later setFactoryClass has no effect.
	 */
	static ProductFactory currentProductFactory = null; 
	static String factoryClass = "com.ibm.ds.ia.install.productSpecific.activationTool.engine.pureQuery.PureQueryProductFactory";
	public static String getFactoryClass(){
		return factoryClass;
	}
	
	/**
	 * Must be called before the first successful getProductFactory call to take effect.
	 */
	public static void setFactoryClass(String newClass){
		factoryClass = newClass; 
	}
	
	/**
	 * This method is used to get ProductFactory object according to the set parameter "factoryClass" which identify the ProductFactory. 
	 * @return the factory instance, or null if it cannot be created
	 */
	public static ProductFactory getProductFactory(){
		if(currentProductFactory == null){
			try {
				// Loads the class by name and uses its public no-argument constructor. A bad name
				// or a failed cast lands in the catch, and a later call will try again.
				currentProductFactory = (ProductFactory) Class.forName(factoryClass).newInstance();
			}catch(Exception e){
				e.printStackTrace();
				return null; 
			}
		}		
		return currentProductFactory; 
	}
	
	/**
	 * Implemented by sub classes of ProductFactory to generate the concrete Product of a certain product. 
	 * @return the concrete Product
	 */
	public abstract Product createProduct();
}
