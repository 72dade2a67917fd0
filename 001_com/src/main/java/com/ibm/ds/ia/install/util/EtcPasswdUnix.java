/*
 * Builds an in-memory list of user records from a passwd-format file and offers lookups by name
 * and by group ID. The constructor picks the source file: plain /etc/passwd, or, when a ypbind
 * process is found, a temporary file holding the NIS passwd map followed by the local file. load
 * parses each line with a character state machine into UnixUser objects. These objects are kept in
 * one static Vector shared by all instances. reset discards that Vector so the next load reads the
 * file again, and the lookups need load to have run first.
 */
package com.ibm.ds.ia.install.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Vector;

public class EtcPasswdUnix {

    /**
     * Static and reassigned by each constructor, so the last instance built decides which file
     * every later load reads.
     */
    public static String ETC_PASSWD = "/etc/passwd";

    public static String YP_PASSWD = "/tmp/passwd";

    private static final int START = 0;
    private static final int USERNAME = 1;
    private static final int PASSWORD = 2;
    private static final int UID = 3;
    private static final int GID = 4;
    private static final int GCOS = 5;
    private static final int HOMEDIR = 6;
    private static final int SHELL = 7;
    private static final int UNKNOWN = 8;

    private static Vector users = null;

    private final static CheckRunningProcesses checkNIS = new CheckRunningProcesses();

    public EtcPasswdUnix() {
        checkNIS.setProcess("ypbind");
        boolean NisRunning = checkNIS.isRunning();
        if (!NisRunning)
            ETC_PASSWD = "/etc/passwd";
        else {
            getYpPasswd();
            ETC_PASSWD = YP_PASSWD;
        }
    }

    private void getYpPasswd() {
        File ypcat = new File("/usr/bin/ypcat");
        String[] command = new String[] { ypcat.getAbsolutePath(), "passwd" };
        String line = null;
        try {
            // YP_PASSWD takes the temp file's path, which the constructor then copies into
            // ETC_PASSWD; the file is removed when the JVM exits.
            File des = java.nio.file.Files.createTempFile("passwd", null).toFile();
            YP_PASSWD = des.getPath();
            des.deleteOnExit();
            
            PrintStream out = new PrintStream(new FileOutputStream(des));
            Process p = Runtime.getRuntime().exec(command, null, ypcat.getParentFile());
            InputStream is = new BufferedInputStream(p.getInputStream());
            BufferedReader fileReader = new BufferedReader(new InputStreamReader(is));
            // ypcat's output is read to the end before waitFor so the child cannot block on a full
            // pipe; NIS lines are written before the local lines.
            while ((line = fileReader.readLine()) != null) {
                out.println(line);
            }
            p.waitFor();
            BufferedReader br = new BufferedReader(new FileReader("/etc/passwd"));
            while ((line = br.readLine()) != null) {
                out.println(line);
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while users is non-null, so repeated calls keep the first result. A line whose
     * UID or GID is not a whole number makes parseLine throw NumberFormatException and is dropped.
     * Duplicate names are all kept.
     */
    public synchronized void load() throws IOException {

        if (users == null) {
            BufferedReader etcPasswdReader = new BufferedReader(new InputStreamReader(new FileInputStream(ETC_PASSWD)));
            users = new Vector();

            try {

                String line = null;
                while ((line = etcPasswdReader.readLine()) != null) {

                    try {

                        UnixUser unixUser = parseLine(line);
                        if (unixUser != null) {
                            users.add(unixUser);
                        }
                    } catch (NumberFormatException e) {
                    }
                }

            } finally {
                etcPasswdReader.close();
            }

        }

    }

    /**
     * Password, GCOS and shell text are read and then discarded. A line with fewer than seven
     * fields still returns the user, filled up to its last closed field.
     */
    private UnixUser parseLine(String line) throws IOException {

        int state = START;

        // The appended colon closes the shell field the same way the other fields are closed.
        // Example: "root:x:0:0:root:/root:/bin/sh" gives seven colons, and the seventh moves SHELL
        // to UNKNOWN. Input then ends, and the user comes back with name root, UID 0, GID 0 and
        // home /root. An empty line returns null, because a colon in START changes nothing.
        StringReader lineReader = new StringReader(line + ":");
        StringBuffer buff = new StringBuffer();

        UnixUser unixUser = null;

        int c = -1;
        try {
            while ((c = lineReader.read()) != -1) {

                switch (c) {

                case (':'): {

                    switch (state) {

                    case USERNAME: {
                        unixUser = new UnixUser();
                        unixUser.name = buff.toString();
                        buff.setLength(0);
                        state = PASSWORD;
                        break;
                    }

                    case PASSWORD: {
                        buff.setLength(0);
                        state = UID;
                        break;
                    }

                    case UID: {
                        unixUser.setUid(Long.parseLong(buff.toString()));
                        buff.setLength(0);
                        state = GID;
                        break;
                    }

                    case GID: {
                        unixUser.setGid(Long.parseLong(buff.toString()));
                        buff.setLength(0);
                        state = GCOS;
                        break;
                    }

                    case GCOS: {
                        buff.setLength(0);
                        state = HOMEDIR;
                        break;
                    }

                    case HOMEDIR: {
                        unixUser.homeDirectory = buff.toString();
                        buff.setLength(0);
                        state = SHELL;
                        break;
                    }

                    case SHELL: {
                        buff.setLength(0);
                        state = UNKNOWN;
                        break;
                    }
                    // Reached when a second colon follows the shell field, as in a line that
                    // already ends in ':'; such records yield null.
                    case UNKNOWN: {
                        // The pattern should end up
                        // with the SHELL state
                        buff.setLength(0);
                        unixUser = null;
                        return unixUser;
                    }
                    }
                    break;
                }

                default: {

                    switch (state) {

                    case START: {
                        // The first character starts the user name
                        state = USERNAME;
                        break;
                    }
                    // Any other character after the shell field returns the user as built,
                    // ignoring the rest of the line.
                    case UNKNOWN: {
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
        return unixUser;
    }

    /**
     * Static methods lock the class while load and reset lock the instance, so they do not exclude
     * each other; an empty Vector is returned when no GID matches.
     */
    public static synchronized Vector getUserByGid(Long gid) {
        Vector ul = new Vector();
        for (int i = 0; i < users.size(); i++) {
            if (((UnixUser) users.elementAt(i)).getGid() == gid.longValue())
                ul.add((UnixUser) users.elementAt(i));
        }
        return ul;
    }

    /**
     * Returns the first match, so with the NIS merge an NIS entry wins over a local one of the
     * same name.
     */
    public static synchronized UnixUser getUserByName(String name) {
        for (int i = 0; i < users.size(); i++) {
            if (((UnixUser) users.elementAt(i)).getName().equals(name))
                return (UnixUser) users.elementAt(i);
        }
        return null;
    }

    /**
     * Hands out the shared Vector itself, so a later reset, which clears it before dropping it,
     * also empties the caller's list.
     */
    public synchronized Vector getAllUsers() {

        return users;

    }

    public synchronized void reset() {

        try {

            if (users != null) {
                users.clear();
            }

        } finally {
            users = null;
        }

    }

}
