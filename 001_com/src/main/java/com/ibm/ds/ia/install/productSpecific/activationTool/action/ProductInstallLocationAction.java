/*
 * Checks the chosen product location as an installer custom action and, on a deactivation run,
 * checks whether any activated features exist, reporting the outcome through installer variables.
 * install resets both flags to FALSE and asks a product from ProductFactory to validate
 * $PRODUCT_LOCATION$. If validation fails, it sets the invalid-location flag and the dialog
 * variables, then returns. When $AMPED_ACTION$ names the Deactivation option, it lists features
 * through the engine, and a false result sets the no-feature flag and dialog text. In silent UI
 * mode both helpers call the abortInstallation service instead of filling dialog variables.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.action;

import com.ibm.ds.ia.install.productSpecific.activationTool.EngineFactory;
import com.ibm.ds.ia.install.productSpecific.activationTool.engine.PricedFeature;
import com.ibm.ds.ia.install.productSpecific.activationTool.engine.ProductFactory;
import com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.introduction.IntroductionPanel;
import com.ibm.ds.ia.install.util.CommonLogger;
import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.service.ServiceException;
import com.ibm.ds.ia.install.util.service.ServiceProxy;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.ArrayList;
import java.util.List;

public class ProductInstallLocationAction extends CustomCodeAction implements CommonLogger.ILogLevel{

  public String getInstallStatusMessage() {
    return null;
  }

  public String getUninstallStatusMessage() {
    return null;
  }

  public void install(InstallerProxy installerproxy) throws InstallException {
    VariableManagerProxy.getInstance().setVar("$NO_ACTIVATION_FEATURE_FLAG$", "FALSE");  
    VariableManagerProxy.getInstance().setVar("$INVALID_INSTALL_LOCATION_FLAG$", "FALSE");
    String productLocation  = VariableManagerProxy.getInstance().getVar("$PRODUCT_LOCATION$");
    // Wraps the location in parentheses for the dialog message, so "/opt/p" becomes "(/opt/p)". An
    // empty or null location gives "" instead.
    String invalidDir = "("+productLocation+")";
    if(null == productLocation || productLocation.equals("") ){
    	 invalidDir = "";
    }

    VariableManagerProxy.getInstance().setVar("$NO_ACTIVATION_FEATURE_FLAG$", "FALSE");  
    // Validation runs before the deactivation check, so an invalid location returns early and the
    // engine is never asked for features.
    if(!validateDir(productLocation)){
    	VariableManagerProxy.getInstance().setVar("$INVALID_INSTALL_LOCATION_FLAG$", "TRUE");
    	setVarForInvalidateLocationDialog(invalidDir);
    	return;
    }
    String action = VariableManagerProxy.getInstance().getVar("$AMPED_ACTION$");
	if (IntroductionPanel.OPTIONS.Deactivation.toString().equals(action)) {
		List<PricedFeature> features = new ArrayList<PricedFeature>();
		// doList fills the list, but only the boolean from getResult decides the outcome here. The
		// list contents are not read afterwards.
		boolean hasActivationFeatures = EngineFactory.getInstance().createEngine().doList(features).getResult();
		if(!hasActivationFeatures){
			VariableManagerProxy.getInstance().setVar("$NO_ACTIVATION_FEATURE_FLAG$", "TRUE");
			setVarForNoActivatedFeature();
		}			
	}
  }


  public void uninstall(UninstallerProxy uninstallerproxy) throws InstallException {

  }
  /**
   * In any UI mode other than silent, it fills the shared dialog variables with the info title and
   * a cancel label. In silent mode it calls abortInstallation, and a ServiceException from that
   * call is logged rather than rethrown.
   */
  private void setVarForNoActivatedFeature(){
  	CommonLogger.log(ERR, "There is no activation Features to deactivate");
  	if(!"silent".equalsIgnoreCase(VariableManagerProxy.getInstance().getVar("$INSTALLER_UI$"))){
  		VariableManagerProxy.getInstance().setVar("$NO_ACTIVATION_FEATURE_FLAG$", "TRUE");
  		VariableManagerProxy.getInstance().setVar("$DIALOG_TITLE$", Messages.getFormatted("activationTool.info"));
		VariableManagerProxy.getInstance().setVar("$DIALOG_LABLE$", Messages.getFormatted("deactivationFeatureSelectionPanel.noActivationFeatureDialog.title"));
		VariableManagerProxy.getInstance().setVar("$PREVIOUS_BUTTON_TITLE$", Messages.getFormatted("ShowDialogAction.edef428b8be4.cancelButtonLabel"));
		// The only message argument is $PRODUCT_LOCATION$ read again and put in parentheses.
		VariableManagerProxy.getInstance().setVar("$DIALOG_MESSAGE$", Messages.getFormatted("deactivationFeatureSelectionPanel.noActivationFeatureDialog.message",new String[]{"(" + VariableManagerProxy.getInstance().getVar("$PRODUCT_LOCATION$") + ")"}));
  	}else{
  		try {
  			ServiceProxy.getInstance().invoke("abortInstallation", 0);
  		} catch (ServiceException e) {
  			CommonLogger.log(ERR, "errors when invoke aboartInstallation", e);
  		}
  	}
  }
  
  /**
   * Mirrors setVarForNoActivatedFeature with an error title and an OK label. The message takes the
   * prepared invalidDir and $PQ_PRICED_FEATURE_NAME$ as its two arguments.
   */
  private void setVarForInvalidateLocationDialog(String invalidDir){
  	CommonLogger.log(ERR, "The product location is invalid");
  	if(!"silent".equalsIgnoreCase(VariableManagerProxy.getInstance().getVar("$INSTALLER_UI$"))){
  		VariableManagerProxy.getInstance().setVar("$INVALID_INSTALL_LOCATION_FLAG$", "TRUE");
  		VariableManagerProxy.getInstance().setVar("$DIALOG_TITLE$", Messages.getFormatted("activationTool.error"));
		VariableManagerProxy.getInstance().setVar("$DIALOG_LABLE$", Messages.getFormatted("ProductinstallLocationPanel.invalidLocationDialog.title"));		
		VariableManagerProxy.getInstance().setVar("$OK_BUTTON_TITLE$", Messages.getFormatted("ShowDialogAction.aefaa008b226.buttonLabel"));
		VariableManagerProxy.getInstance().setVar("$DIALOG_MESSAGE$", Messages.getFormatted("ProductinstallLocationPanel.invalidLocationDialog.message",new String[]{invalidDir,VariableManagerProxy.getInstance().getVar("$PQ_PRICED_FEATURE_NAME$")}));
  	}else{
  		try {
  			ServiceProxy.getInstance().invoke("abortInstallation", 0);
  		} catch (ServiceException e) {
  			CommonLogger.log(ERR, "errors when invoke aboartInstallation", e);
  		}
  	}
  }
  
  /**
   * Each call asks the factory for a new product and passes the directory to that product's
   * validateDir.
   */
  private boolean validateDir(String dir){
  	return ProductFactory.getProductFactory().createProduct().validateDir(dir);
  }
}
