package com.ibm.ds.ia.install.util.panel.consoleMode;

import com.ibm.ds.ia.install.util.panel.CopyInfo;
import com.ibm.ds.ia.install.util.panel.ReusePanelDataTemplate;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.util.Arrays;

/**
 * Console form of the new-versus-reuse install choice; the panel data lives in helper and the
 * console service comes from subject.
 */
public abstract class ReuseConsoleGUIPanelTemplate {
	protected ReusePanelDataTemplate helper;
	protected ReuseConsoleSubjectPanelTemplate subject;
	protected ConsoleUtils consoleUtils;
	
	protected CopyInfo[] copies;
	protected CopyInfo[] modifiedCopies;
	protected CopyInfo selectedCopy;
	protected String installTypeOption;
	protected String selectedCopyInfo;
	
	public ReuseConsoleGUIPanelTemplate(ReusePanelDataTemplate helper, ReuseConsoleSubjectPanelTemplate subject){
		this.helper = helper;	
		this.subject = subject;
	}
	
	public void displayConsole() throws PreviousRequestException{
		// Called again on every redisplay, so copies is re-read from helper and replaces the
		// filtered array left by an earlier pass.
		initialize();
		
		String[] choices = null;
		IASys.out.println();
		consoleUtils.wprintln(getTopInstruction());
		IASys.out.println();
		int installNewSel = 0;
		int reuseSel = 1;
		int defaultSel = installNewSel; // install new by default
		
		// The reuse option is offered only when at least one copy is AVAILABLE, so option 1 can
		// never be returned otherwise.
		if (isAnyCompitableCopyExisted()) {
			// if any compatitable installation copy exist, 
			// default selection is work with an existing copy.			
			choices = new String[] { getNewButtonLabel(),
					getExistingButtonLabel() };
			defaultSel = reuseSel;
		} else {
			choices = new String[] { getNewButtonLabel() };	
		}

		int option = consoleUtils.createChoiceListAndGetValue(
									getSelectOptionDescription(), choices, defaultSel);
		if (option == installNewSel) {
			// The numeric prefix matches the choice order, so "1- " is install new and "2- " is
			// reuse.
			installTypeOption = "1- " + getNewButtonLabel();			
			userSelectInstallNew();					
		} else if (option == reuseSel) {
			installTypeOption = "2- " + getExistingButtonLabel();			
			userSelectWorkWith();			
		}
		// When install new is chosen, selectedCopyInfo may still hold the text from an earlier
		// pass, but it is printed only when isNewInstance is false.
		displaySummaryInfo(installTypeOption, selectedCopyInfo);
	}
	
	/**
	 * Display summary information to confirm with users.
	 * @throws PreviousRequestException 
	 */
	private void displaySummaryInfo(String installTypeOption, String selectedCopyInfo) throws PreviousRequestException {					
		IASys.out.println();
		consoleUtils.wprintln(getSummaryInfoInst());							
		consoleUtils.wprintln("   " + installTypeOption);
		if (!helper.isNewInstance()) {
			consoleUtils.wprintln(getSelectedCopyInfo());							
			consoleUtils.wprintln("   " + selectedCopyInfo);							
		}		
		IASys.out.println();
		// If users input is incorrect, redisplay GUI.
		boolean isCorrect = consoleUtils.isThisCorrectPrompt();			
		if (!isCorrect) {
			// A "no" answer runs the whole prompt again by recursion, so each rejection adds one
			// stack frame.
			displayConsole();				
		}
	}

	private void initialize(){
		consoleUtils = subject.getConsoleUtils();
		copies = helper.getCopyInfos();
		if(copies != null){
			// modifiedCopies has the same length as copies, so getInstanceNames can compact the
			// AVAILABLE entries into its front.
			modifiedCopies = new CopyInfo[copies.length];
		}
	}
	
	/**
	 * Process if user chooses to install a new Instance
	 */
	private void userSelectInstallNew(){
		helper.setNewInstance(true);
		helper.setChosen_copy_info(helper.getDefault_copy_info());				
	}
	
