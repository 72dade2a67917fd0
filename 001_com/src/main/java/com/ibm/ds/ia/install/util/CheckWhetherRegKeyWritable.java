package com.ibm.ds.ia.install.util;

import com.ibm.ds.ia.install.util.service.ServiceProxy;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * This class is used to check whether the target registry key is writable.
 * 
 */

public class CheckWhetherRegKeyWritable {

    /**
     * The given initial "Hive Key" constants, such as HKEY_LOCAL_MACHINE, HKEY_CURRENT_USER.
     */
    private int hiveKey;

    /**
     * The given initial "Hive Key" string, with its full path. For example, "HKEY_LOCAL_MACHINE..."
     */
    private String hiveKeyString;

    /**
     * The registry path under which the test key is created.
     */
    private String parentKey;

    /**
     * temporary used registry sub-key, for the tests.
     */
    private final String subKey = "ISWTemporaryTestRegKey";

    /**
     * makes the Vista check run only until it finds the key writable.
     */
    private static boolean flag = true;

    /**
     * Constructor
     * 
     * @param hiveKey
     *            (given initial "Hive Key" constants)
     * 
     */
    public CheckWhetherRegKeyWritable(int hiveKey, String hiveKeyString, String parentKey) {
        this.hiveKey = hiveKey;
        this.hiveKeyString = hiveKeyString;
        this.parentKey = parentKey;
    }

    /**
     * Judge whether the target registry key is writable. Vista uses regedit to create and delete the test key,
     * other Windows versions use the registry service.
     * 
     * @return TRUE if the target registry key is writable. FALSE if the target registry key is non-writable.
     */
    public boolean isRegKeyWritable() {
        // The Vista pattern needs "windows" followed later by "vista", in any case.
        String osName = System.getProperty("os.name");
        if (osName.matches(".*[Ww][Ii][Nn][Dd][Oo][Ww][Ss].*[Vv][Ii][Ss][Tt][Aa].*"))
            return isVistaRegKeyWritable();
        else
            return isWinRegKeyWritable();
    }

    /**
     * check whether the target registry key is writable in windows non-vista os
     * 
     * */
    private boolean isWinRegKeyWritable() {
        // Any service exception yields false; the early returns also yield false.
        boolean regKeyIsWritable = true;
        try {
            boolean parentKeyExist = (Boolean) ServiceProxy.getInstance().invoke("keyExists", this.hiveKey, parentKey);
            // if the parent path is not existed, then return false
            if (!parentKeyExist)
                return false;
            // if the path is existed
            else {
                // delete the sub key possibly kept
                ServiceProxy.getInstance().invoke("deleteKey", this.hiveKey, parentKey, subKey, false);
                // check whether it has been deleted
                boolean keyExists = (Boolean) ServiceProxy.getInstance().invoke("keyExists", this.hiveKey,
                        parentKey + "\\" + subKey);
                // if the sub-key still exist, then it can't be writable, return false
                if (keyExists)
                    return false;
                // if the sub key has been deleted, try to create it again
                else {
                    // Writable only if the key can be created and then found again.
                    ServiceProxy.getInstance().invoke("createKey", this.hiveKey, parentKey, subKey);
                    // check whether it has been created
                    keyExists = (Boolean) ServiceProxy.getInstance().invoke("keyExists", this.hiveKey,
                            parentKey + "\\" + subKey);
                    // if not created successfully, return false
                    if (!keyExists)
                        return false;
                    // if all the tests run successfully, delete the created key.
                    ServiceProxy.getInstance().invoke("deleteKey", this.hiveKey, parentKey, subKey, false);
                }
            }
        } catch (Exception e) {
            regKeyIsWritable = false;
        }

        return regKeyIsWritable;
    }

