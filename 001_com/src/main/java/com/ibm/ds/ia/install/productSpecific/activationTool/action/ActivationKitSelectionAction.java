/*
 * Installer step that checks the activation kit location the user chose and either records the LA
 * folder inside the extracted kit or prepares the invalid-kit outcome. It resets the invalid flag
 * and runs ActivationKitValidator unless an earlier check already marked it valid. On failure it
 * sets up either an error dialog or, in silent mode, aborts the installation through the service
 * proxy.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.action;

import com.ibm.ds.ia.install.productSpecific.activationTool.ActivationKitValidator;
import com.ibm.ds.ia.install.util.CommonLogger;
import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.service.ServiceException;
import com.ibm.ds.ia.install.util.service.ServiceProxy;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.IOException;

public class ActivationKitSelectionAction extends CustomCodeAction implements CommonLogger.ILogLevel {
    public String getInstallStatusMessage() {
        return null;
    }

    public String getUninstallStatusMessage() {
        return null;
    }

    public void install(InstallerProxy ip) throws InstallException {
        VariableManagerProxy.getInstance().setVar("$INVALID_ACTIVATION_KIT_FLAG$", "FALSE");
        
        String activateKitLocation = VariableManagerProxy.getInstance().getVar("$ACTIVATION_KIT_LOCATION$");
        // Example: location kit.jar gives (kit.jar) for the error message; a null or blank
        // location gives an empty string, so the message shows no path.
        String invalidDir ="(" +  activateKitLocation +")";
        if(activateKitLocation == null || activateKitLocation.trim().length()==0){
            invalidDir ="";
        }
        
        //set the Activation kit dir
        ActivationKitValidator validator = ActivationKitValidator.getInstance();
        // Short-circuit: when the validator's flag is already true, validate is not called and the
        // kit directory variable from an earlier validation is reused.
        if(!validator.isValidate() && !validator.validate(activateKitLocation)){
            VariableManagerProxy.getInstance().setVar("$INVALID_ACTIVATION_KIT_FLAG$", "TRUE");
            setVarForInvalidActivateKit(invalidDir);
            return;
        }
        
        // Depends on $ACTIVATION_KIT_DIR_LOCATION$ having been set by
        // ActivationKitValidator.validateDir; on IOException the stack trace is printed and
        // LA_ExternalHome is left unchanged.
        File laLocation = new File(VariableManagerProxy.getInstance().getVar("$ACTIVATION_KIT_DIR_LOCATION$"), "LA");
        try {
            VariableManagerProxy.getInstance().setVar("LA_ExternalHome", laLocation.getCanonicalPath());
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setVarForInvalidActivateKit(String invalidDir) {
        CommonLogger.log(ERR,"Activation kit is not valid, location:" + VariableManagerProxy.getInstance().getVar("$ACTIVATION_KIT_LOCATION$"));
        // Any $INSTALLER_UI$ value other than silent, compared case-insensitively, fills the
        // dialog variables; silent mode has no dialog, so the installation is aborted instead, and
        // a service failure is only logged.
        if(!"silent".equalsIgnoreCase(VariableManagerProxy.getInstance().getVar("$INSTALLER_UI$"))) {
            VariableManagerProxy.getInstance().setVar("$INVALID_ACTIVATION_KIT_FLAG$", "TRUE");
            VariableManagerProxy.getInstance().setVar("$OK_BUTTON_TITLE$", Messages.getFormatted("ShowDialogAction.aefaa008b226.buttonLabel"));
            VariableManagerProxy.getInstance().setVar("$DIALOG_TITLE$", Messages.getFormatted("activationTool.error"));
            VariableManagerProxy.getInstance().setVar("$DIALOG_LABLE$", Messages.getFormatted("activationKitSelectionPanel.invalidActivationKitDialog.title"));
            VariableManagerProxy.getInstance().setVar("$DIALOG_MESSAGE$", Messages.getFormatted("activationKitSelectionPanel.invalidActivationKitDialog.message",
                    new String[]{invalidDir}));
        } else {
            try {
                ServiceProxy.getInstance().invoke("abortInstallation", 0);
            }
            catch (ServiceException e) {
                CommonLogger.log(ERR,"errors when invoke aboartInstallation",e);
            }
        }
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }
}
