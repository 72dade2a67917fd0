/*
 * Supplies the product used for pureQuery, whose directory check requires a pureQuery subfolder
 * holding pdq.jar and, unless the $IGNORE_VER_CHECK$ variable is "TRUE", at least one version file
 * there.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.engine.pureQuery;

import com.ibm.ds.ia.install.productSpecific.activationTool.engine.Product;
import com.ibm.ds.ia.install.productSpecific.activationTool.engine.ProductFactory;
import com.ibm.ds.ia.install.util.CommonLogger;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

import java.io.File;
import java.io.FileFilter;

public class PureQueryProductFactory extends ProductFactory{
	public Product createProduct()
	{
		return new PureQueryProduct();
	}
	
	
	class PureQueryProduct implements Product
	{
		public boolean validateDir(String dir)
		{
			// A null path fails at once instead of reaching the File constructor.
			if (dir == null) {
				return false;
			}
			File productDir = new File(dir);
			if (!productDir.exists() && !productDir.isDirectory()){
				return false;
			}
			File pdq = new File(productDir,"pureQuery/pdq.jar");
			
			// Validate the version file in the directory.  
			// If $IGNORE_VER_CHECK$ is set to TRUE then skip this validation
			String ignore_ver_check = VariableManagerProxy.getInstance().getVar("$IGNORE_VER_CHECK$");
			// Only the exact upper-case string "TRUE" skips the check; "true" or "yes" still runs
			// it.
			if (ignore_ver_check.length() !=0 && ignore_ver_check.equals("TRUE")){
				CommonLogger.log(CommonLogger.LogLevel.INFO, "Skip the validation of version file");
			}
			else {
				File versionFileDir = new File(productDir,"pureQuery" );
				if (!versionFileDir.exists() || !versionFileDir.isDirectory()){
					return false;
				}
				File [] verFile = versionFileDir.listFiles(new FileFilter(){
					public boolean isVerFile(String name) {
						return name.endsWith(".ver");
					}
					private boolean isPQ22(String name)
					{
					   return name.indexOf("pq22") >= 0;
					}
					// Accepts regular files whose name ends in ".ver" and contains "pq22", e.g.
					// "pdq_pq22.ver"; "pq21.ver" or a directory named "x_pq22.ver" is rejected.
					public boolean accept(File file) {
						return isVerFile(file.getName()) && isPQ22(file.getName()) && file.isFile();
					}
				} ); 
				if ( 0 == verFile.length) {
					CommonLogger.log(CommonLogger.LogLevel.ERROR, "The " + dir + " installation direcotry specified is not valid." +
							" This activation tool only supports installations containing pureQuery v2.2.X components.");
					return false;
				}
			}
			// Reached either after the version check passes or when it is skipped; the jar must
			// exist as a file, not a directory.
			if (pdq.exists() && pdq.isFile()){
				return true;
			}
			else 
				return false;
		}
	}
}