    /**
     * check whether the target registry key is writable in (windows) vista like os
     * 
     * */
    private boolean isVistaRegKeyWritable() {
        // Once a check has found the key writable, every later call returns true.
        boolean regKeyIsWritable = true;
        // only need to run the checking once for all target registry sub-keys.
        if (flag) {
            try {
                boolean parentKeyExist = (Boolean) ServiceProxy.getInstance().invoke("keyExists", this.hiveKey,
                        parentKey);
                // if the parent path is not existed, then return false
                if (!parentKeyExist)
                    return false;
                // if the parent path is existed
                else {
                    // delete the sub key possibly kept
                    deleteNewTempKey();
                    // check whether it has been deleted
                    boolean keyExists = (Boolean) ServiceProxy.getInstance().invoke("keyExists", this.hiveKey,
                            parentKey + "\\" + subKey);
                    // if the sub-key still exist, then it can't be writable, return false
                    if (keyExists)
                        return false;
                    // if the sub key has been deleted, try to create it again
                    else {
                        addNewTempKey();
                        // check whether it has been created
                        keyExists = (Boolean) ServiceProxy.getInstance().invoke("keyExists", this.hiveKey,
                                parentKey + "\\" + subKey);
                        // if not created successfully, return false
                        if (!keyExists)
                            return false;
                        // if all the tests run successfully, delete the created key.
                        deleteNewTempKey();
                    }
                }
            } catch (IOException e) {
                // I/O errors are treated as writable
                CommonLogger.log(CommonLogger.LogLevel.WARN, "Error occurs during checking Windows Registry write permission: "
                        + (e.getCause() != null ? e.getCause() : e).toString());
                regKeyIsWritable = true;
            } catch (Exception e) {
                regKeyIsWritable = false;
            }
            // modify the flag after a check that found the key writable.
            flag = !regKeyIsWritable;
        }
        return regKeyIsWritable;
    }

    /**
     * Create a temporary registry key in the given parent path with the given initial hive key. This method only used
     * for test core feature of this class in (windows) vista like os
     * 
     * @throws IOException
     * */
    private void addNewTempKey() throws IOException {
        // create the reg txt file with related infos
        File tempRegFile = prepareAddEntryRegFile();
        // run the reg command to import the reg txt file.
        if (tempRegFile.exists()) {
            // regedit /s imports the file silently; its exit code is not checked, so success is
            // decided by the keyExists call after it.
            String[] cmd = { "regedit", "/s", tempRegFile.getCanonicalPath() };
            runCommand(cmd);
        }
    }

    /**
     * Delete a temporary registry key in the given parent path with the given initial hive key. This method only used
     * for test core feature of this class in (windows) vista like os
     * 
     * @throws IOException
     * */
    private void deleteNewTempKey() throws IOException {
        // create the reg txt file with related infos
        File tempRegFile = prepareDeleteEntryRegFile();
        // run the reg command to import the reg txt file.
        if (tempRegFile.exists()) {
            String[] cmd = { "regedit", "/s", tempRegFile.getCanonicalPath() };
            runCommand(cmd);
        }
    }

    /**
     * Prepare a temp reg txt file to create the given key
     * 
     * @return prepared file
     * @throws IOException
     * */
    private File prepareAddEntryRegFile() throws IOException {
        BufferedWriter bw;
        // Fixed name in the user's home, so concurrent runs share the file. It is overwritten each
        // time and deleted when the JVM exits.
        File tempRegFile = new File(System.getProperty("user.home"), "ISWTempAddEntry.reg");
        if (!tempRegFile.exists())
            tempRegFile.createNewFile();
        tempRegFile.deleteOnExit();
        String registryEditorVersion = "Windows Registry Editor Version 5.00";
        bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempRegFile), "US-ASCII"));
        bw.write(registryEditorVersion);
        bw.newLine();
        bw.newLine();
        // The file holds the header, a blank line, then the key in brackets; importing it creates
        // the key.
        bw.write("[" + hiveKeyString + "\\" + parentKey + "\\" + subKey + "]");
        bw.close();
        return tempRegFile;
    }

    /**
     * Prepare a temp reg txt file to delete the given key
     * 
     * @return prepared file
     * @throws IOException
     * */
    private File prepareDeleteEntryRegFile() throws IOException {
        BufferedWriter bw;
        File tempRegFile = new File(System.getProperty("user.home"), "ISWTempDeleteEntry.reg");
        if (!tempRegFile.exists())
            tempRegFile.createNewFile();
        tempRegFile.deleteOnExit();
        String registryEditorVersion = "Windows Registry Editor Version 5.00";
        bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempRegFile), "US-ASCII"));
        bw.write(registryEditorVersion);
        bw.newLine();
        bw.newLine();
        // A leading minus inside the brackets tells regedit to delete the key.
        bw.write("[-" + hiveKeyString + "\\" + parentKey + "\\" + subKey + "]");
        bw.close();
        return tempRegFile;
    }

    /**
     * run windows os command with argument of target registry key
     * 
     * @param cmd
     *            windows os command with argument of target registry key
     * @throws IOException
     */
    private void runCommand(String[] cmd) throws IOException {
        Runtime rt = Runtime.getRuntime();
        Process p = null;
        try {
            // run the command
            p = rt.exec(cmd);
            // Any failure, including an interrupt, becomes a plain IOException without a message
            // or cause.
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException();
        }
    }
}
