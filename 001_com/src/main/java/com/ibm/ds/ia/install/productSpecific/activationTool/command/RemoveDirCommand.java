/*
 * Deletes the path in the "name" attribute when it exists and options is "if_exist", reporting the
 * outcome as an OperationResult.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.command;

import com.ibm.ds.ia.install.productSpecific.activationTool.engine.OperationResult;

import java.io.File;

public class RemoveDirCommand extends Command {
    public OperationResult perform() {
    	File destination = new File(getAttribute("name"));
    	OperationResult result = null;
    	// File.delete removes a directory only when it is empty. A missing path, or any options
    	// value other than "if_exist", reports "does not exist".
    	if(destination.exists() && "if_exist".equals(getAttribute("options")) ){
    		if(destination.delete()){
    			result = new OperationResult(true, destination.getAbsolutePath()+"  delete successfully");
    		}else{
    			result = new OperationResult(false, destination.getAbsolutePath()+" is not be deleted");
    		}
    	}else{
    		result = new OperationResult(false, destination.getAbsolutePath()+ " does not exist ");
    	}
    	return result;
    }
}
