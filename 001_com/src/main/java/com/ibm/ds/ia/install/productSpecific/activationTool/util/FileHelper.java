/*
 * Deletes files and directory trees depth first: deleteDirectory removes each child, recursing
 * into subdirectories, before deleting the directory itself.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.util;

import java.io.File;

public class FileHelper {
	
	 public static boolean deleteDirectory(File targetFile) {
		 
	        if(!targetFile.isDirectory()) return false;
	        File[] list = targetFile.listFiles();
	        for(int i=0; i<list.length; i++) {
	        	if (!list[i].isDirectory()){
	        		deleteFile(list[i]);
	        	}else 
	        		deleteDirectory(list[i]);
	        }
	        // Child deletion results are ignored here; if any child remains, the directory is not
	        // empty, its delete fails and false is returned.
	        return targetFile.delete();
	    }
	 
	 public static boolean deleteFile ( File targetFile ){
		return targetFile.delete();
		 
	 }
       public static void main ( String[] args ) {
    	   File file = new File ( "C:\\Documents and Settings\\Administrator\\dir3052" );
    	   FileHelper f = new FileHelper ();
    	   System.out.println(f.deleteDirectory(file));
       }
}
