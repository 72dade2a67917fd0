/*
 * Copies one file belonging to a PricedFeature to a destination path. perform reads the "name" and
 * "destination" attributes and calls copy(String,String). That method finds the feature file by
 * name and resolves its source from a directory, a jar extracted to disk, or a system-classpath
 * resource. It then hands off to copy(File,String), which applies the "overwrite" option before
 * the byte copy. setFeature must be called before perform, because feature is dereferenced without
 * a check.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.command;

import com.ibm.ds.ia.install.productSpecific.activationTool.engine.OperationResult;
import com.ibm.ds.ia.install.productSpecific.activationTool.engine.PricedFeature;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.FileHelper;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.JarFileHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AddFileCommand extends Command{
	private PricedFeature feature;
	/**
	 * Holds a classpath stream when the source exists only as a resource. copy(File,File) reads
	 * from it whenever the source File is null.
	 */
	protected InputStream in = null;

	/**
	 * @return the feature
	 */
	public PricedFeature getFeature() {
		return feature;
	}

	/**
	 * @param feature the feature to set
	 */
	public void setFeature(PricedFeature feature) {
		this.feature = feature;
	}
    public OperationResult perform() {
    	String name = getAttribute("name");
    	String destination = getAttribute("destination");
    	try{
    		// Any exception becomes a false result carrying its message. A name that matches no
    		// feature file returns quietly and still reports success.
    		copy(name,destination);
		}catch(Exception e){
			return new OperationResult(false,e.getMessage());
		}
		return new OperationResult(true,name + " copy file successful "+ destination);
    }

    public void copy(File file, String destination){
    	boolean overwrite = "overwrite".equals(getAttribute("options"));
		File destFile = new File(destination);
		
		// The copy runs only when the destination is missing or options is "overwrite". Otherwise
		// nothing is done and nothing signals the skip.
		if(!destFile.exists() || overwrite){
			copy(file, destFile);
		}
	} 
    
    /**
     * Deletes and recreates the destination, then streams it in 2048-byte chunks. Exceptions are
     * printed, not thrown, so this method returns normally even when the copy fails.
     */
    public void copy(File source, File destination){
		final int BUFFER = 2048;
		InputStream fin = null;
		FileOutputStream fout = null;
		int count = 0;
		if(destination.exists()) destination.delete();
		try{			
			destination.createNewFile();
			if(source != null){
				fin = new FileInputStream(source);
			}else{
				fin = in;
			}
			fout = new FileOutputStream(destination);
            byte data[] = new byte[BUFFER];       
            while ((count = fin.read(data, 0, BUFFER)) != -1) {         
            	fout.write(data, 0, count); 
            }   
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(fin != null)
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		    if(fout != null)
		    	try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			
		}
    }    

	public void copy(String sourceName, String destination) throws Exception{
		PricedFeature.FeatureFile sourcefile = null;
		File realSource = null;
		File sourceLocation = null;
		try{
			// Linear search through the feature's files, and the first file with a matching name
			// wins.
			for(int i =0;i<feature.getFiles().size();i++){
				PricedFeature.FeatureFile ffile = feature.getFiles().get(i);
				if(ffile.getName().equals(sourceName)){
					sourcefile = ffile;
					break;
				}
			}
			if(sourcefile == null) {
				return;
			}
			sourceLocation = new File(sourcefile.getLocation());
			// A location that exists on disk is used directly when it is a directory. Otherwise it
			// is treated as a jar, and the file is looked up in the jar's extraction directory.
			if(sourceLocation!= null && sourceLocation.exists()){
			    if(sourceLocation.isDirectory()){
			    	realSource = new File(sourceLocation,sourceName);
			    }else{
			    	JarFileHandler handler = new JarFileHandler();
			    	realSource = new File(handler.extract(sourcefile.getLocation()), sourceName);
			    }			
				
				if(!realSource.exists()){
					throw new Exception(sourcefile.getLocation() +"/"+sourceName+"No resource file in");
				}
			}else{
				String filename = "";
				// Adds "/" only when the location lacks a trailing slash, so "res" and "res/" both
				// join with "a.txt" to give "res/a.txt".
				if (!"/".equals(sourcefile.getLocation().substring(sourcefile.getLocation().length()-1))){
					filename = sourcefile.getLocation() +"/"+sourceName;
				}else{
					filename = sourcefile.getLocation() +sourceName;
				}
				this.in = ClassLoader.getSystemResourceAsStream(filename);
				if(in == null){
					throw new Exception(sourcefile.getLocation() +"/"+sourceName+"No resource file in");
				}						
			}
			//real work
			copy(realSource, destination);            
		} catch(Exception e){
			// Wrapping with Exception(Throwable) makes the new message the cause's toString, which
			// is the text perform reports.
			throw new Exception(e);
		} finally{
			// For jar sources the extraction directory, the parent of realSource, is removed even
			// when the copy failed.
			if(sourceLocation!= null && !sourceLocation.isDirectory() && realSource != null){
				FileHelper.deleteDirectory(realSource.getParentFile());
			}				
		}
	}
}
