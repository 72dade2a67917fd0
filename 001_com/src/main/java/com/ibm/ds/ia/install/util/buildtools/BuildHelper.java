/*
 * Builds one jar per plugin description. The Ant task, or main, lists the .properties files in the
 * property root and reads each one's plugin.main.class entry. That class's package becomes both
 * the directory to pack and the jar name. Before each jar is built, the matching .properties and
 * .htm files are copied into the root directory as customcode.properties and help.htm. The jar
 * tool then runs with the root directory as its working directory. Both directories must be set,
 * through the constructor or the two setters, before execute runs.
 */
package com.ibm.ds.ia.install.util.buildtools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

import org.apache.tools.ant.Task;

public class BuildHelper extends Task {

	/**
	 * Always ends with the platform separator once set, because both the constructor and the
	 * setter pass it through appendSuffix.
	 */
	private String rootDirectory = null;
	private String propertyFileRoot = null;
	private String packagePath = null;
	private String jarFileName = null;
	
	public BuildHelper(String rootDirectory, String propertyFileRoot) {
		this.rootDirectory = appendSuffix(rootDirectory);
		this.propertyFileRoot = propertyFileRoot;
	}

	/**
	 * Ant creates the task with this constructor, then sets its two attributes.
	 */
	public BuildHelper() {
	}

	public void setRootDirectory(String rootDirectory) {
		this.rootDirectory = appendSuffix(rootDirectory);
	}

	public void setPropertyFileRoot(String propertyFileRoot) {
		this.propertyFileRoot = propertyFileRoot;
	}
	
	@Override
	public void execute() {
		executeJarTask();
	}

	//This method is used for creating the custom code jar files
	//based on the property files which are placed in the property file root folder
	private void executeJarTask() {
		File root = new File(rootDirectory);
		String[] command_jar = new String[6]; 
		File[] propertyFiles = retrievePropertyFiles();
		// Nothing is built when the property root is not a readable directory.
		if (propertyFiles == null)
			return;
		for (File propertyFile : propertyFiles) {
			if(!propertyFile.isFile() || !propertyFile.canRead())
				continue;

			String pluginMainClassName = retrievePluginMainClassFromPropertyFile(propertyFile.getName());
			if (pluginMainClassName != null) {
				// For plugin.main.class a.b.tool.Main on a '/' system, packagePath becomes
				// a/b/tool and jarFileName becomes tool, giving tool.jar.
				packagePath = convertFullClassNameToPackageFilePath(pluginMainClassName);
				jarFileName = retrieveLastSubStringOfPackage(packagePath);
			} else {
				// a file without plugin.main.class builds no jar
				continue;
			}
			
			if (packagePath != null && jarFileName != null) {
				command_jar = constructJarCommand(jarFileName, packagePath);
				// The copied files must be in place before the jar command runs, since that
				// command packs them from the root by their fixed names.
				processPropertyFile(retrieveFileNameWithoutSuffix(propertyFile.getName()));
				executeCommand(command_jar, root);
			}
		}
	}
	private void processPropertyFile(String fileName) {
		File properties_temp = new File(rootDirectory, "customcode.properties");
		File help_temp = new File(rootDirectory, "help.htm");
		// Files.copy without a replace option throws FileAlreadyExistsException when the target
		// exists, so copies left by the previous iteration are deleted first.
		removeTemporaryFile(properties_temp);
		removeTemporaryFile(help_temp);

		File propertyFile = new File(propertyFileRoot, fileName+".properties");
		File helpFile = new File(propertyFileRoot, fileName+".htm");
		// The files are copied, so each source .properties and .htm file stays in the property
		// root for later runs.
		try {
			if(propertyFile.exists())
				Files.copy(propertyFile.toPath(), properties_temp.toPath());
			if(helpFile.exists())
				Files.copy(helpFile.toPath(), help_temp.toPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void removeTemporaryFile(File file) {
		if(file.exists())
			file.delete();
	}
	
	private String[] constructJarCommand(String jarFileName, String directoryPathName) {
		return new String[]{"jar","cf", jarFileName+".jar", directoryPathName, "customcode.properties", "help.htm"};
	}
	
	//Run the given command in the root directory and wait for it to finish
	private void executeCommand(String[] command, File root) {
		Runtime runtime = Runtime.getRuntime();
		try {
			Process p = runtime.exec(command, null, root);
			// Waiting lets each jar run finish before the next iteration deletes and recopies
			// customcode.properties and help.htm.
			p.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String appendSuffix(String name) {
		// An empty name throws StringIndexOutOfBoundsException here; a name that already ends in
		// the separator is returned unchanged.
		if(name.charAt(name.length()-1)!=File.separatorChar)
			return name.concat(File.separator);
		return name;
	}

	private String retrieveFileNameWithoutSuffix(String fileName) {
		if(fileName.indexOf(".") != -1)
			return fileName.substring(0, fileName.indexOf("."));
		return fileName;
	}

	private String retrieveLastSubStringOfPackage(String anyName) {
		if (anyName.charAt(anyName.length()-1) == File.separatorChar)
			anyName = anyName.substring(0, anyName.length()-1);
		return anyName.substring(anyName.lastIndexOf(File.separator)+1);
	}

	private String convertFullClassNameToPackageFilePath(String className) {
		// A class name with no dot makes lastIndexOf return -1, and substring then throws
		// StringIndexOutOfBoundsException.
		String packageFilePath = className.substring(0, className.lastIndexOf("."));
		packageFilePath = packageFilePath.replace(".".charAt(0), File.separatorChar);
		return packageFilePath;
	}

	private String retrievePluginMainClassFromPropertyFile(String propertyFileName) {
		String packageName = null;
		File propertyFile = new File(appendSuffix(propertyFileRoot).concat(propertyFileName));
		if(propertyFile.isFile() && propertyFile.canRead()) {
			Properties p = new Properties();
			try {
				FileInputStream fileInputStream = new FileInputStream(propertyFile);
				p.load(fileInputStream);
				packageName = p.getProperty("plugin.main.class");
				fileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return  packageName;
	}

	private File[] retrievePropertyFiles() {
		File[] propertyFiles = null;
		File propertyFileDirectory = new File(propertyFileRoot);
		if(propertyFileDirectory.isDirectory() && propertyFileDirectory.canRead()) {
			propertyFiles = propertyFileDirectory.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					return name.endsWith(".properties");
				}
			});
		}
		// Returns null, not an empty array, when the root isn't a readable directory;
		// executeJarTask checks for that.
		return propertyFiles;
	}

	public static void main(String[] args) {
		// args[0] is the directory where the jars are built and args[1] is the property file root;
		// fewer than two arguments throws ArrayIndexOutOfBoundsException.
		BuildHelper helper = new BuildHelper(args[0], args[1]);
		helper.execute();
	}
	
}
