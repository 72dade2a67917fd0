/*
 * Console panel that asks for the product install location and stores it in the PRODUCT_LOCATION
 * installer variable. setupInitial decides whether the panel runs at all, based on bundled mode.
 * executeConsoleAction then prints a description that matches the chosen action and prompts for
 * the path. The location field carries the path from construction to the prompt: it starts as the
 * default-location variable and is then replaced by the user's answer.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.productInstallLocationConsole;

import com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.introductionConsole.IntroductionConsole;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.ActivationToolConstants;
import com.ibm.ds.ia.install.util.CommonLogger;
import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.panel.consoleMode.AbstractConsoleAction;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;
import com.zerog.ia.api.pub.PreviousRequestException;

public class  ProductInstallLocationConsole extends AbstractConsoleAction{
	
	/**
	 * Read once when the panel object is built. Because the answer is written back here, a second
	 * run of the same instance offers the previous answer as its default.
	 */
	private String location = VariableManagerProxy.getInstance().getVar("$PQ_PRODUCT_TARGET_DEFAULT_LOCATION$");
	
	/**
	 * This function is used to disable panel from being run.
	 */
	public boolean setupInitial() {
		
		// Only the exact string "TRUE" hides the panel; "true", "FALSE" or an unset variable all
		// let it display.
		if (ActivationToolConstants.TRUE.equals(VariableManagerProxy.getInstance().getVar(ActivationToolConstants.IS_BUNDLED_MODE))){
			CommonLogger.log(CommonLogger.LogLevel.INFO, "Activation Tool is running as bundled mode, product location panel will not dispaly.");
			return false;
		}
		
		CommonLogger.log(CommonLogger.LogLevel.INFO, "Activation Tool is running as standalone mode, Panel will display.");
		return true;
	}

	public void executeConsoleAction() throws PreviousRequestException {

		String action = VariableManagerProxy.getInstance().getVar(ActivationToolConstants.AMPED_ACTION);
		String des = null;
		
		// Calling equals on the constant lets a null action fall through to the deactivate text,
		// as does any value other than List or Activation.
		if (IntroductionConsole.OPTIONS.List.toString().equals(action)){
			des = Messages.getFormatted("ProductinstallLocationConsolePanel.list.desc",new String[]{VariableManagerProxy.getInstance().getVar("$PQ_PRODUCT_TARGET_NAME$"),VariableManagerProxy.getInstance().getVar("$PQ_PRICED_FEATURE_NAME$")});
		}else if (IntroductionConsole.OPTIONS.Activation.toString().equals(action)){
			des=Messages.getFormatted("ProductinstallLocationConsolePanel.activate.desc",new String[]{VariableManagerProxy.getInstance().getVar("$PQ_PRODUCT_TARGET_NAME$"),VariableManagerProxy.getInstance().getVar("$PQ_PRICED_FEATURE_NAME$")});
		}else{
			des=Messages.getFormatted("ProductinstallLocationConsolePanel.deactivate.desc",new String[]{VariableManagerProxy.getInstance().getVar("$PQ_PRODUCT_TARGET_NAME$"),VariableManagerProxy.getInstance().getVar("$PQ_PRICED_FEATURE_NAME$")});
		}
		consoleUtils.wprintln(des);
		
		// An empty or blank default gives a plain prompt; otherwise the stored value is passed as
		// the prompt's default.
		if("".equals(location.trim())){
			location = consoleUtils.promptAndGetValue(Messages.getFormatted("ProductinstallLocationConsolePanel.prompt"));
		}else{
			location = consoleUtils.promptAndGetValueWithDefaultValue(Messages.getFormatted("ProductinstallLocationConsolePanel.promptWithDefault"),location);
		}
		
		CommonLogger.log(CommonLogger.LogLevel.INFO,"product location is: "+location);
		VariableManagerProxy.getInstance().setVar(ActivationToolConstants.PRODUCT_LOCATION, location);
		
	}

}
