/*
 * Reports whether an entry named by the "name" attribute is present in the jar named by "jar".
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.command;

import com.ibm.ds.ia.install.productSpecific.activationTool.engine.OperationResult;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.JarFileHandler;

public class CheckFileInJarCommand extends Command {
    public OperationResult perform() {
    	String fileName = getAttribute("name");
    	// Backslashes are turned into slashes to match jar entry names, so "a\\b.txt" is looked up
    	// as "a/b.txt".
    	fileName = fileName.replaceAll("\\\\", "/");
    	OperationResult result = null;
    	String jar = getAttribute("jar");
    	JarFileHandler handler = new JarFileHandler();
    	boolean exist = handler.checkFileInJar(jar, fileName);
    	// Success requires both a found entry and type "exists". Every other combination returns
    	// the "does not exist" failure.
    	if(exist && "exists".equals(getAttribute("type"))){
    		result = new OperationResult(true, "verify "+fileName +" exists in "+jar);
    	}else{
    		result = new OperationResult(false, fileName+ " file does not exist in "+jar);
    	}
    	return result;
    }
}
