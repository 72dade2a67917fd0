/*
 * Seeds default values for the product name, priced feature name, target name, default target
 * location and activation kit path. The work happens in the constructor, so defaults apply when
 * the action object is created; install and uninstall do nothing. Each default is written only
 * when its variable currently reads as an empty string, leaving values already supplied untouched.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.action;

import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class InitParametersAction extends CustomCodeAction {

    static final String fileSep = File.separator;

    static final String PQ_PRODUCT_NAME = "pureQuery";

    static final String PQ_PRICED_FEATURE_NAME = "pureQuery";

    static final String PQ_PRODUCT_TARGET_NAME = "pureQuery";

    /**
     * Built with the platform separator, so the stored text differs between Windows and other
     * systems; the $PROGRAMS_DIR$ reference is kept as text in the constant.
     */
    static final String PQ_PRODUCT_TARGET_DEFAULT_LOCATION = "$PROGRAMS_DIR$" + fileSep + "IBM" + fileSep + "Optim_pureQueryRuntime";

    static final String PQ_PRODUCT_ACT_KIT_NAME_WIN = "C:\\optim.purequery.runtime.pek_2.2.jar";

    static final String PQ_PRODUCT_ACT_KIT_NAME_NONE_WIN = "/optim.purequery.runtime.pek_2.2.jar";

    public InitParametersAction() {
        setDefaultParameters();
    }

    private void setDefaultParameters() {
        // The result of getVar is compared with equals directly, so this requires getVar to return
        // a non-null string for unset variables.
        if (VariableManagerProxy.getInstance().getVar("$PQ_PRODUCT_NAME$").equals("")) {
            VariableManagerProxy.getInstance().setVar("PQ_PRODUCT_NAME", PQ_PRODUCT_NAME);
        }

        if (VariableManagerProxy.getInstance().getVar("$PQ_PRICED_FEATURE_NAME$").equals("")) {
            VariableManagerProxy.getInstance().setVar("PQ_PRICED_FEATURE_NAME", PQ_PRICED_FEATURE_NAME);
        }

        if (VariableManagerProxy.getInstance().getVar("$PQ_PRODUCT_TARGET_NAME$").equals("")) {
            VariableManagerProxy.getInstance().setVar("PQ_PRODUCT_TARGET_NAME", PQ_PRODUCT_TARGET_NAME);
        }

        if (VariableManagerProxy.getInstance().getVar("$PQ_PRODUCT_TARGET_DEFAULT_LOCATION$").equals("")) {
            VariableManagerProxy.getInstance().setVar("PQ_PRODUCT_TARGET_DEFAULT_LOCATION", PQ_PRODUCT_TARGET_DEFAULT_LOCATION);
        }

        if (VariableManagerProxy.getInstance().getVar("$PQ_PRODUCT_ACT_KIT_NAME$").equals("")) {

            // A backslash separator identifies Windows, where the kit path is at the root of the
            // C: drive; elsewhere it is at the filesystem root.
            if (File.separatorChar == '\\') {
                VariableManagerProxy.getInstance().setVar("PQ_PRODUCT_ACT_KIT_NAME", PQ_PRODUCT_ACT_KIT_NAME_WIN);
            }
            else {
                VariableManagerProxy.getInstance().setVar("PQ_PRODUCT_ACT_KIT_NAME", PQ_PRODUCT_ACT_KIT_NAME_NONE_WIN);
            }
        }
    }

    public String getInstallStatusMessage() {
        return null;
    }

    public String getUninstallStatusMessage() {
        return null;
    }

    public void install(InstallerProxy ip) throws InstallException {
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }

}
