/*
 * In silent mode, writes the priced features reported by the activation engine to features.txt in
 * the installer launch directory, preceded by a localized description naming the product location.
 * Other UI modes return at once without touching the file.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.action;

import com.ibm.ds.ia.install.productSpecific.activationTool.EngineFactory;
import com.ibm.ds.ia.install.productSpecific.activationTool.engine.PricedFeature;
import com.ibm.ds.ia.install.util.CommonLogger;
import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class ActivationListAction extends CustomCodeAction implements CommonLogger.ILogLevel {
    /**
     * Resolved once when the class is initialized, so the variable manager must already hold
     * $INSTALLER_LAUNCH_DIR$ by then.
     */
    private static final File LIST_FILE = new File(VariableManagerProxy.getInstance().getVar("$INSTALLER_LAUNCH_DIR$"),"features.txt");
    public String getInstallStatusMessage() {
        return null;
    }

    public String getUninstallStatusMessage() {
        return null;
    }

    public void install(InstallerProxy ip) throws InstallException {
        
        if(!"silent".equalsIgnoreCase(VariableManagerProxy.getInstance().getVar("$INSTALLER_UI$"))) {
            return;
        }
        
        String productLocation = VariableManagerProxy.getInstance().getVar("$PRODUCT_LOCATION$");
        String des = Messages.getFormatted("listActiveFeaturePanel.desc",new String[]{productLocation});
        List<PricedFeature> features = new ArrayList<PricedFeature>();
        // doList fills the given list in place; an empty result still writes the description line.
        EngineFactory.getInstance().createEngine().doList(features); 
        StringBuffer sb = new StringBuffer();
        sb.append(des);
        sb.append("\n");
        // Example: features A and B give the description, A and B, each followed by a newline.
        for(PricedFeature feature: features){
            sb.append(feature.getName());
            sb.append("\n");
        }
        recordToFile(LIST_FILE,sb.toString());
    }
    
    /**
     * Any existing file is deleted and rewritten from scratch; failures are logged and not
     * rethrown, so the install step still returns normally. FileWriter uses the platform default
     * character encoding.
     */
    public static void recordToFile(File f,String content) {  
        try {  
            if(f.exists()){
                f.delete();
            }
            BufferedWriter output = new BufferedWriter(new FileWriter(f));  
            output.write(content);  
            output.close();  
        } catch(Exception e) {  
            CommonLogger.log(ERR, "exceptions found when record features into file",e);
        }  
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }
}
