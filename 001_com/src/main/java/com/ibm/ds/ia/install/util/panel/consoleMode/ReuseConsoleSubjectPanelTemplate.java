/*
 * Connects a console action to a core panel and a console panel. setup runs initialize and then
 * core.initial. executeConsoleAction shows the console panel again until core.okToContinue accepts
 * the choice. Both panels must be set first, for example in initialize, because neither field has
 * a default.
 */
package com.ibm.ds.ia.install.util.panel.consoleMode;

import com.ibm.ds.ia.install.util.panel.ReusePanelCoreTemplate;
import com.zerog.ia.api.pub.PreviousRequestException;

public abstract class ReuseConsoleSubjectPanelTemplate extends AbstractConsoleAction {

	private ReusePanelCoreTemplate core;
	private ReuseConsoleGUIPanelTemplate console;
	
	public void setCorePanel(ReusePanelCoreTemplate core){
		this.core = core;
	}
	
	public void setConsolePanel(ReuseConsoleGUIPanelTemplate console){
		this.console = console;
	}
	
	abstract public void initialize();
	
	@Override
	public void executeConsoleAction() throws PreviousRequestException {
		console.displayConsole();
		// save the information selected by users; a choice the core refuses is asked again
		while (!core.okToContinue()) {
			console.displayConsole();
		}
	}		
	
	@Override
	public boolean setupInitial() {
		initialize();
		return core.initial();
	}
		
}
