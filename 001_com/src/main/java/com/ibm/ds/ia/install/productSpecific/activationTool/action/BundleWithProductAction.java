/*
 * Detects whether the tool was launched from inside an installed product, in which case the
 * product location is taken from the launch directory's parent instead of being asked for. The
 * directory check is delegated to the product object created by ProductFactory.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.action;

import com.ibm.ds.ia.install.productSpecific.activationTool.engine.ProductFactory;
import com.ibm.ds.ia.install.util.CommonLogger;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class BundleWithProductAction extends CustomCodeAction implements CommonLogger.ILogLevel {

    public String getInstallStatusMessage() {
        return null;
    }

    public String getUninstallStatusMessage() {
        return null;
    }

    public void install(InstallerProxy ip) throws InstallException {

        // Reset first so the flag reads FALSE unless the detection below succeeds.
        VariableManagerProxy.getInstance().setVar("$IS_BUNDLED_MODE$", "FALSE");

        File activationDir = new File(VariableManagerProxy.getInstance().getVar("$INSTALLER_LAUNCH_DIR$"));

        // Example: launched from /opt/prod/act, the directory checked and stored as
        // $PRODUCT_LOCATION$ is /opt/prod.
        if (validateDir(activationDir.getParentFile().getAbsolutePath())) {
            CommonLogger.log(INFO,
                    "Activation Tool run as bundled mode, purequery location is " + activationDir.getParentFile().getAbsolutePath());
            VariableManagerProxy.getInstance().setVar("$PRODUCT_LOCATION$", activationDir.getParentFile().getAbsolutePath());
            VariableManagerProxy.getInstance().setVar("$IS_BUNDLED_MODE$", "TRUE");
        }
    }

    public boolean validateDir(String dir) {
        return ProductFactory.getProductFactory().createProduct().validateDir(dir);
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }
}
