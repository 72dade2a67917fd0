package com.ibm.ds.ia.install.util;

import java.io.File;
import java.io.IOException;

/**
 * One instance of a DB2 copy, which can be stopped, dropped or updated; the platform classes
 * implement the commands.
 */
public abstract class DB2InstanceViper {

	protected String name = null;

	protected String type = null;

	protected String path = null;

	/** The install path of the copy the instance belongs to. */
	protected String db2CopyPath = null;

	/**
	 * The path is stored as an absolute path, so a relative File is resolved against the working
	 * directory when the instance is built.
	 */
	public DB2InstanceViper(File db2CopyPath) {
		this.db2CopyPath = db2CopyPath.getAbsolutePath();
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public abstract int stop() throws IOException, InterruptedException, SecurityException;

	public abstract int drop() throws IOException, InterruptedException;

	public abstract int update() throws IOException, InterruptedException;

	/**
	 * The instances of the copy at the given path, listed by the platform's class.
	 */
	public static DB2InstanceViper[] getInstances(String db2CopyPath) {
		// Any os.name that contains "windows", in any letter case, selects the Windows class.
		// Every other platform, including unknown ones, uses the Unix class.
		if (System.getProperty("os.name").matches(".*[wW][iI][nN][dD][oO][wW][sS].*")) {
			return DB2InstanceWinImpl.getInstances(db2CopyPath);
		}
		return DB2InstanceUnixImpl.getInstances(db2CopyPath);
	}
}
