/*
 * Removes the entry named by the "name" attribute from the jar named by "jar", with backslashes
 * normalized to slashes first.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.command;

import com.ibm.ds.ia.install.productSpecific.activationTool.engine.OperationResult;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.JarFileHandler;

public class RemoveFileInJarCommand extends Command {
    public OperationResult perform() {
    	String fileName = getAttribute("name");
    	fileName = fileName.replaceAll("\\\\", "/");
    	OperationResult result = null;
    	String jar = getAttribute("jar");
    	JarFileHandler handler = new JarFileHandler();
    	boolean exist = handler.checkFileInJar(jar, fileName);
    	// Removal happens only when the entry is present and options is "if_exist". Otherwise the
    	// result reports the entry as absent, even if it exists.
    	if(exist && "if_exist".equals(getAttribute("options"))){
    		handler.removeJarFiles(jar,new String[]{fileName});
    		result = new OperationResult(true, fileName +" deletes successfully "+jar);
    	}else{
    		result = new OperationResult(false, fileName+ " file does not exist in "+jar);
    	}
    	return result;
    }
}
