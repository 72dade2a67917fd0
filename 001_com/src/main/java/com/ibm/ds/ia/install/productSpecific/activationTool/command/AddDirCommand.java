/*
 * Creates the directory named by the "name" attribute, including missing parents, and returns the
 * outcome as an OperationResult.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.command;

import com.ibm.ds.ia.install.productSpecific.activationTool.engine.OperationResult;

import java.io.File;

public class AddDirCommand extends Command {
    public OperationResult perform() {
    	File destination = new File(getAttribute("name"));
    	OperationResult result = null;
    	// With options "if_not_exist", an existing path is left alone and counts as success. In
    	// every other case an existing path is deleted first.
    	if(destination.exists() && "if_not_exist".equals(getAttribute("options"))){
    		result = new OperationResult(true, destination + " folder is existing, and will not be created again");
    	}else{
    		if(destination.exists()) destination.delete();
    		// mkdirs returns false when the path still exists, so a path that could not be deleted
    		// gives the failure result.
    		if(destination.mkdirs()){
    			result = new OperationResult(true, destination + " is creating successfully");
    		}else{
    			result = new OperationResult(false, destination + " can not be created");
    		}
    	}
    	return result;
    }
}
