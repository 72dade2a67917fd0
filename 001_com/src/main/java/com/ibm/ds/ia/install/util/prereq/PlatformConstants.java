package com.ibm.ds.ia.install.util.prereq;

/**
 * Identifies the platform the installer runs on.
 */
public class PlatformConstants {

	/**
	 * @return 1 on Windows, 2 on HP-UX, 3 on AIX, 4 on Linux, 5 on Solaris, 0 elsewhere
	 */
	public static int getCurrentPlatform() {
		// Lowered first so the names match in any letter case.
		String os = System.getProperty("os.name").toLowerCase();
		if (os.contains("windows")) {
			return 1;
		} else if (os.contains("hp-ux")) {
			return 2;
		} else if (os.contains("aix")) {
			return 3;
		} else if (os.contains("linux")) {
			return 4;
		} else if (os.contains("sunos") || os.contains("solaris")) {
			return 5;
		}
		return 0;
	}
}
