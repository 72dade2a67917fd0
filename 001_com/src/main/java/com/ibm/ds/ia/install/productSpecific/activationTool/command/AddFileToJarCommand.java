/*
 * Places a resolved feature file inside the jar named by the "jar" attribute instead of on disk.
 * The inherited perform and copy(String,String) reach this copy(File,String) override. It stages
 * the file in a temporary directory under the user's home with the entry's base name, replaces or
 * adds the jar entry, then deletes the staging directory.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.command;

import com.ibm.ds.ia.install.productSpecific.activationTool.util.FileHelper;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.JarFileHandler;

import java.io.File;
import java.util.Random;

public class AddFileToJarCommand extends AddFileCommand{
	public void copy(File file, String destination){
		boolean overwrite = "overwrite".equals(getAttribute("options"));
		String jarFile = getAttribute("jar");
		JarFileHandler handler = new JarFileHandler();
		System.out.println(destination);
		// Backslashes become slashes, and the path splits at the last slash. For example,
		// "com\\x\\A.class" gives entry "com/x/A.class", packageName "com/x/" and destinationName
		// "A.class". A path with no slash keeps an empty package.
		destination = destination.replaceAll("\\\\", "/");
		int nameSpliter = destination.lastIndexOf("/");
		String destinationName = destination;
		String packageName ="";
		if(nameSpliter != -1){
			destinationName = destination.substring(nameSpliter+1,destination.length());
			packageName = destination.substring(0,nameSpliter+1);
		}		
		File destFile = createNewFile(file,destinationName);
		
		boolean exist = handler.checkFileInJar(jarFile, destination);
		// Without "overwrite" an existing entry is kept. Otherwise any old entry is removed before
		// the staged file is added under packageName.
		if(!exist || overwrite){
			handler.removeJarFiles(jarFile,new String[]{destination});
			handler.addJarFiles(jarFile, new String[]{destFile.getAbsolutePath()},  new String[]{ packageName});
		}
		FileHelper.deleteDirectory(destFile.getParentFile());
		
	}
	
	/**
	 * Copies the file into a new randomly named directory under the user's home.
	 * @return the copy, or null if the directory could not be created
	 */
	public File createNewFile(File file, String destName) {
		// Directory names are "dir" plus a random number from 0 to 8191, redrawn until a name is
		// unused.
		int MAX_RANDOM = 8192;
		Random r = new Random();
		File tempDir = new File(System.getProperty("user.home"),"dir"+String.valueOf(r.nextInt(MAX_RANDOM)));
		while(tempDir.exists()){
			tempDir = new File(System.getProperty("user.home"),"dir"+String.valueOf(r.nextInt(MAX_RANDOM)));
		}
		if(!tempDir.mkdir()) return null;
		File newFile = new File(tempDir,destName);
		copy(file, newFile);
		return newFile;
	}
	
	public static void main(String args[]){
		AddFileToJarCommand command = new AddFileToJarCommand();
		command.setAttribute("jar","C:\\workspace\\temp\\Pek.jar");
		command.setAttribute("options", "overwrite");
		File destFile = new File("c:\\temp\\Dwe.dest");
	}
}
