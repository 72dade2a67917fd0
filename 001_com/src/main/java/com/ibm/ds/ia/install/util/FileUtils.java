package com.ibm.ds.ia.install.util;

import java.io.File;

/** Common class used package wide for file related tasks.
 *
 */
public class FileUtils {


    /** 
     * Does append the {@link File#separator} to the specified 
     * path name unless it is already present.
     * 
     * @param fileName a path name
     * @return a path name including a trailing {@link File#separator}
     */
    public static String appendFileSeparatorSuffix(String fileName) {
	// Throws StringIndexOutOfBoundsException on an empty string; "/tmp" becomes "/tmp/" on UNIX
	// while "/tmp/" is returned unchanged.
	return ((fileName.charAt(fileName.length() - 1) == File.separatorChar) ? fileName : fileName.concat(File.separator));
    }


    /** 
     * Does replace all occurences of the file separator in the specified
     * string with a forward slash.
     * This method is useful to build statements where an odd number of back 
     * slashes might raise a parsing error, like when the string should 
     * have a double quote appended to it.
     * This method <b>does not</b> check whether the specified path name is 
     * valid or not.
     *
     * @param path a path name
     * @return     the path name replacing all occurrences of the 
     * {@link File#separator}
     */
    public static String replaceFileSeparator(String path) {
	return (path.replace(File.separatorChar, '/'));
    }


    /** 
     * Checks whether a given string is a valid representation of a path name 
     * for the current platform.
     * The validation is performed using regular expressions.
     * The platform is determined from the <b>os.name</b> system property.
     *
     * @param path a string to be checked.
     * @return     <b>true</b> if the string is a valid path name, 
     * otherwise <b>false</b>
     */
    public static boolean isDirectoryPathValid(String path) {

	if ( System.getProperty("os.name").matches(".*[Ww][Ii][Nn][Dd][Oo][Ww][Ss].*") ) {

	    // A drive letter followed by one or more separator-led segments, e.g. "C:\Program Files"
	    // matches but "C:" alone does not.
	    if ( path.matches("[a-zA-Z]:((\\\\|/)[a-zA-Z0-9_.\\-\\s]*)+") == false ) {
		return false;
	    }

	} else {

	    // Only absolute paths pass; a "/" with an empty name after it is allowed, so "/" and
	    // "/opt//x" match.
	    if ( path.matches("^(/[a-zA-Z0-9\\._\\-]*)+") == false ) {
		return false;
	    }

	}

	return true;

    }

}
