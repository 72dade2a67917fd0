package com.ibm.ds.ia.install.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * This class directly uses the chmod(1) command or its equivalent.
 * 
 * To use this class: 1. get a Chmod instance from the factory newInstance()
 * 
 * @see newInstance
 * 
 * 2. run the chmod command
 * @see chmod
 * 
 */

public class Chmod {
    /**
     * Octal constants to OR together. For example, SET_OWNER_READ | SET_OWNER_WRITE |
     * SET_GROUP_READ is 0640, sent to chmod as "640".
     */
    public static final int SET_USERID_ON_EXECUTION = 04000;

    public static final int SET_GROUPID_ON_EXECUTION = 02000;

    public static final int SET_LINK_PERMISSION = 01000;

    public static final int SET_OWNER_READ = 00400;

    public static final int SET_OWNER_WRITE = 00200;

    public static final int SET_OWNER_EXECUTE = 00100;

    public static final int SET_GROUP_READ = 00040;

    public static final int SET_GROUP_WRITE = 00020;

    public static final int SET_GROUP_EXECUTE = 00010;

    public static final int SET_OTHERS_READ = 00004;

    public static final int SET_OTHERS_WRITE = 00002;

    public static final int SET_OTHERS_EXECUTE = 00001;

    /**
     * The location of the chmod(1) command (or equivalent), which is specific to the OS.
     */
    private String command = null;

    /**
     * Constructor.
     * 
     * @see newInstance
     * @param chmodCommand
     *            the location of the CHMOD command
     */
    private Chmod(String chmodCommand) {
        if (chmodCommand == null) throw new NullPointerException("parameter is invalid: " + chmodCommand);
        this.command = chmodCommand;
    }

    /**
     * Return a newly created instance of this class.
     * 
     * @return a Chmod using the located chmod command
     */
    public static Chmod newInstance() throws IOException {
        String chmodPath = null;
        try {
            // The absolute path is tried first; if it cannot be resolved, the plain name is looked
            // up.
            chmodPath = Shell.which("/bin/chmod");
        } catch (IOException e) {
            chmodPath = Shell.which("chmod");
        }
        return new Chmod(chmodPath);
    }

    /**
     * Calls the chmod(1) command.
     * 
     * @param permissions
     *            the file mode.
     * @param fileName
     *            the file to be chmod.
     * @throws IOException
     * @return the return code of the command
     */
    public synchronized int chmod(int permissions, String fileName) throws IOException {
        File file = new File(fileName);
        return chmod(permissions, file);
    }

    /**
     * Calls the chmod(1) command.
     * 
     * @param permissions
     *            the file mode.
     * @param file
     *            the file to be chmod.
     * @throws IOException
     * @return the return code of the command
     */
    public synchronized int chmod(int permissions, File file) throws IOException {
        if (file == null) throw new IllegalArgumentException("the parameter \"file\" is null");

        int returnCode = -1;
        Runtime rt = Runtime.getRuntime();
        // The mode is converted with toOctalString, so pass octal bit values, not decimal digits:
        // 0755 gives "755", but 755 gives "1363".
        Process p = rt.exec(new String[] { command, Integer.toOctalString(permissions), file.getCanonicalPath() });

        BufferedReader stdout = new BufferedReader(new InputStreamReader(p.getInputStream()));
        BufferedReader stderr = new BufferedReader(new InputStreamReader(p.getErrorStream()));
        StringBuffer buffer = new StringBuffer(256);

        try {
            // Waits before reading the streams; the pipes are not drained during the wait.
            returnCode = p.waitFor();
            boolean hasError = false;
            String line = null;
            while ((line = stderr.readLine()) != null) {
                buffer.append(line);
                buffer.append("\n");
                hasError = true;
            }

            // Any stderr output counts as failure, even when the exit code is 0.
            if (hasError) throw new IOException(buffer.toString());
        } catch (InterruptedException e) {
            // An interrupt returns -1 because returnCode is never set.
            e.printStackTrace();
        } finally {
            buffer.setLength(0);
            stdout.close();
            stderr.close();
        }
        return returnCode;
    }

    /**
     * Overrides <code>java.lang.Object.toString()</code>.
     */
    public String toString() {
        return command;
    }

    /**
     * Overrides <code>java.lang.Object.equals()</code>.
     */
    public boolean equals(Object other) {
        if (other == null || !(other instanceof Chmod)) return false;
        // Two instances are equal when they use the same command path.
        return ((Chmod) other).command.equals(command);
    }

    /**
     * Overrides <code>java.lang.Object.hashCode()</code>.
     */
    public int hashCode() {
        return command.hashCode();
    }
}
