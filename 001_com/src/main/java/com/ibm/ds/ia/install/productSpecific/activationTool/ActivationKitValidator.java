/*
 * Checks whether a user-supplied activation kit path points to a usable kit and, on success,
 * publishes the kit's feature name and id as installer variables. validate tries the path as given
 * and then relative to the installer launch directory. Each attempt extracts the archive with
 * JarFileHandler and hands the extracted directory to validateDir, which asks a freshly created
 * engine for the kit's priced feature. A single shared instance is used, and its validate flag
 * lets callers skip the check once it is set.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool;

import com.ibm.ds.ia.install.productSpecific.activationTool.engine.PricedFeature;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.JarFileHandler;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

import java.io.File;

public class ActivationKitValidator {
    static ActivationKitValidator activationKitValidator = new ActivationKitValidator();
    /**
     * When true, ActivationKitSelectionAction skips calling validate; only setValidate changes it.
     */
    boolean validate = false;
    public static ActivationKitValidator getInstance(){
        return activationKitValidator;
    }
    
    private ActivationKitValidator(){
        
    }
    
    public boolean isValidate() {
        return validate;
    }
    public void setValidate(boolean validate) {
        this.validate = validate;
    }

    public boolean validate(String activationKitLocation){
        
        // Example: with launch dir /opt/inst and location kit.jar, the first attempt resolves
        // kit.jar against the working directory and the second checks /opt/inst/kit.jar.
        String fullLocation = VariableManagerProxy.getInstance().getVar("$INSTALLER_LAUNCH_DIR$") + "/" + activationKitLocation;
        
        if(validateAbsolutePath(activationKitLocation)){
            return true;
        }else if(validateAbsolutePath(fullLocation)){
            return true;
        }
        return false;
        
    }
    
    public boolean validateAbsolutePath(String activationKitLocation){
        if(activationKitLocation == null){
            return false;
        }
        File kitFile = new File(activationKitLocation);
        // Only an existing regular file is extracted; a missing path and an existing directory
        // both yield false.
        if(kitFile!=null && kitFile.exists()){
            if(kitFile.isFile()){
                JarFileHandler jarFileHandler = new JarFileHandler();
                File tempLocation = jarFileHandler.extract(kitFile.getAbsolutePath());
                return validateDir(tempLocation);
            }
        }else{
            return false;
        }
        return false;
    }
    
    public boolean validateDir(File activationKitLocation){
        // Must be set before createEngine, which reads this variable to find the kit; it stays set
        // even when no feature is found.
        VariableManagerProxy.getInstance().setVar("$ACTIVATION_KIT_DIR_LOCATION$", activationKitLocation.getAbsolutePath());
        PricedFeature feature = EngineFactory.getInstance().createEngine().getFeatureFromActivationKit();
        if(feature != null){
            VariableManagerProxy.getInstance().setVar("$INVALID_ACTIVATION_KIT_FLAG$", "FALSE");
            VariableManagerProxy.getInstance().setVar("$OPERATION_FEATURE_NAME$", feature.getName());
            VariableManagerProxy.getInstance().setVar("$OPERATION_FEATURE_ID$", feature.getId());
            return true;
        }
        return false;
    }
}
