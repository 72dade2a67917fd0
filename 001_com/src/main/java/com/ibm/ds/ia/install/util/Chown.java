package com.ibm.ds.ia.install.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * execute the command "chown <user>:<group> <filename>" to change the owner of a file or directory
 */
public class Chown {

    /**
     * the absolute path to the Chown executable
     */
    private String command = "/bin/chown";

    /**
     * private constructor called only by newInstance().
     * 
     * @param _command
     *            The absolute path to the chown executable.
     */
    private Chown(String _command) {
        // Kept private so every instance comes from newInstance() with a command path already
        // resolved by Shell.which.
        this.command = _command;
    }

    /**
     * Returns an instance of Chown if chown is found.
     * 
     * @returns an instance of chown
     * @throws IOException
     *             If the chown executable cannot be found.
     */
    public static Chown newInstance() throws IOException {
        // look for "chown" on the searchPath.
        String command = "/bin/chown";
        // Tries the absolute path first. If that lookup throws, it falls back to a search for
        // plain "chown". If the fallback also throws, the IOException leaves newInstance().
        try {
            command = Shell.which(command);
        } catch (IOException e) {
            // the absolute path could not be resolved, so try
            // just chown without an absolute path.
            command = Shell.which("chown");
        }

        Chown newInstance = new Chown(command);

        return newInstance;
    } // end newInstance()

    /**
    * change the user of an absolute file path.
    * 
    * @param	user	the new owner of the file or directory
    * @param    filename	the absolute file path
    * @return	0 if no errors
    * @throws	IOException
    * @see		#chown(String, String, String)
    */
    public int chown(String user, String filename) throws IOException {
        return chown(user, null, filename);
    }

    /**
     * @param user	the new owner of the file or directory
     * @param group	the new group of the file or directory
     * @param filename	the absolute file path
     * @return 0 if no errors
     * @throws	IOException
     * @see		#chown(String,String,File)
     */
    public int chown(String user, String group, String filename) throws IOException {

        File file = new File(filename);
        return chown(user, group, file);
    } // end chown()

    /**
     * @param user	the new owner of the file or directory
     * @param file	a file or directory to change owner of
     * @return 0 if no errors
     * @throws	IOException
     * @see		#chown(String,String,File)
     */
    public int chown(String user, File file) throws IOException {
        return chown(user, null, file);
    } // end

    /**
     * @param user	the new owner of the file or directory
     * @param group	the new group of the file or directory
     * @param file	a file or directory to change owner of
     * @return 0 if no errors.
     * @throws	IOException
     */
    public int chown(String user, String group, File file) throws IOException {
        // A null or blank user is rejected with IllegalArgumentException before any process
        // starts, so it is never reported as an IOException.
        if (user == null || user.trim().length() == 0) {
            throw new IllegalArgumentException("The first parameter is null or blank: " + user);
        }
        if (file == null) {
            throw new IllegalArgumentException("The third parameter is null");
        }
        int returnCode = -1;

        Runtime rt = Runtime.getRuntime();

        // A null or blank group drops the ":group" part. For example, user "root" and group
        // "staff" give the argument "root:staff", while user "root" alone gives "root". The
        // canonical path resolves "." and ".." before chown sees it.
        String[] cmdArray = { this.command, (group == null || group.trim().length() == 0) ? user : (user + ":" + group), file.getCanonicalPath() };

        Process process = rt.exec(cmdArray);

        BufferedReader stdout = new BufferedReader(new InputStreamReader(process.getInputStream()));

        BufferedReader stderr = new BufferedReader(new InputStreamReader(process.getErrorStream()));
        StringBuffer buffer = new StringBuffer(256);
        try {
            // The exit code is taken first and stderr is read afterwards. Any stderr text, even
            // with exit code 0, is thrown as an IOException holding every line.
            returnCode = process.waitFor();
            boolean hasError = false;
            String line = null;

            while ((line = stderr.readLine()) != null) {
                buffer.append(line);
                buffer.append("\n");
                hasError = true;
            }
            if (hasError) {
                throw new IOException(buffer.toString());
            }
        } catch (InterruptedException e) {
            // On interrupt the trace is printed and the method returns -1, the initial value of
            // returnCode.
            e.printStackTrace();
        } finally {
            // reclaim memory.
            buffer.setLength(0);
            stdout.close();
            stderr.close();
        }
        return returnCode;
    } // end chown()

    public String toString() {
        return this.command;
    } // end toString() 

    /**
     * Two instances are equal exactly when their resolved command paths match; hashCode uses the
     * same path.
     */
    public boolean equals(Object _chown) {
        if (_chown != null && (_chown instanceof Chown)) {
            Chown target = (Chown) _chown;
            return target.command.equals(this.command);
        } else {
            return false;
        }
    } // end equals()

    public int hashCode() {
        return this.command.hashCode();
    } // end hashCode()

} // end class
