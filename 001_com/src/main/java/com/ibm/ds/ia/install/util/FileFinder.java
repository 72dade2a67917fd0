package com.ibm.ds.ia.install.util;

import java.io.File;
import java.io.FileFilter;
import java.util.LinkedHashSet;
import java.util.Set;

/** Looks for directories containing files with the specified names, starting from a root directory.
 *
 */
public class FileFinder {

    /**
     * Passing this as depth removes the limit; setSearchDepth rejects anything smaller.
     */
    public static final int RECURSIVE = -1;


    private File rootDirectory = null;

    private String[] filters = null;

    private int searchDepth = RECURSIVE;

    private boolean matchAll = false;

    private boolean stopAtFirstMatch = true;


    private transient DirectoryFilter directoryFilter = null;

    private transient FileSuffixFilter suffixFilter = null;

    /**
     * Holds the cached result between find(true) calls; its emptiness is what decides whether a
     * new search runs.
     */
    private transient Set filesMatching = null;


    public FileFinder() {
	super();
	directoryFilter = new DirectoryFilter();
	suffixFilter = new FileSuffixFilter();
    }


    public FileFinder(String rootDir) {
	this(new File(rootDir));
    }


    public FileFinder(File rootDir) throws IllegalArgumentException {

	super();

	if ( rootDir == null ) {
	    throw new IllegalArgumentException("null value not allowed");
	}

	if ( rootDir.isFile() ) {
	    throw new IllegalArgumentException("\"" + rootDir.getAbsolutePath() + "\" is not a directory");
	}

	this.rootDirectory = rootDir;

	directoryFilter = new DirectoryFilter();
	suffixFilter = new FileSuffixFilter();

    }


    /** Returns the root directory.
     *
     * @return a File object representing the directory to start the look up from
     */
    public File getRootDirectory() {
	return rootDirectory;
    }


    /** Defines the <em>root</em> directory to look for.
     *
     * @param rootDirectory the directory to start looking for the list of files
     * @throws IllegalArgumentException if the specified abstract pathname is null or does not represent a directory
     */
    public void setRootDirectory(File rootDirectory) throws IllegalArgumentException {

	if ( rootDirectory == null ) {
	    throw new IllegalArgumentException("null value not allowed");
	}

	if ( rootDirectory.isFile() ) {
	    throw new IllegalArgumentException("\"" + rootDirectory.getAbsolutePath() + "\" is not a directory");
	}

	this.rootDirectory = rootDirectory;
	// a cached result belongs to the old root
	filesMatching = null;

    }


    /** Returns the list of filters to be used when looking up for the matching files.
     *
     * @return a copy of the array containing the list of filenames
     */
    public String[] getFilters() {

	String[] filtersClone = null;

	if ( filters != null ) {
	    filtersClone = new String[filters.length];
	    System.arraycopy(filters, 0, filtersClone, 0, filters.length);
	}

	return filtersClone;

    }


    /** Defines the list of file names to be looked up in each directory.
     * A directory matches when the files with these names exist in it.
     *
     * @param filters the relative file names to be checked
     * @throws IllegalArgumentException if the specified array is null, empty or contains a null value
     */
    public void setFilters(String[] filters) throws IllegalArgumentException {

	if ( filters == null ) {
	    throw new IllegalArgumentException("null value not allowed");
	}

	if ( filters.length == 0 ) {
	    throw new IllegalArgumentException("The array must contain at least one element");
	}

	boolean hasNull = false;
	for (int i = 0; i < filters.length; i++) {
	    if ( filters[i] == null ) {
		hasNull = true;
		break;
	    }
	}

	if ( hasNull ) {
	    throw new IllegalArgumentException("The array contains a null value");
	}

	this.filters = new String[filters.length];
	System.arraycopy(filters, 0, this.filters, 0, this.filters.length);
	// a cached result belongs to the old filters
	filesMatching = null;

    }


    /** Determines whether the search should stop descending once a directory matches the filters.
     *
     * @return <b>true</b> if the sub directories of a matching directory are not scanned, otherwise <b>false</b>
     */
    public boolean isStopAtFirstMatch() {
	return stopAtFirstMatch;
    }


    /** Determines whether the search should stop descending once a directory matches the filters.
     * By default this is set to <b>true</b>.
     *
     * @param stopAtFirstMatch <b>true</b> if the sub directories of a matching directory should not be scanned,
     * otherwise <b>false</b>
     */
    public void setStopAtFirstMatch(boolean stopAtFirstMatch) {
	this.stopAtFirstMatch = stopAtFirstMatch;
    }


    /** Checks whether all the filters must match for a directory to be accepted.
     * By default this is set to <b>false</b>, so a candidate directory will be accepted if at least one match occurs.
     *
     * @return <b>true</b> if all the filters must match, otherwise <b>false</b>
     */
    public boolean isMatchAll() {
	return matchAll;
    }


