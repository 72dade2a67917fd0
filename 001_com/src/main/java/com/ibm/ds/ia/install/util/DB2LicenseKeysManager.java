/*
 * Adds or removes a DB2 license key file by running the db2licm command with -a or -r and the file
 * path, then returns the command's exit code. The command path defaults to the static DB2LICM,
 * which depends on the OS, or the caller can supply it. While the process runs, two threads read
 * its stdout and stderr to the end.
 */
package com.ibm.ds.ia.install.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DB2LicenseKeysManager {  
    
    private String command = null;
    
    private String licenseKeyFile = null;
    
    /**
     * The AIX path is chosen first, and Windows gets null. With the one-argument constructor on
     * Windows, command is then null, and exec rejects an array holding null by throwing
     * NullPointerException.
     */
    public static String DB2LICM;
    
    static {
    	// check for unix
    	String osName = System.getProperty("os.name");
    	if (osName.matches(".*[aA][iI][xX].*")) {
    		DB2LICM ="/usr/opt/db2_08_01/adm/db2licm";
    	} else {
        	if (osName.matches(".*[wW][iI][nN][dD][oO][wW][sS].*")) DB2LICM =null; 
        	else DB2LICM = "/opt/IBM/db2/V8.1/adm/db2licm";    		    	
    	}
    	
    }
    
    /**
     * Return license key file path
     * @return
     */
    public String getLicenseKeyFile() {
		return licenseKeyFile;
	}

    /**
     * Set the license key file
     * @param licenseKeyFile
     */
	public void setLicenseKeyFile(String licenseKeyFile) {
		this.licenseKeyFile = licenseKeyFile;
	}

    /**
     * Return the command
     * @return
     */
    public String getCommand() {
		return command;
	}
	
    public DB2LicenseKeysManager(String licenseKeyFile) {
	    this.licenseKeyFile = licenseKeyFile;
		this.command = DB2LicenseKeysManager.DB2LICM;
    }

    public DB2LicenseKeysManager(String licenseKeyFile, String command) {
		this.licenseKeyFile = licenseKeyFile;
        this.command = command;
	}

	public int add() throws IOException, InterruptedException {
        Runtime rt = Runtime.getRuntime();
        Process p = null;
		String osName = System.getProperty("os.name", "").toLowerCase();
		// os.name defaults to "" and is lower-cased, so "SunOS" matches "sunos". On Solaris and
		// SunOS the command runs through env; elsewhere it runs directly.
		if ((osName.indexOf("solaris") < 0) && (osName.indexOf("sunos") < 0)) {
			p = rt.exec( new String[] { this.command, "-a", this.licenseKeyFile });
		} else {
			p = rt.exec( new String[] { "env", this.command, "-a", this.licenseKeyFile });
		}
        final BufferedReader stdout = new BufferedReader(new InputStreamReader(p.getInputStream()));
        final BufferedReader stderr = new BufferedReader(new InputStreamReader(p.getErrorStream()));
        try {
	        // Each thread reads its stream in 64-char chunks until end of stream and then closes
	        // it. This keeps the child from stalling on unread output before waitFor returns.
	        Thread t2 = new Thread(new Runnable() {public void run() {
	        	    try {
	        	        char [] buffer = new char[64];
						while (stderr.read(buffer) != -1);
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							stderr.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
	        });
	        Thread t1 = new Thread(new Runnable() {public void run() {
	        	    try {
	        	        char [] buffer = new char[64];
						while (stdout.read(buffer) != -1);
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							stdout.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
	        });
	        t1.start();
	        t2.start();
	        return p.waitFor();
        } finally {
        	stdout.close();
        	stderr.close();
        	p.destroy();
        }
	}
	
	/**
	 * Same steps as add, but with -r to remove the key file.
	 */
	public int remove() throws IOException, InterruptedException {
        Runtime rt = Runtime.getRuntime();
        Process p = null;
		String osName = System.getProperty("os.name", "").toLowerCase();
		if ((osName.indexOf("solaris") < 0) && (osName.indexOf("sunos") < 0)) {
			p = rt.exec( new String[] { this.command, "-r", this.licenseKeyFile });
		} else {
			p = rt.exec( new String[] { "env", this.command, "-r", this.licenseKeyFile });
		}
        final BufferedReader stdout = new BufferedReader(new InputStreamReader(p.getInputStream()));
        final BufferedReader stderr = new BufferedReader(new InputStreamReader(p.getErrorStream()));
        try {
	        Thread t2 = new Thread(new Runnable() {public void run() {
	        	    try {
	        	        char [] buffer = new char[64];
						while (stderr.read(buffer) != -1);
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							stderr.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
	        });
	        Thread t1 = new Thread(new Runnable() {public void run() {
	        	    try {
	        	        char [] buffer = new char[64];
						while (stdout.read(buffer) != -1);
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							stdout.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
	        });
	        t1.start();
	        t2.start();
	        return p.waitFor();
        } finally {
        	stdout.close();
        	stderr.close();
        	p.destroy();
        }
	}
}
