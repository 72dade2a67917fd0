/*
 * Template for a reuse panel's logic. initial calls the subclass hooks in a fixed order:
 * initialize, getCopies, initialCopyInfos, then checkCopyInfo on each copy, stopping at the first
 * failing copy after storing the chosen values and recording the response file. okToContinue
 * stores the chosen values only when validateNext passes, but records the response file either
 * way.
 */
package com.ibm.ds.ia.install.util.panel;

import java.util.Observable;

public abstract class ReusePanelCoreTemplate implements CorePanel {

	@Override
	public boolean initial() {
		initialize();
		
		Object[] copies = getCopies();
		// With no copies, initialCopyInfos and every check are skipped.
		if(copies.length == 0){
			return true;
		}
		
		initialCopyInfos();
		
		for (Object copy : copies) {
		
			boolean result = checkCopyInfo(copy);
			
			if (!result) {
				
				setChosenValues();
				recordResponseFile();
				
				return false;
			}
		}

		return true;
	}

	@Override
	public boolean okToContinue() {
		
		boolean result = validateNext();
		if(result)setChosenValues();
		recordResponseFile();
		
		return result;
	}

	public abstract void recordResponseFile();
	
	/**
	 * handle get changed event of CorePanel
	 */
	@Override
	public void update(Observable o, Object arg) {
		System.out.println("Core panel be notified");
	}

	@Override
	public boolean okToGoPrevious() {
		return true;
	}

	
	// ---------------------------Customized methods------------------------------
	public abstract void initialize();

	public abstract void initialCopyInfos();

	public abstract void setDefaultValues();

	public abstract void setChosenValues();

	public abstract Object[] getCopies();

	public abstract boolean checkCopyInfo(Object copy);

	/**
	 * validate user input when click next button of ourselves panel
	 * 
	 * @return whether validate or not
	 */
	public abstract boolean validateNext();
}