    /** Used to set the {@link #isMatchAll} flag so as to cause the match operation to lookup all the filters before
     * accepting a specific directory.
     *
     * @param matchAll <b>true</b> to check if all the filters match the files listed in the current directory in order
     * to accept that directory, <b>false</b> to accept the first directory containing at least one match
     */
    public void setMatchAll(boolean matchAll) {
	this.matchAll = matchAll;
    }


    /** Returns the maximum depth of the search.
     *
     * @return the search depth, or {@link #RECURSIVE} for no limit
     */
    public int getSearchDepth() {
	return searchDepth;
    }


    /** Defines the maximum depth of the search.
     * 
     * @param searchDepth the search depth, or {@link #RECURSIVE} for no limit
     * @throws IllegalArgumentException if the specified depth value is less than -1
     */
    public void setSearchDepth(int searchDepth) throws IllegalArgumentException {

	if ( searchDepth < RECURSIVE ) {
	    throw new IllegalArgumentException();
	}

	this.searchDepth = searchDepth;

    }


    /** Starts looking for the matching directories without caching the result.
     *
     * @return the directories matching the filters
     */
    public File[] find() {
	return find(false);
    }


    /** Starts looking for the matching directories.
     *
     * @param cacheResult <b>true</b> to keep the result for the next calls
     * @return the directories matching the filters
     */
    public File[] find(boolean cacheResult) {

	if ( rootDirectory == null ) {
	    throw new IllegalStateException("You must set the root directory first");
	}

	if ( filesMatching == null ) {
	    // Throws NullPointerException if setFilters was never called.
	    filesMatching = new LinkedHashSet(filters.length);
	}

	// A cached empty result cannot be told apart from no cache, so a search that found nothing is
	// always repeated.
	if ( filesMatching.isEmpty() ) {
	    lookup(0, rootDirectory, filesMatching);
	}

	File[] arrayOfFiles = (File[]) filesMatching.toArray(new File[filesMatching.size()]);

	if ( !cacheResult ) {
	    // Clearing after copying keeps the returned array but forces the next call to search
	    // again.
	    filesMatching.clear();
	}

	return arrayOfFiles;

    }


    /** Recursively scans the given directory and adds the matching directories to the set.
     * If {@link #isStopAtFirstMatch} is set, the sub directories of a matching directory are not scanned.
     *
     * @param depth        the current depth of the recursive look up, used to limit the scope of a search
     * @param currentDir   the current directory being examined
     * @param filesFound   the set where the matching directories are added
     */
    private void lookup(int depth, File currentDir, Set filesFound) {

	// Increments the depth
	depth ++;

	// The root itself can match, not just its subdirectories.
	if ( suffixFilter.accept(currentDir) ) {
	    filesFound.add(currentDir);
	    // Returning skips the subtree of a matching directory, so nested matches are not reported.
	    if ( stopAtFirstMatch ) {
		return;
	    }
	}

	if ( searchDepth == RECURSIVE || depth <= searchDepth ) {

	    File[] subdirs = currentDir.listFiles(directoryFilter);
	    if ( subdirs != null ) {

		for (int i = 0; i < subdirs.length; i++) {
		    lookup(depth, subdirs[i], filesFound);
		}

	    }

	}

    }


    /**
     * Only the root directory is compared, so two finders with different filters or depth are
     * equal; hashCode follows the same rule.
     */
    public boolean equals(Object o) {

	if ( o instanceof FileFinder ) {

	    FileFinder target = (FileFinder) o;
	    if ( rootDirectory != null && rootDirectory.equals(target.getRootDirectory()) ) {
		return true;
	    }

	}

	return false;

    }


    public int hashCode() {

	int hashCode = 0;

	if ( rootDirectory == null ) {
	    hashCode = 0;
	} else {
	    hashCode = rootDirectory.hashCode();
	}

	return hashCode;

    }


    /** A {@link FileFilter} implementation used by the {@link FileFinder} class to check whether a file is a directory
     * or not.
     *
     */
    public class DirectoryFilter implements FileFilter {
	public boolean accept(File pathname) {
	    return pathname.isDirectory();
	}
    }


    /** A {@link FileFilter} implementation used by the {@link FileFinder} class to accept the directories
     * containing the files named by the filters.
     *
     */
    public class FileSuffixFilter implements FileFilter {
	public boolean accept(File pathname) {

	    boolean valid = false;

	    if ( pathname.isDirectory() ) {

		// When matchAll is false the loop stops at the first file present; when true it stops at
		// the first missing one, so valid ends true only if all exist.
		for (int i = 0; i < filters.length; i++) {

		    File f = new File(pathname, filters[i]);
		    valid = f.exists();
		    if ( (valid && !matchAll) || (!valid && matchAll) ) {
			break;
		    }

		}

	    }

	    return valid;

	}
    }

}
