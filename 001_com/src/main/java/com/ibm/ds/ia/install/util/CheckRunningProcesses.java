package com.ibm.ds.ia.install.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * validate at least one process from the given user if bounded
 */
public class CheckRunningProcesses implements PropertyChangeListener {

    public static String PS;

    public static String GREP;

    public static String SH;

    private String process = null;

    private String userName = null;

    private PropertyChangeSupport changes = null;

    private File script = null;

    static {
        // AIX keeps ps, grep and sh under /usr/bin; all other systems use /bin.
        String os = System.getProperty("os.name");
        if (os.matches(".*[Aa][Ii][Xx].*")) {
            PS = "/usr/bin/ps";
            GREP = "/usr/bin/grep";
            SH = "/usr/bin/sh";
        } else {
            PS = "/bin/ps";
            GREP = "/bin/grep";
            SH = "/bin/sh";
        }
    }

    public CheckRunningProcesses() {

        changes = new PropertyChangeSupport(this);

        // add self as listener
        changes.addPropertyChangeListener(this);
    }

    /**
     * Returns false until a setter has created the script. Any stdout line that contains the
     * process name counts as a match.
     */
    public boolean isRunning() {

        try {
            if (script != null) {
                Process p = Runtime.getRuntime().exec(new String[] { SH, script.getAbsolutePath() });
                // The process is waited on before its output is read; stderr is never read.
                p.waitFor();
                InputStream[] is = new InputStream[] { new BufferedInputStream(p.getInputStream()),
                        new BufferedInputStream(p.getErrorStream()) };

                BufferedReader fileReader = new BufferedReader(new InputStreamReader(is[0]));

                String line = null;
                while ((line = fileReader.readLine()) != null) {
                    // This throws NullPointerException if process is still null.
                    if (line.indexOf(process) >= 0) return true;
                }

                return false;
            }
            return false;
        } catch (SecurityException securityException) {
            securityException.printStackTrace();
            return false;
        } catch (InterruptedException interruptedEx) {
            interruptedEx.printStackTrace();
            return false;
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
            return false;
        }

    }

    public void addPropertyChangeListener(PropertyChangeListener
    
    l){ changes.addPropertyChangeListener(l);}

    public void removePropertyChangeListener(PropertyChangeListener
    
    l){ changes.removePropertyChangeListener(l);}

    public String getProcess(){ return process;}

    /**
     * firePropertyChange skips the event when the old and new values are equal and non-null, so
     * the script is then not rewritten.
     */
    public void setProcess(String newProcess){ String oldProcess=process;process=newProcess;changes.firePropertyChange("process",oldProcess,newProcess);}

    public String getUserName(){ return userName;}

    public void setUserName(String newUserName){ String oldUserName=userName;userName=newUserName;changes.firePropertyChange("userName",oldUserName,newUserName);}

    /*
     * listening to the change of username and process itself if changes, evaluates the script and write again so that can
     * describe the status of system anytime
     */
    public void propertyChange(PropertyChangeEvent evt) {
        try {
            // write out the script for check the process
            script = File.createTempFile("dwe", null);
            script.deleteOnExit();

            FileWriter fw = new FileWriter(script);

            // With a user name only that user's processes are listed; without one all processes
            // are listed.
            if (userName != null)
                fw.write(PS + " -u " + shellQuote(userName));
            else
                fw.write(PS + " -e");

            // grep the useful information and delete the grep process
            // itself
            // ksh ps -ef | grep | grep -v grep
            fw.write(" | " + GREP + " " + shellQuote(process) + " | " + GREP + " -v 'grep'");
            fw.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    // wraps the value in single quotes so the shell takes it literally
    private static String shellQuote(String value) {
        // Each embedded quote becomes '\'' so the value stays literal. For example, a'b becomes
        // 'a'\''b'. A null value becomes 'null'.
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }
}
