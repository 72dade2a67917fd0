/*
 * Console-mode version of the pre-summary: it reads the action, product location and feature name
 * from installer variables and prints them. The output is the description, then the feature
 * heading and name, then the product heading and location, each block followed by a line holding
 * one space. It then waits on a prompt that matches the action.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.preSummaryConsole;

import com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.introductionConsole.IntroductionConsole;
import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.panel.consoleMode.AbstractConsoleAction;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;
import com.zerog.ia.api.pub.PreviousRequestException;

public class PreSummaryConsole extends AbstractConsoleAction{

	@Override
	public void executeConsoleAction() throws PreviousRequestException {
   		String action =  VariableManagerProxy.getInstance()
						.getVar("$AMPED_ACTION$");
		// Activation strings are the defaults; only an exact "Deactivation" value replaces the
		// description, the action label and the prompt together.
		String des = Messages.getFormatted("summaryPanel.desc.activation");
		String strAction = Messages.getFormatted("activationTool.activate");
		String prompt = Messages.getFormatted("summaryConsolePanel.prompt.activate");
		
		if(IntroductionConsole.OPTIONS.Deactivation.toString().equals(action)){
			des = Messages.getFormatted("summaryPanel.desc.deactivation");
			strAction = Messages.getFormatted("activationTool.deactivate");
			prompt = Messages.getFormatted("summaryConsolePanel.prompt.deactivate");
		}
		String productTitle = Messages.getFormatted("summaryPanel.summary.productInstallation");
		String featureTitle = Messages.getFormatted("summaryPanel.summary.pricedFeature");
		// Read straight from the variables that ProductInstallLocationCorePanel.okToContinue and
		// earlier steps set, with no PreSummaryPanel involved.
		String productName = VariableManagerProxy.getInstance().getVar("$PRODUCT_LOCATION$");
		String featureName = VariableManagerProxy.getInstance().getVar("$OPERATION_FEATURE_NAME$");
	    
		consoleUtils.wprintln(des);
		consoleUtils.wprintln(" ");
		consoleUtils.wprintln(featureTitle);
		consoleUtils.wprintln(featureName);
		consoleUtils.wprintln(" ");
		
		consoleUtils.wprintln(productTitle);
		consoleUtils.wprintln(productName);
		consoleUtils.wprintln(" ");
		// The prompt was chosen above to match the action; nothing in this method catches a
		// PreviousRequestException.
		consoleUtils.enterToContinue(prompt);

	}

}
