/*
 * Gives access to the files of an install profile, which is either a directory or a zip archive
 * extracted into a timestamped directory under the user's home. getInstance(File) builds the
 * single shared instance on its first call, and later calls return that same instance. The
 * no-argument getInstance returns null until a file has been passed. The getters then look up
 * files inside the resolved directory.
 */
package com.ibm.ds.ia.install.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Profile {

    /**
     * Computed once when the class loads, in yyMMddHHmm form, so every extraction in one run uses
     * the same directory name.
     */
    private static final String TIMESTAMP = getTimeStamp();

    private static final String TMP_LOG_PATH = System.getProperty("user.home") + "/WH21/profile/";

    private File _profileDir;

    private static Profile _profile;

    public static Profile getInstance(File profileFile) {
        // The argument is ignored once an instance exists.
        _profile = _profile == null ? new Profile(profileFile) : _profile;
        return _profile;
    }

    public static Profile getInstance() {
        return _profile;
    }

    public File getSYSFile() {
        // Returns the first listed file whose name ends in the suffix; listFiles gives no order,
        // so with several matches any one may be returned.
        File[] fs = _profileDir.listFiles();
        for (File i : fs) {
            if (i.getName().endsWith("SYS2"))
                return i;
        }
        return null;
    }
    
    public File getLicFile() {
        File[] fs = _profileDir.listFiles();
        for (File i : fs) {
            if (i.getName().endsWith("lic"))
                return i;
        }
        return null;
    }
    
    public File getPreCheckFile() {
        return _profileDir;
    }

    public File getLiceseDir() {
        return new File(_profileDir, "LA");
    }

    public File getFeatureDefinitionFile() {
        return new File(_profileDir, "profile.rsp");
    }

    public File[] getCommandLineRspFile() {
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // Compares everything after the first dot with "rsp": "a.rsp" matches, "a.b.rsp"
                // does not because "b.rsp" is compared, and a name with no dot is compared whole,
                // so a file named "rsp" matches.
                return "rsp".equals(name.substring(name.indexOf('.') + 1, name.length()));
            }
        };
        File[] cls = _profileDir.listFiles(filter);
        return (cls == null) ? new File[0] : cls;
    }

    private Profile(File profile) {
        // If extraction cannot create its directory, _profileDir becomes null.
        _profileDir = profile.isDirectory() ? profile : extract(profile);
    }

    private static String getTimeStamp() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyMMddHHmm");
        return fmt.format(new Date());
    }

    // Tells whether f lies inside the directory base.
    private static boolean isWithin(File base, File f) throws IOException {
        // The trailing separator stops a sibling such as "profile_1x" from passing as inside
        // "profile_1", and canonical paths resolve "..", so an entry like "../a" is rejected; the
        // base directory itself does not count as inside.
        String basePath = base.getCanonicalPath() + File.separator;
        return f.getCanonicalPath().startsWith(basePath);
    }

    // Removes a file or a directory together with its content.
    private static void deleteTree(File f) {
        // Children are removed first because File.delete fails on a non-empty directory; failed
        // deletions are ignored.
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children)
                deleteTree(child);
        }
        f.delete();
    }

    private File extract(File zipFile) {
        final int BUFFER = 2048;
        File tempDir = new File(TMP_LOG_PATH, "profile_" + TIMESTAMP);
        // A directory left by an earlier extraction with the same timestamp is removed so that old
        // files do not mix with new ones.
        if (tempDir.exists())
            deleteTree(tempDir);
        if (!tempDir.mkdirs())
            return null;
        int entryCount = 0;
        ZipInputStream jin = null;
        try {
            jin = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry jen = null;
            while ((jen = jin.getNextEntry()) != null) {
                CommonLogger.log(CommonLogger.LogLevel.DEBUG,jen.getName() + ":" + entryCount++);
                if (jen.isDirectory()) {
                    File file = new File(jen.getName());
                    if (!file.isAbsolute()) {
                        file = new File(tempDir, file.getPath());
                    }
                    if (!isWithin(tempDir, file)) {
                        CommonLogger.log(CommonLogger.LogLevel.ERROR,"Skipping entry outside of extraction dir: " + jen.getName());
                        continue;
                    }
                    // mkdir creates a single level and fails if the directory exists or its parent
                    // is missing; the entry is then logged and skipped.
                    if (!file.mkdir()) {
                        CommonLogger.log(CommonLogger.LogLevel.ERROR,"Failed to create a dir" + file.getAbsolutePath());
                        continue;
                    }
                    CommonLogger.log(CommonLogger.LogLevel.DEBUG,"create dir:"+file.getAbsolutePath());
                } else {
                    File file = new File(tempDir, jen.getName());
                    if (!isWithin(tempDir, file)) {
                        CommonLogger.log(CommonLogger.LogLevel.ERROR,"Skipping entry outside of extraction dir: " + jen.getName());
                        continue;
                    }
                    if (!file.getParentFile().exists())
                        file.getParentFile().mkdirs();
                    byte data[] = new byte[BUFFER];
                    System.out.println("Extracting... " + jen.getName());
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);
                    int count;
                    while ((count = jin.read(data, 0, BUFFER)) != -1)
                        dest.write(data, 0, count);
                    dest.flush();
                    dest.close();
                    jin.closeEntry();
                }

            }

        } catch (Exception e) {
            // Any failure stops extraction, and the directory is still returned with whatever was
            // written so far.
            CommonLogger.log(CommonLogger.LogLevel.ERROR,"found errors when extract zip file:", e);
        } finally {
            try {
                if (jin != null)
                    jin.close();
            } catch (IOException e) {
                CommonLogger.log(CommonLogger.LogLevel.ERROR,"found errors when extract zip file:", e);
            }
        }
        return tempDir;
    }

}
