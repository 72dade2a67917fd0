package com.ibm.ds.ia.install.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

/**
 * This class encapsulates operations to administer the DB2 Administration Server.<br><br>
 *
 */
public class DB2AdministrationServerViper {

    private String userName = null;
    private String copyLocation = null;

    /**
     * A single shared instance. Setting cached to false forces a fresh daslist lookup on every
     * getInstance call.
     */
    private static transient DB2AdministrationServerViper cachedInstance = null;

    public static boolean cached = true;

    public static String DB2V8DIR = null;

    static {
        // AIX maps to /usr/opt/db2_08_01 and Windows maps to null. Every other OS uses
        // /opt/IBM/db2/V8.1.
        String osName = System.getProperty("os.name");
        if (osName.matches(".*[aA][iI][xX].*")) {
            DB2V8DIR = "/usr/opt/db2_08_01";
        } else {
            if (!osName.matches(".*[wW][iI][nN][dD][oO][wW][sS].*")) {
                DB2V8DIR = "/opt/IBM/db2/V8.1"; //Unix
            } else {
                DB2V8DIR = null; //Windows
            }
        }
    }
    /**
     * The full path to the daslist commnand
     */
    public final String DASLIST;

    /**
     * The fullpath to the dasdrop command
     */
    public final String DASDROP;

    /**
     * Creates a new Viper for the DB2 Administration Server
     */
    private DB2AdministrationServerViper(String copyLocation) {
        this.copyLocation = copyLocation;
        // With a null copyLocation, java.io.File uses the child alone, so the path becomes
        // "instance/daslist" under the working directory.
        this.DASLIST = new File(copyLocation, "instance/daslist").getAbsolutePath();
        this.DASDROP = new File(copyLocation, "instance/dasdrop").getAbsolutePath();
    } //end constructor()

    /**
     * Returns the viper for the administration server in the cached or default location
     */
    public static DB2AdministrationServerViper getInstance() {
        return getInstance(DB2V8DIR);
    }
    /**
     * Returns the viper for the administration Server in the location given
     */
    public static DB2AdministrationServerViper getInstance(String copyLocation) {

        // A rebuild happens when nothing is cached, caching is off, or a different location is
        // requested.
        if (cachedInstance == null || !cached || !cachedInstance.copyLocation.equals(copyLocation)) {
            // The cache is cleared first so a failed lookup returns null rather than the previous
            // instance.
            cachedInstance = null;
            DB2AdministrationServerViper das = new DB2AdministrationServerViper(copyLocation);
            boolean dasExists = new File(das.DASLIST).isFile();

            if (dasExists) {
                Runtime rt = Runtime.getRuntime();
                try {
                    Process p = rt.exec(das.DASLIST);
                    p.waitFor();
                    InputStream stdout = p.getInputStream();
                    BufferedReader in = new BufferedReader(new InputStreamReader(stdout));
                    String s = null;
                    // The first line of daslist output, trimmed, is taken as the DAS user name.
                    // With no output, nothing is cached and null is returned.
                    if ((s = in.readLine()) != null) {
                        s = s.trim();
                        das.userName = s;

                        cachedInstance = das;
                    } //end if(user name found)
                } // end try (read user name)
                catch (IOException e) {
                    e.printStackTrace();
                } //end catch(IOException) (find das username)
                catch (java.lang.InterruptedException e) {
                    e.printStackTrace();
                } //end catch(InterruptedException) (wait for daslist)
            } // end if(daslist exists)
        } // end if(need to check)
        return cachedInstance;
    } //end getInstance

    /**
     * Returns the username of the DB2 Administration Server
     * @return the username if an instance of the administration server is found<br>
     * otherwise null.
     * @see #getInstance()
     */
    public String getUserName() {
        return this.userName;
    } //end getUserName()

    public String getCopyLocation() {
        return copyLocation;
    }
    /**
     * Changing the location does not move DASLIST or DASDROP; those are final and were fixed in
     * the constructor.
     */
    public void setCopyLocation(String copyLocation) {
        this.copyLocation = copyLocation;
    }
    /**
     *  Stops the DB2 Administration Server.
     *  @return the return code from the stop command
     */
    public int stop() throws IOException, SecurityException, InterruptedException {
        // write a script that sources the DAS profile and stops the server
        File f = File.createTempFile("db2adminStop", ".sh");
        // The script file is removed only when the JVM exits, not after stop() returns.
        f.deleteOnExit();
        PrintWriter pw = new PrintWriter(new FileWriter(f));
        pw.println(". $HOME/das/dasprofile");
        pw.println("db2admin stop");
        pw.close();

        Chmod chmod = Chmod.newInstance();
        // Octal 555 is 365 decimal, which gives read and execute for owner, group and others.
        int permissions = Integer.parseInt("555", 8);
        chmod.chmod(permissions, f);

        Runtime rt = Runtime.getRuntime();
        // run the script as the DAS user
        Process p = rt.exec(new String[] { "su", "-", userName, "-c", "'" + f.getCanonicalPath() + "'" });
        return p.waitFor();
    } //end stop()

    /**
     * Drops the DB2 Administration server.
     * @return Integer.MIN_VALUE if the das does not exist.<br>
     * otherwise the process system output value
     */
    public int drop() throws IOException, InterruptedException {
        if (this.DASDROP != null && new File(this.DASDROP).exists()) {
            Runtime rt = Runtime.getRuntime();
            Process p = rt.exec(this.DASDROP);
            return p.waitFor();
        } else {
            // Returned without running anything when dasdrop is not present.
            return Integer.MIN_VALUE;
        } //endif DASDROP
    } //end drop()
} //end class
