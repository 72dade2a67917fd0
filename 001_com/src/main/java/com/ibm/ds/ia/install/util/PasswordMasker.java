package com.ibm.ds.ia.install.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The masker to apply to the install setup log file such that W/H passwords do
 * not show in plain text on the screen or in the installer log files.
 * <p>
 * This is based on a pattern of "password=value[blank]\blank]*$with or without
 * embedded blanks in the password."
 */
public final class PasswordMasker implements ILineParser
{
    /**
     * Create one of these.
     */
    private static final PasswordMasker masker = new PasswordMasker();

    /**
     * Reusable pattern to help mask the pasword.
     */
    private final Pattern pwPattern = Pattern.compile("(.*?PASSWORD\\s*=\\s*)(.+)\\s*$",
            Pattern.CASE_INSENSITIVE);

    /**
     * Use this as your temporary line buffer.
     */
    private final StringBuffer pwdLineBuffer = new StringBuffer(128);

    /**
     * @param f
     *            The log file that contains passwords to mask out.
     */
    public synchronized static void maskPasswords(File f) throws IOException
    {
        // Get a unique temporary filename to help processing.
        File fOut = File.createTempFile("copy", "tmp", f.getParentFile());

        // The masked copy goes to a temp file in the same directory, which is then renamed over
        // the original.
        PrintWriter pw = new PrintWriter(new FileOutputStream(fOut));
        BufferedReader reader = new BufferedReader(new FileReader(f));

        String line = null;

        while ((line = reader.readLine()) != null)
        {
            // parseLine writes its result into the shared pwdLineBuffer, which is why the method
            // is synchronized.
            masker.parseLine(line);
            pw.println(masker.pwdLineBuffer.toString());
        }

        reader.close();
        pw.close();

        // The return values of delete and renameTo are ignored; if the rename fails, the original
        // is already gone.
        f.delete();
        fOut.renameTo(f);
    }

    /**
     * Parse an input line and place the masked version of it into the
     * 'pwdLineBuffer' member.
     * 
     * @param line
     *            The line to parse.
     */
    public void parseLine(String line) throws IOException
    {
        Matcher pwMatcher = pwPattern.matcher(line);

        this.pwdLineBuffer.setLength(0);

        // matches() needs the whole line; "db.password = secret" becomes "db.password = XXXXXXXX",
        // and everything after the first "password=" is masked.
        if (pwMatcher.matches())
        {
            this.pwdLineBuffer.append(pwMatcher.group(1));
            this.pwdLineBuffer.append("XXXXXXXX"); // Change the group(2) to
                                                    // this buffer.
        } else
        {
            this.pwdLineBuffer.append(line);
        }
    }
}
