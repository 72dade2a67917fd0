package com.ibm.ds.ia.install.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;

/**
 * Discovers OS platform configuration.
 *  
 */
public class PlatformDetector
{
    private static boolean is64Bit = false;

    private static boolean is32Bit = false;

    private static boolean powerPC = false;

    private static boolean x86 = false;

    private static boolean itanium = false;

    private static boolean sparc = false;

    private static boolean discovered = false;

    /**
     * @return Returns the is32Bit.
     */
    public static boolean isIs32Bit()
    {
        // Every getter runs discovery first, so a flag is never read before it is set.
        discoverProperties();
        return is32Bit;
    }

    /**
     * @return Returns the is64Bit.
     */
    public static boolean isIs64Bit()
    {
        discoverProperties();
        return is64Bit;
    }

    /**
     * @return Returns the itanium.
     */
    public static boolean isItanium()
    {
        discoverProperties();
        return itanium;
    }

    /**
     * @return Returns the powerPC.
     */
    public static boolean isPowerPC()
    {
        discoverProperties();
        return powerPC;
    }

    /**
     * @return Returns the sparc.
     */
    public static boolean isSparc()
    {
        discoverProperties();
        return sparc;
    }

    /**
     * @return Returns the x86.
     */
    public static boolean isX86()
    {
        discoverProperties();
        return x86;
    }

    /**
     * Discover known properties.<br>
     * 
     */
    public static void discoverProperties()
    {
        // make sure this happens only once.
        if (!discovered)
        {
            String osName = System.getProperty("os.name");

            /*
             * On Windows no command is run. Instead, look at the java
             * properties, as on Windows the os.arch reports the platform bit
             * width.
             */
            String command = null;
            // On Windows the width comes only from os.arch, which is the JVM's architecture; this
            // is followed by the architecture checks below.
            if (osName.matches(".*[Ww][Ii][Nn][Dd][Oo][Ww][Ss].*"))
            {
                String arch = System.getProperty("os.arch");
                is32Bit = arch.indexOf("64") == -1;
                is64Bit = !is32Bit;
            }

            if (osName.matches(".*[Aa][Ii][Xx].*"))
            {
                /*
                 * AIX has a command that determines the bitmode of the machine
                 * (32 or 64). It's binary based, so you can boot a 64 kernel in
                 * 32-bit mode, which is the default. Note there are other
                 * issues surrounding libraries, etc at that point... so this is
                 * the best way to detect things given the risk the user may
                 * incorrectly start the processes in 32-bit mode on 64-bit
                 * hardware.
                 */
                command = "/usr/bin/getconf KERNEL_BITMODE";
            } else if (osName.matches(".*[Ll][Ii][Nn][Uu][Xx].*"))
            {
                /*
                 * If your flavor of Linux reports a differnt platform string
                 * from the values below, then change the string here to
                 * compensate.
                 */
                command = "/bin/uname -m";
            } else if (osName.matches(".*[Ss][Uu][Nn].*"))
            {
                /*
                 * Solaris reports the bit width of the native instruction set.
                 */
                command = "/usr/bin/isainfo -b";
            }

            /*
             * Run a command to determine bitness.
             */
            if (command != null)
            {
                Runtime rt = Runtime.getRuntime();

                Process p = null;
                BufferedInputStream stdout = null;
                BufferedInputStream stderr = null;

                try
                {
                    File commandDir = new File(command);
                    // The command runs with the directory that holds the executable as its working
                    // directory.
                    p = rt.exec(command, null, commandDir.getParentFile());
                    stdout = new BufferedInputStream(p.getInputStream());
                    stderr = new BufferedInputStream(p.getErrorStream());

                    // stdout is read only after exit; the output is a single short value, so the
                    // pipe is not expected to fill.
                    p.waitFor();

                    // Capture output of command

                    int c = -1;
                    StringWriter sw = new StringWriter();

                    while ((c = stdout.read()) >= 0)
                    {
                        sw.write(c);
                    }

                    sw.close();

                    String bitmode = sw.toString().trim();
                    // Any output containing "64", such as "64" or "x86_64", counts as 64-bit;
                    // anything else, including empty output, counts as 32-bit.
                    is64Bit = (bitmode.matches("(.*)(64)(.*)"));

                    if (!is64Bit)
                    {
                        is32Bit = true;
                    }

                    stdout.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                } finally
                {
                    if (p != null)
                        p.destroy();
                    try
                    {
                        if (stdout != null)
                            stdout.close();
                        if (stderr != null)
                            stderr.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            /*
             * A 64-bit machine could possibly run a 32-bit cell.
             */
            String osArch = System.getProperty("os.arch");

            // On 64-bit PowerPC, x86 and SPARC, is32Bit is also set because 32-bit code can run
            // there, so both flags may be true; Itanium is left 64-bit only.
            if (osArch.matches(".*[Pp][Pp][Cc].*|" + ".*[Pp][Oo][Ww][Ee][Rr]_[Rr][Ss].*|"
                    + ".*[Pp][Oo][Ww][Ee][Rr]_[Pp][Cc].*"))
            {
                powerPC = true;

                if (is64Bit)
                {
                    is32Bit = true;
                }
            } else if (osArch.matches(".*([Xx]|\\d)86.*|" + ".*[Aa][Mm][Dd].*"))
            {
                x86 = true;

                if (is64Bit)
                {
                    is32Bit = true;
                }
            } else if (osArch.matches(".*[Ss][Pp][Aa][Rr][Cc].*"))
            {
                sparc = true;

                if (is64Bit)
                {
                    is32Bit = true;
                }
            } else if (osArch.matches(".*[Ii][Aa].*"))
            {
                itanium = true;
            }

            // discovered is set last and has no lock, so concurrent first calls may each run the
            // detection.
            discovered = true;
        }
    }
}
