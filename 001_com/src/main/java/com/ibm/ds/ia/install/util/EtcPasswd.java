package com.ibm.ds.ia.install.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** 
 * This class implements access to the file <b>/etc/passwd</b> of a 
 * UNIX system.
 */
public class EtcPasswd {


    /** 
     * Constant representing the full path to <b>/etc/passwd</b>.
     */
    public static final String ETC_PASSWD = "/etc/passwd";


    /** 
     * Parser state before the first character of the user record.
     */
    private static final int START = 0;

    /** 
     * Parser state constant.
     */
    private static final int USERNAME = 1;

    /** 
     * Parser state constant.
     */
    private static final int PASSWORD = 2;

    /** 
     * Parser state constant.
     */
    private static final int UID = 3;

    /** 
     * Parser state constant.
     */
    private static final int GID = 4;

    /** 
     * Parser state constant.
     */
    private static final int GCOS = 5;

    /** 
     * Parser state constant.
     */
    private static final int HOMEDIR = 6;

    /** 
     * Parser state constant.
     */
    private static final int SHELL = 7;

    /** 
     * Parser state representing the <em>unknown</em> state used
     * to notify the end of record state.
     */
    private static final int UNKNOWN = 8;


    /** 
     * Map of {@link UnixUserImpl} objects. 
     * The key used to store that objects is the user name.
     */
    private static Map users = null;


    /** 
     * Reads the contents of the system file <b>/etc/passwd<b> and 
     * creates <em>UNIX</em> user with their attributes.
     * The {@link UnixUserImpl} objects are made available to the caller
     * via this class.
     */
    public synchronized void load() throws IOException {

	// The map is static, so every instance shares one load; reset() must run before a reload picks
	// up changes to the file.
	if (users == null) {

	    BufferedReader etcPasswdReader = new BufferedReader(
		    new InputStreamReader(
			new FileInputStream(ETC_PASSWD)));

	    // The map is created before reading, so a read failure part way leaves a partly filled map
	    // that later calls will not reload.
	    users = new HashMap();

	    try {

		String line = null;
		while ((line = etcPasswdReader.readLine()) != null) {

		    try {
			// A line whose uid or gid is not a number throws NumberFormatException and is skipped
			// without stopping the load.
			UnixUserImpl unixUser = parseLine(line);
			// Skip lines that could not be parsed
			if (unixUser != null) {
			    // A later line with the same user name replaces the earlier entry.
			    users.put(unixUser.name, unixUser);
			}
		    } catch (NumberFormatException e) {
			// The line contained an invalid number format
			// and cannot be converted into a valid numeric value
			continue;
		    }
		}

	    } finally {
		etcPasswdReader.close();
	    }

	}

    }


