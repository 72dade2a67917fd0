package com.ibm.ds.ia.install.util.panel;

import java.util.Observable;
import java.util.Observer;

/**
 * It's an abstract model of panel
 * 
 */
public interface CorePanel extends Observer {
	/** It's invoked before other methods of CorePanel to do something */
	public boolean initial();

	/** It's invoked to validate specific input which has customer to edit */
	public boolean okToContinue();

	/** Whether go to previous panel when customer needs to go back */
	public boolean okToGoPrevious();

	/** Involved when the core object should be notified */
	public void update(Observable o, Object arg);
}
