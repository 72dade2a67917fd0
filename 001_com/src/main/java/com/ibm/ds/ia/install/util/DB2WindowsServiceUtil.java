/*
 * Picks an instance name that no DB2 instance on this machine uses, starting from DB2 and adding a
 * two-digit suffix until no existing name matches, ignoring case. The instance list is read once
 * and cached. The name and suffix counter are static, so a later call starts from the previous
 * result.
 */
package com.ibm.ds.ia.install.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DB2WindowsServiceUtil implements CommonLogger.ILogLevel{
	
	private static String name = "DB2";
	private static transient DB2InstanceViper[] allInstances = null;
	private static int INSTANCE_SUFFIX = 1;
    
	/**
	 * Example: with instances DB2 and DB201, DB2 matches and becomes DB201, and the scan restarts.
	 * DB201 then matches, and its last two digits are replaced to give DB202, which matches
	 * nothing and is returned.
	 */
	public static String getAvailableInstanceName() {
		
		if (allInstances == null ){
			allInstances = getAllInstances();
		}
	
		boolean firstMatch = true;
		for (int i = 0; i < allInstances.length; i++) {
			if (name.equalsIgnoreCase(allInstances[i].getName())) {
				CommonLogger.log(WARN,Messages.getFormatted("DB2WindowsServiceUtil.instanceExist",new String[]{name}));
				
				String suffix = (INSTANCE_SUFFIX < 10) ? "0" + INSTANCE_SUFFIX : String.valueOf(INSTANCE_SUFFIX) ;
				if (firstMatch){
					name += suffix;
					firstMatch = false;		
				}else {
					name = name.replaceFirst("\\d\\d$", suffix);
				}
				INSTANCE_SUFFIX++;
				// restart the scan from the first instance
				i = -1;
			}
		}

		return name;

	}
	
	/**
	 * Collects instances from every registered DB2 copy only on a '\' separator. On other
	 * platforms, with no copies, or on any exception, it returns an empty array, so nothing
	 * clashes.
	 */
	private static DB2InstanceViper[] getAllInstances() {
		try {
	    	if(File.separatorChar == '\\')	{
	    		WindowsDB2ProductRegistry db2Registry = (WindowsDB2ProductRegistry)DB2RegistryFactory.getDB2Registry(WindowsDB2ProductRegistry.class);			    	
	    		
	    		DB2Component[] db2Copies = db2Registry.getCopies();
			    		
	    		if (db2Copies != null) {
	    			List instanceList = new ArrayList(db2Copies.length);
	    					
	    			for (int i = 0; i < db2Copies.length; i++) {
	    				DB2InstanceViper copyInstances[] = DB2InstanceViper.getInstances(db2Copies[i].getInstallLocation());
	    				instanceList.addAll(Arrays.asList(copyInstances));
	    			}
			    			
	    			return (DB2InstanceViper[]) instanceList.toArray(new DB2InstanceViper[instanceList.size()]);
			    }
	    		
	    	}
	    }catch (Exception e){
	    	e.printStackTrace();
	    }			    
		
		return new DB2InstanceViper[] {};
	}

}
