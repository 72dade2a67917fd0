package com.ibm.ds.ia.install.util;

import com.ibm.ds.ia.install.util.service.ServiceException;
import com.ibm.ds.ia.install.util.service.ServiceProxy;

/**
 * check whether the user privilege is meeting the requirement, i.e. the EP enabling status
 * "AlwaysInstallElevated" and related installer policies.
 */
public class CheckingWindowsUserPrivilege {

    /**
     * The "HKEY_LOCAL_MACHINE" key path of the installer policies
     */
    private static final String MACHINE_KEY = "SOFTWARE\\Policies\\Microsoft\\Windows\\installer";

    /**
     * values checked under the "HKEY_LOCAL_MACHINE" path.
     */
    private static final String[] MACHINE_VALUES = { "AlwaysInstallElevated", "DisableMSI", "EnableUserControl" };

    /**
     * The corresponding values for the given Registry Keys.
     */
    private static final int MACHINE_REG_VALUES[] = { 1, 0, 1 };

    /**
     * The "HKEY_LOCAL_MACHINE" key, set in the static initializer on windows.
     */
    private static int HMACHINE_KEY = 0;

    /**
     * The "HKEY_CURRENT_USER" key, set in the static initializer on windows.
     */
    private static int HUSER_KEY = 0;

    /**
     * The "HKEY_CURRENT_USER" key path of the installer policies
     */
    private static final String USER_KEY = "SOFTWARE\\Policies\\Microsoft\\Windows\\installer";

    /**
     * values checked under the "HKEY_CURRENT_USER" path.
     */
    private static final String[] USER_VALUES = { "AlwaysInstallElevated" };

    /**
     * The corresponding values for the given Registry Keys.
     */
    private static final int USER_REG_VALUES[] = { 1 };

    // initialize the static "HKEY_LOCAL_MACHINE/HKEY_CURRENT_USER" parameters.
    static {
        // only windows gets real hive keys; other systems keep 0.
        String osName = System.getProperty("os.name");
        // On other systems both hive keys stay 0, and the registry checks are still made with 0.
        if (osName.matches(".*[Ww][Ii][Nn][Dd][Oo][Ww][Ss].*")) {
            HMACHINE_KEY = 4; // HKEY_LOCAL_MACHINE
            HUSER_KEY = 3; // HKEY_CURRENT_USER
        }
    }

    /**
     * To see if the current user is an admin
     * 
     * @return TRUE if the current user is an admin, FALSE otherwise or on a service error.
     */
    public static boolean isUserAdmin() {
        boolean isAdminUser = false;
        try {
            // This throws NullPointerException if the service returns null.
            isAdminUser = (Boolean) ServiceProxy.getInstance().invoke("isCurrentUserAdmin");
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return isAdminUser;
    }

    /**
     * Check the EP status of current user
     * 
     * @return TRUE if the EP is enabled.
     */
    public static boolean isEPEnabled() {
        // Every value is checked even after one fails, so all warnings are logged; the result is
        // true only if all four match.
        boolean epEnabled = true;
        // check through all the possible checking-points.
        for (int i = 0; i < MACHINE_VALUES.length; i++) {
            if (!checkRegesteryValue(HMACHINE_KEY, MACHINE_KEY, MACHINE_VALUES[i], MACHINE_REG_VALUES[i]))
                epEnabled = false;

        }
        for (int i = 0; i < USER_VALUES.length; i++) {
            if (!checkRegesteryValue(HUSER_KEY, USER_KEY, USER_VALUES[i], USER_REG_VALUES[i]))
                epEnabled = false;
        }

        return epEnabled;
    }

    /**
     * check the given registry key/value/regValue.
     * 
     * @param hkey
     *            registry hive key
     * @param key
     *            sub path of registry
     * @param value
     *            value under the sub path
     * @param regValue
     *            the expected registry value, which is the "32bit" value.
     * @return TRUE if the value exists and equals regValue.
     */
    public static boolean checkRegesteryValue(int hkey, String key, String value, int regValue) {
        // A missing key or value, a different number, or any exception all give false.
        try {
            boolean keyExists = (Boolean) ServiceProxy.getInstance().invoke("keyExists", hkey, key);
            boolean valueExists = (Boolean) ServiceProxy.getInstance().invoke("valueExists", hkey, key, value);
            if (keyExists && valueExists) {
                int value0 = (Integer) ServiceProxy.getInstance().invoke("get32BitValue", hkey, key, value);
                if (value0 == regValue)
                    return true;
            }

        } catch (Exception e) {
            CommonLogger.log(CommonLogger.LogLevel.WARN, "Error occurs during checking EP privilege", e);
        }
        return false;
    }
}
