/*
 * Runs the activation or deactivation chosen earlier, as named by the AMPED_ACTION variable,
 * through an Engine obtained from EngineFactory. activate logs the engine's return message at ERR
 * on failure or INFO on success. It then stores a localized result text in FINISH_DESPLAY,
 * formatted with OPERATION_FEATURE_NAME. getInstallStatusMessage builds the progress text for the
 * same two actions and returns an empty string for any other action, as getUninstallStatusMessage
 * always does.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.product.activation;

import com.ibm.ds.ia.install.productSpecific.activationTool.EngineFactory;
import com.ibm.ds.ia.install.productSpecific.activationTool.engine.Engine;
import com.ibm.ds.ia.install.productSpecific.activationTool.engine.OperationResult;
import com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.introduction.IntroductionPanel;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.ActivationToolConstants;
import com.ibm.ds.ia.install.util.CommonLogger;
import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.action.AbstractPluginAction;
import com.ibm.ds.ia.install.util.annotation.Install;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

public class ActivationAction extends AbstractPluginAction implements CommonLogger.ILogLevel{

	/**
	 * Set on each activate call before the action is checked, so it holds the latest engine even
	 * when no operation runs.
	 */
	Engine engine = null;
	@Install
	public void activate() {
		
		String action = VariableManagerProxy.getInstance().getVar(ActivationToolConstants.AMPED_ACTION);
		engine = EngineFactory.getInstance().createEngine();

		// An action that matches neither Activation nor Deactivation makes no engine call and
		// leaves FINISH_DESPLAY unchanged.
		if(action.equals(IntroductionPanel.OPTIONS.Activation.toString())){
			
			
			
			OperationResult or = engine.doActivation();

			// Set display message.
			String key = "finshPanel.desc.activation";
			// A false result switches to the ".failed" key, so a failed activation shows
			// finshPanel.desc.activation.failed instead of finshPanel.desc.activation.
			if (!or.getResult()){
				key = "finshPanel.desc.activation.failed";
				CommonLogger.log(ERR,or.getReturnMsg());
			}else
				CommonLogger.log(INFO,or.getReturnMsg());
			
			VariableManagerProxy.getInstance().setVar(ActivationToolConstants.FINISH_DESPLAY, Messages.getFormatted(key,new String[]{VariableManagerProxy.getInstance().getVar(ActivationToolConstants.OPERATION_FEATURE_NAME)}));
			
		}else if (action.equals(IntroductionPanel.OPTIONS.Deactivation.toString())){
			
			
			// Unlike activation, deactivation names its target through the OPERATION_FEATURE_ID
			// variable.
			OperationResult or = engine.doDeactivation(VariableManagerProxy.getInstance().getVar(ActivationToolConstants.OPERATION_FEATURE_ID));
			
			String key="finshPanel.desc.deactivation";
			if (!or.getResult()){
				key = "finshPanel.desc.deactivation.failed";
				CommonLogger.log(ERR,or.getReturnMsg());
			}else
				CommonLogger.log(INFO,or.getReturnMsg());
			
			VariableManagerProxy.getInstance().setVar(ActivationToolConstants.FINISH_DESPLAY,Messages.getFormatted(key,new String[]{VariableManagerProxy.getInstance().getVar(ActivationToolConstants.OPERATION_FEATURE_NAME)}));
			
		}
	}
	
	
	public String getInstallStatusMessage() {
		String action = VariableManagerProxy.getInstance().getVar(ActivationToolConstants.AMPED_ACTION);
		if(action.equals(IntroductionPanel.OPTIONS.Activation.toString())){
			return Messages.getFormatted("activationTool.activation.message",new String[]{VariableManagerProxy.getInstance().getVar(ActivationToolConstants.OPERATION_FEATURE_NAME)});
		}
		else if (action.equals(IntroductionPanel.OPTIONS.Deactivation.toString())){
			return Messages.getFormatted("activationTool.deActivation.message",new String[]{VariableManagerProxy.getInstance().getVar(ActivationToolConstants.OPERATION_FEATURE_NAME)});
		}
		return "";
	}
	
	public String getUninstallStatusMessage() {
		return "";
	}

}
