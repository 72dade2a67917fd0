/*
 * Reports whether the path in the "name" attribute exists, as an OperationResult.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.command;

import com.ibm.ds.ia.install.productSpecific.activationTool.engine.OperationResult;

import java.io.File;

public class CheckFileCommand extends Command {
    public OperationResult perform() {
    	File destination = new File(getAttribute("name"));
    	OperationResult result = null;
    	boolean exist = destination.exists();
    	// Success needs both existence and type "exists". Any other type, including a missing one,
    	// yields the "does not exist" failure even for an existing file.
    	boolean target = "exists".equals(getAttribute("type"));
     	if(exist && target){
    		result = new OperationResult(true, destination.getAbsolutePath()+" exists");
    	}else{
    		result = new OperationResult(false, destination.getAbsolutePath()+ " does not exist ");
    	}
    	return result;
    }
}