    /** 
     * Creates a new {@link UnixUserImpl} by parsing the specified line.
     *
     * @param line a line from a <b>passwd</b> file, e.g. <b>/etc/passwd</b>
     * @return     a {@link UnixUserImpl} representation of the specified line
     * @throws IOException if an error occurrs while reading
     */
    private UnixUserImpl parseLine(String line) throws IOException {

	// Fields are read one character at a time; each ':' closes the field named by the current
	// state and moves to the next one.
	int state = START;

	StringReader lineReader = new StringReader(line);
	StringBuffer buff = new StringBuffer();

	UnixUserImpl unixUser = null;

	int c = -1;

	try {

	    // The shell field has no ':' after it, so a well formed line ends in the SHELL state with
	    // that field left in the buffer, never stored.
	    while ((c = lineReader.read()) != -1) {

		switch (c) {

		    case (':') : {

			switch (state) {

			    // A line starting with ':' never leaves START, so it creates no user and parseLine
			    // returns null.
			    case USERNAME : {
				unixUser = new UnixUserImpl();
				unixUser.name = buff.toString();
				buff.setLength(0);
				state = PASSWORD;
				break;
			    }

			    case PASSWORD : {
				// TODO Revise the password, store it into a char[] rather than a String
				buff.setLength(0);
				state = UID;
				break;
			    }

			    case UID : {
				// An empty or non-numeric uid throws NumberFormatException out of this method;
				// load() catches it.
				unixUser.uid = Long.parseLong(buff.toString());
				buff.setLength(0);
				state = GID;
				break;
			    }

			    case GID : {
				unixUser.gid = Long.parseLong(buff.toString());
				buff.setLength(0);
				state = GCOS;
				break;
			    }

			    case GCOS : {
				// TODO Skips the GCOS data and so ignore it for the time beeing
				buff.setLength(0);
				state = HOMEDIR;
				break;
			    }

			    case HOMEDIR : {
				unixUser.homeDirectory = buff.toString();
				buff.setLength(0);
				state = SHELL;
				break;
			    }

			    // There is no break here, so control falls into UNKNOWN and the user is discarded:
			    // a seventh ':' makes the whole line invalid.
			    case SHELL : {
				buff.setLength(0);
				state = UNKNOWN;
				// A further field after the shell makes the record invalid
			    }

			    case UNKNOWN : {
				// The pattern should end up 
				// with the SHELL state
				buff.setLength(0);
				unixUser = null;
				return unixUser;
			    }

			}

			break;

		    }

		    default : {

			switch (state) {

			    case START : {
				// The first character starts the user name
				state = USERNAME;
				break;
			    }

			    // Unreachable, since reaching UNKNOWN returns at once.
			    case UNKNOWN : {
				return unixUser;
			    }

			}

			buff.append((char) c);
		    }

		}

	    }

	} catch (IOException e) {
	    unixUser = null;
	    e.printStackTrace();
	} finally {
	    lineReader.close();
	    lineReader = null;
	    state = START;
	}

	// A line with fewer than six ':' still returns a user with only the fields read so far set.
	return unixUser;

    }


    /** 
     * Retrieves the {@link UnixUserImpl} matching the specified user name.
     *
     * @param userName the user name
     * @return         a {@link UnixUserImpl} matching the specified user name
     * @throws IllegalArgumentException if the specified user name is <b>null</b>
     */
    public UnixUserImpl lookupByName(String userName) {

	if (userName == null) {
	    throw new IllegalArgumentException("No null value allowed");
	}

	// Throws NullPointerException if load() has not been called yet.
	return ((UnixUserImpl) users.get(userName));

    }


    /** 
     * Not implemented, always returns <b>null</b>.
     */
    public UnixUserImpl[] lookupByUid(long uid) {

	Set keys = users.keySet();
	Iterator it = keys.iterator();

	while (it.hasNext()) {
	    String userName = (String) it.next();
	}

	return (null);

    }


    /** 
     * Erases any existing reference on the map of {@link UnixUserImpl}s.
     */
    public synchronized void reset() {

	try {

	    if (users != null) {
		users.clear();
	    }

	} finally {
	    // Clearing and dropping the shared map affects every instance, not only this one.
	    users = null;
	}

    }


    /** 
     * Checks whether <b>/etc/passwd</b> contains an entry refering to the specified
     * user.
     *
     * @param userName the name of the user
     * @return         <b>true</b> if the entry exists, otherwise <b>false</b> 
     */
    public boolean containsUser(String userName) {
	// Also fails with NullPointerException before load().
	return (users.containsKey(userName));
    }


    public String toString() {

	StringBuffer etcPasswdBuff = null;

	if (users != null) {

	    Set keys = users.keySet();
	    // The 64 characters per user are only an initial capacity guess.
	    etcPasswdBuff = new StringBuffer(64 * keys.size());

	    Iterator it = keys.iterator();
	    while (it.hasNext()) {
		String userName = (String) it.next();
		UnixUserImpl user = (UnixUserImpl) users.get(userName);
		etcPasswdBuff.append(user.toString());
		etcPasswdBuff.append('\n');
	    }

	    return (etcPasswdBuff.toString());

	} else {
	    return (null);
	}

    }

}
