/*
 * Decides on first use whether the activation-kit panel needs showing, by validating the kit
 * location stored in $ACTIVATION_KIT_LOCATION$, and on continue writes the location held by the
 * owning panel back into that variable.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.activationKitSelection;

import com.ibm.ds.ia.install.productSpecific.activationTool.ActivationKitValidator;
import com.ibm.ds.ia.install.util.CommonLogger;
import com.ibm.ds.ia.install.util.panel.CorePanel;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

import java.util.Observable;
import java.util.Observer;

public class ActivationKitSelectionCorePanel implements CorePanel,CommonLogger.ILogLevel,Observer {

	ActivationKitSelectionPanel activationKitSelectionPanel = null;  
	public ActivationKitSelectionCorePanel(ActivationKitSelectionPanel activationKitSelectionPanel)
	{
		this.activationKitSelectionPanel = activationKitSelectionPanel; 
	}
	
	public void update(Observable o, Object arg) {
		 
	}
	
	boolean initPanel = false; 
	boolean display = false; 
	
	public boolean validate(String activationKitLocation)
	{		
		ActivationKitValidator validator = ActivationKitValidator.getInstance();
		// A passing location also marks the shared singleton validator, not just this panel's
		// result.
		if (validator.validate(activationKitLocation))
		{
			validator.setValidate(true);
			return true; 
		}		
		return false;
	}	
	
	public boolean initial()
	{		
		// Only the first call validates; later calls return the cached answer, so a kit location
		// changed afterwards does not change whether the panel shows.
		if(initPanel)
			return display; 
		
		initPanel = true; 
		
		String activationKitLocation = VariableManagerProxy.getInstance().getVar("$ACTIVATION_KIT_LOCATION$");
		if(validate(activationKitLocation))
		{
			display = false; 
			return false; 
		}
		else
		{
			display = true; 
			return true; 
		}
	}
	public boolean okToContinue() {
		VariableManagerProxy.getInstance().setVar("$ACTIVATION_KIT_LOCATION$", activationKitSelectionPanel.getActivationKitLocation());
		return true;
	}
	public boolean okToGoPrevious() {
		return true;
	}
}
