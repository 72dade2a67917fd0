package com.ibm.ds.ia.install.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Checks whether an OS package or fileset is installed and retrieves its version.
 */
public class FilesetChecker {

    /**
     * The cache is static, shared by every instance, and keyed by fileset name; only runs with
     * cached set read or write it.
     */
    private static Properties cache = new Properties();

    private String version = null;

    private boolean installed = false;

    private String fileset = null;

    private int exitCode = -1;
    
    private boolean cached = false;
    
    public String getFileset() {
        return fileset;
    }


    public void setFileset(String fileset) {
        this.fileset = fileset;
    }


    public boolean isInstalled() {
        return installed;
    }


    public void setInstalled(boolean installed) {
        this.installed = installed;
    }


    public String getVersion() {
        return version;
    }


    public void setVersion(String version) {
        this.version = version;
    }


    public boolean isCached() {
        return cached;
    }


    public void setCached(boolean cache) {
        this.cached = cache;
    }


    public void execute() throws Exception {

        String osName = System.getProperty("os.name");

        String cmd = null;

        String packageInfo = null;
        installed = false;
        
        // A cache hit returns before exitCode or the platform checks are touched.
        if (cached) {
            version = cache.getProperty(fileset);
            if (version != null && version.trim().length() > 0) {
                installed = true;
                return;
            }
        }

        if (osName.matches(".*[Aa][Ii][Xx].*")) {

            // lslpp output is colon separated; the third field is taken as the version.
            cmd = "/usr/bin/lslpp -qcL " + getFileset();

            packageInfo = processOutput(cmd);

            try {

                if (packageInfo != null && packageInfo.trim().length() > 0) {

                    installed = true;

                    // get the package name:ID:version fields
                    StringTokenizer st = new StringTokenizer(packageInfo, ":");

                    if (st.hasMoreTokens()) {
                        st.nextToken();
                    }

                    if (st.hasMoreTokens()) {
                        st.nextToken();
                    }

                    if (st.hasMoreTokens()) {
                        version = st.nextToken().trim();
                    }

                } else {
                    installed = false;
                }

            } catch (NoSuchElementException nsee) {
                // Do nothing
            }

        } else if (osName.matches(".*[Ss][Uu][Nn][Oo][Ss].*")) {

            cmd = "pkgparam " + getFileset() + " VERSION";

            packageInfo = processOutput(cmd);

            if (packageInfo != null && packageInfo.trim().length() > 0) {
                setInstalled(true);
                setVersion(packageInfo.trim());
            } else {
                setInstalled(false);
            }

        } else if (osName.indexOf("HP-UX") >= 0) {

            // The whole trimmed output is kept as the version, as for the other non-AIX platforms.
            cmd = "swlist -l fileset -a revision " + fileset;

            packageInfo = processOutput(cmd);

            if (packageInfo != null && packageInfo.trim().length() > 0) {
                setInstalled(true);
                setVersion(packageInfo.trim());
            } else {
                setInstalled(false);
            }

        } else if (osName.matches(".*[Ll][Ii][Nn][Uu][Xx].*")) {

            cmd = "/bin/rpm -q --queryformat %{VERSION}.%{RELEASE} " + getFileset();

            packageInfo = processOutput(cmd);

            if (packageInfo != null && packageInfo.trim().length() > 0) {
                setInstalled(true);
                setVersion(packageInfo.trim());
            } else {
                setInstalled(false);
            }

        } else {

            throw new Exception(osName + " is not a supported platform");

        }
        
        // Empty versions are never cached, so a package not found is checked again next time.
        if (cached) {
            if (version != null && version.trim().length() > 0) {
                cache.setProperty(fileset, version);
            }
        }
        exitCode = -1;

    }


    /**
     * Runs the specified command and retrieves the output in a string.
     * 
     * @param processExecutionString
     *            a command
     * @return the output of the specified command, or <b>null</b> if the command
     *         failed or an error occurred
     */
    private String processOutput(String processExecutionString) {

        try {

            InputStream is = runProcess(processExecutionString)[0];

            // exitCode is set by runProcess before this check, so any non-zero exit counts as not
            // installed.
            if (exitCode != 0) {
                return null;
            }

            StringWriter sw = new StringWriter();

            int c;

            while ((c = is.read()) >= 0) {
                sw.write(c);
            }

            sw.close();

            return sw.toString();

        } catch (IOException ioe) {

            // TODO log via an abstract class to dispatch to the version specific Logger
            ioe.printStackTrace();

        } catch (InterruptedException ipe) {

            // TODO log via an abstract class to dispatch to the version specific Logger
            ipe.printStackTrace();

        }

        return null;

    }


    /**
     * Executes the specified command and waits for it to finish.
     * 
     * @param processExecutionString
     *            the command to run
     * @return the standard output and the standard error streams of the process
     * @throws IOException
     * @throws InterruptedException
     */
    private InputStream[] runProcess(String processExecutionString) throws IOException, InterruptedException {

        Process p = Runtime.getRuntime().exec(processExecutionString);

        // The process output is read only after it exits; output too large for the pipe buffer can
        // block it so waitFor never returns.
        exitCode = p.waitFor();

        InputStream[] is = new InputStream[2];

        is[0] = new BufferedInputStream(p.getInputStream());
        is[1] = new BufferedInputStream(p.getErrorStream());

        return is;

    }

}
