/*
 * Keeps key=value settings in a properties file, by default "uninstall/warehouse.properties" under
 * the install directory. Each call loads the file afresh, changes the in-memory copy and writes
 * the whole set back. No state is held between calls except the file path. Errors are logged and
 * not thrown.
 */
package com.ibm.ds.ia.install.util;

import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.StringTokenizer;

public class PropertiesUtil{
	String propertyFile="";

	
	public PropertiesUtil(){
		propertyFile =defaultPropertyFileLoc();
	}


	public String defaultPropertyFileLoc(){
		// The base directory comes from the variable manager, and the path is fixed when the
		// object is built.
		String userInstallDir = VariableManagerProxy.getInstance().getVar("$USER_INSTALL_DIR$");	
		File pFile = new File(userInstallDir,"uninstall"+File.separator+"warehouse.properties");
		return pFile.getAbsolutePath();
	}



	public void addProperties(String[] keyValuePairs){	
		try{
			Properties props = new Properties();
			File objTestFile = new File(propertyFile);
			if(objTestFile.exists()){
                CommonLogger.log(CommonLogger.LogLevel.DEBUG,"Loading property file..."+ propertyFile);
				loadPropertyFile(propertyFile,props);
                CommonLogger.log(CommonLogger.LogLevel.DEBUG,"Existing properties : "+props.toString());
				// Keys that already exist are overwritten below.
			}
			for(String prop : keyValuePairs){
				if( prop != null && prop.trim().length()>0){
					// Splits on '=' and keeps only the first two tokens, both trimmed: " port =
					// 50000" gives port=50000, and "a=b=c" stores a=b. "key=" throws
					// NoSuchElementException, which the catch below logs, so nothing is saved.
					StringTokenizer st = new StringTokenizer(prop,"=");
					String key = st.nextToken();
					String value = st.nextToken();
					props.setProperty(key.trim(), value.trim());
					CommonLogger.log(CommonLogger.LogLevel.INFO,"Adding property:"+key+"="+value);
				}
			}
			CommonLogger.log(CommonLogger.LogLevel.DEBUG,"Property Content:"+props.toString());
			CommonLogger.log(CommonLogger.LogLevel.DEBUG,"Saving properties into "+propertyFile);
			// Writes to the current path, creating the file if it did not exist.
			FileOutputStream os = new FileOutputStream(getPropertyFile());
			props.store(os, null);
			os.close();
		}catch(Exception e){
          CommonLogger.log(CommonLogger.LogLevel.ERROR,e.getMessage());
			e.printStackTrace();
		}
	}

	public void removeProperties(String[] key){
		try{		
			Properties props = new Properties();
            CommonLogger.log(CommonLogger.LogLevel.DEBUG,"Loading property file..."+propertyFile);
			File objTestFile = new File(propertyFile);
			if(!objTestFile.exists()){
				CommonLogger.log(CommonLogger.LogLevel.WARN, propertyFile+" does not exist.");
				return;
			}
			loadPropertyFile(propertyFile,props);
			CommonLogger.log(CommonLogger.LogLevel.DEBUG,"Property Content:"+props.toString());
			if(key != null){
				for(String keyStr : key){
					// The success message is logged for each key, whether or not it was present.
					if(props.containsKey(keyStr))
						props.remove(keyStr);
					CommonLogger.log(CommonLogger.LogLevel.INFO,"Key '"+keyStr+"' was removed successfully");
				}
			}
			// When no keys remain, the file is deleted rather than stored empty.
			if(props.isEmpty()){
				CommonLogger.log(CommonLogger.LogLevel.INFO,propertyFile+" does not contain any more Keys...Removing this file");
				File f = new File(propertyFile);
				if(f.delete()){
					CommonLogger.log(CommonLogger.LogLevel.INFO,propertyFile+" was removed successfully.");
				}else{
					CommonLogger.log(CommonLogger.LogLevel.INFO,propertyFile+" could not be removed.");
				}
			}else{
                CommonLogger.log(CommonLogger.LogLevel.INFO,props.toString());
				FileOutputStream os = new FileOutputStream(getPropertyFile());
				props.store(os, null);
				os.close();
			}
		}catch(Exception e){
          CommonLogger.log(CommonLogger.LogLevel.ERROR,e.getMessage());
			e.printStackTrace();
		}
	}
	
	public String getProperty(String key){
		try{
			Properties props = new Properties();
			CommonLogger.log(CommonLogger.LogLevel.DEBUG, "Loading property file..."+propertyFile);
			File objTestFile = new File(propertyFile);
			if(!objTestFile.exists()){
				CommonLogger.log(CommonLogger.LogLevel.WARN,propertyFile+" does not exist.");
				return "";
			}
			loadPropertyFile(propertyFile,props);
			CommonLogger.log(CommonLogger.LogLevel.DEBUG,"Property Content:"+props.toString());
			// Returns "" for a missing file, a null key, an absent key or any error, so an empty
			// string covers all of these cases.
			if( key == null)
				return "";
			return props.getProperty(key, "");
		}catch(Exception e){
          CommonLogger.log(CommonLogger.LogLevel.ERROR,e.getMessage());
			e.printStackTrace();
			return "";
		}
	}

	private void loadPropertyFile(String propertyFile,Properties props) throws Exception{
		try{
			// If load throws, the stream is not closed and the error reaches the caller, which
			// then leaves the file as it is.
			FileInputStream in = new FileInputStream(propertyFile);
			props.load(in);
			in.close();
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}


	public String getPropertyFile() {
		return propertyFile;
	}

	/**
	 * Only affects later calls; nothing is reloaded.
	 */
	public void setPropertyFile(String propertyFile) {
		this.propertyFile = propertyFile;
	}

}
