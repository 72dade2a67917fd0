/*
 * Picks a progress monitor from the installer run mode: Swing mode gets a dialog tied to the
 * installer frame, console mode a text monitor, and any other mode a monitor that does nothing.
 * One shared instance serves all callers.
 */
package com.ibm.ds.ia.install.util.panel.ui;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Frame;

/**
 * Factory Class used to create Progress Monitor by Run Mode. 
 * 
 */
public class ProgressMonitorFactory {
	
	final static String GUI = "SWING"; //$NON-NLS-1$
	final static String CONSOLE = "CONSOLE"; //$NON-NLS-1$
	final static String SILENT = "SILENT"; //$NON-NLS-1$
	
	static ProgressMonitorFactory instance = new ProgressMonitorFactory();
	
	private ProgressMonitorFactory(){}
	
	public static ProgressMonitorFactory getInstance(){
		return instance;
	}
	
	public  ProgressMonitor createProgressMonitor(String msg, long executeTime, String runMode){
		// Matching ignores case; a null or unknown mode falls through to the do-nothing monitor.
		if(GUI.equalsIgnoreCase(runMode)){
			return createGUIProgressMonitor(msg,executeTime);
		}else if(CONSOLE.equalsIgnoreCase(runMode)){
			return new ConsoleProgressMonitor(msg, executeTime);
		}else{//SILENT
			return new NULLProgressMonitor();
		}
	}
    
	private ProgressMonitor createGUIProgressMonitor(String msg, long executeTime){
		Frame frame = null;
		try{
			// Any exception while fetching the frame is swallowed, so the dialog is then built
			// with a null owner.
			frame = ((GUIAccess )CustomCodePanel.customCodePanelProxy.getService(GUIAccess.class)).getFrame();
		}catch(Exception e){
			
		}
		ProgressMonitor progressMonitor = new MonitorDialog(frame, msg, executeTime);
		return progressMonitor;
	}
}