	/**
	 * Process if user chooses to install to an existing Instance
	 * @throws PreviousRequestException 
	 */
	private void userSelectWorkWith() throws PreviousRequestException{
		helper.setNewInstance(false);		
		IASys.out.println();
		consoleUtils.wprintln(getInstanceSelInstruction());
		IASys.out.println();
		
		// getInstanceNames replaces copies with the compacted array, so later indexes refer to the
		// filtered list, not the original.
		int selectedCopyNumber = consoleUtils.createChoiceListAndGetValue(
				getSelectOptionDescription(), getInstanceNames(), 0); 
				
		while (!isCopyValid(selectedCopyNumber)) {			
			IASys.out.println();
			consoleUtils.wprintln((getCopyDescription(selectedCopyNumber)));
			IASys.out.println();				
			selectedCopyNumber = consoleUtils.createChoiceListAndGetValue(
											getSelectOptionDescription(),
											getInstanceNames(), 0);
		}
		
		// For example, choice index 0 is stored as "1- <location> <version>", a one-based number.
		selectedCopy = copies[selectedCopyNumber];
		selectedCopyInfo = (selectedCopyNumber + 1) + "- "
				+ selectedCopy.getLocation() + " " + selectedCopy.getVersion();
		helper.setChosen_copy_info(selectedCopy);		
	}
	
	/**
	 * @return a string array representing all the valid install copies (instances) for display.
	 */
	private String[] getInstanceNames() {
		String[] names = new String[copies.length];
		int head = 0;
		for (int i = 0; i < copies.length; i++) {
			CopyInfo copy = copies[i];
			
			// Only AVAILABLE copies are listed. With 3 copies of which 2 are available, names is
			// {a, b}.
			if (copy.getStatus().equals(ReusePanelDataTemplate.Status.AVAILABLE)) {
				names[head] = copy.getLocation() + " " + copy.getVersion();
				modifiedCopies[head++] = copies[i];
			}			
		}

		// Reassigning copies means a second call compacts the already compacted array again.
		copies = Arrays.copyOf(modifiedCopies, head);
		return Arrays.copyOf(names, head);
	}
	
	private boolean isCopyValid(int selectedCopyNumber){
		CopyInfo copy = copies[selectedCopyNumber];
	 	if (copy.getStatus().equals(ReusePanelDataTemplate.Status.AVAILABLE)) {
            return true;
         } 
	 	return false;
	}
	
	private String getCopyDescription(int selectedCopyNumber){
		CopyInfo copy = copies[selectedCopyNumber];
		return ReusePanelDataTemplate.getStatusMessage(copy);		
	}
	
    /**
     *  check if there is any compitable copy existed.
     * @return
     */
	private boolean isAnyCompitableCopyExisted(){
		boolean anyCompitableCopyExisted = false;
		if (copies == null || copies.length == 0) {
			return false;
		}

		for (CopyInfo info : copies) {
			ReusePanelDataTemplate.Status copyStatus = info.getStatus();
			if (copyStatus.equals(ReusePanelDataTemplate.Status.AVAILABLE)) {
				anyCompitableCopyExisted = true;
				break;				
			}
		}
		return anyCompitableCopyExisted;
	}	
	
	/**
	 * @return the instructions for the user to choose either install to an instance, or install to a new one.
	 */
	 protected abstract String getTopInstruction();
	 
	 /**
	  * @return the description for select options, such as "Enter the number of you choice".
	  */
	 protected abstract String getSelectOptionDescription();
	 /**
	  * For example, Install a new instance of WebSphere Application Server.
	  * @return the label of the install new button.
	  */
	 protected abstract String getNewButtonLabel();
	 /**
	  * For example, Work with an existing installation of WebSphere Application Server.
	  * @return the label of the existing button.
	  */
	 protected abstract String getExistingButtonLabel();
	 /**
	  * For example, please select the existing installation that you wish to work with.
	  * @return the instruction for the user to select the instance (installation).
	  */
	 protected abstract String getInstanceSelInstruction();
	 /**
	  * For example, Your selection is:
	  * @return the description before the summary infomation.
	  */
	 protected abstract String getSummaryInfoInst();
	 /**
	  * For example, The selected installation is:
	  * @return the description for the selected installation information.
	  */
	 protected abstract String getSelectedCopyInfo();		
	 
}
