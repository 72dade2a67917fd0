/*
 * Holds the reuse panel's state: the detected copies, a default copy, the copy the user picks, and
 * a new-instance flag. The lookups by name or location return the first match in array order, or
 * null. getStatusMessage turns a copy's Status into display text taken from message keys. A
 * custom-unsupported copy instead shows the copy's own status text.
 */
package com.ibm.ds.ia.install.util.panel;

import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

/**
 * 
 * This class records some information about the reuse panel.
 * 
 */
public class ReusePanelDataTemplate {

	public enum Status {
		AVAILABLE,
		UNSUPPORTEDCOPY,
		UNSUPPORTEDEDITION,
		BUNDLEDCOPY,
		COPYINSTALLEDBYOTHERS,
		CUSTOMUNSUPPORTEDCOPY
	}
	
	private CopyInfo[] copyInfos;

	/**
	 * The default is what the panel proposes, while the chosen copy is the one the user's choice
	 * decides.
	 */
	private CopyInfo default_copy_info;// the default information
	
	private CopyInfo chosen_copy_info; //final is decided by the user chose
	
	private boolean newInstance;
	
	public CopyInfo[] getCopyInfos() {
		return copyInfos;
	}

	public void setCopyInfos(CopyInfo[] copyInfos) {
		this.copyInfos = copyInfos;
	}

	public CopyInfo getDefault_copy_info() {
		return default_copy_info;
	}

	public void setDefault_copy_info(CopyInfo default_copy_info) {
		this.default_copy_info = default_copy_info;
	}

	public CopyInfo getChosen_copy_info() {
		return chosen_copy_info;
	}

	public void setChosen_copy_info(CopyInfo chosen_copy_info) {
		this.chosen_copy_info = chosen_copy_info;
	}
	
	public boolean isNewInstance() {
		return newInstance;
	}

	public void setNewInstance(boolean newInstance) {
		this.newInstance = newInstance;
	}
	
	/**
	 * get a copy of CopyInfo object by name
	 * @param name of that copy
	 * @return if found return the copy else return null
	 */
	public CopyInfo getCopyInfoByName(String name){
		// copyInfos must be set before either lookup, because iterating a null array throws
		// NullPointerException.
		for (CopyInfo info : this.copyInfos) {
			if (info.getName().equals(name)) {
				return info;
			}
		}
		return null;
	}
	
	public CopyInfo getCopyInfoByLocation(String location){
		for (CopyInfo info : this.copyInfos) {
			if (info.getLocation().equals(location)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Get the display message for the status of a copy
	 * @param copyInfo
	 */
	public static String getStatusMessage(CopyInfo copyInfo) {
		// A copy with a null status throws NullPointerException at the first equals call.
		Status copyStatus = copyInfo.getStatus();
		String statusMsg = "";
		if (copyStatus.equals(Status.AVAILABLE)) {
			statusMsg = Messages.getFormatted("ReusePanel.available");
		} else if (copyStatus.equals(Status.BUNDLEDCOPY)) {
			statusMsg = Messages.getFormatted("ReusePanel.bundledCopy");
			// When the bundled-copy message contains a $, the whole message is used as an
			// installer variable name and replaced by that variable's value.
			if(statusMsg.indexOf("$") != -1){
				statusMsg = VariableManagerProxy.getInstance().getVar(statusMsg);
			}
		} else if (copyStatus.equals(Status.UNSUPPORTEDCOPY)) {
			statusMsg = Messages.getFormatted("ReusePanel.unsupportedCopy");
		} else if (copyStatus.equals(Status.UNSUPPORTEDEDITION)) {
			statusMsg = Messages.getFormatted("ReusePanel.unsupportedEdition");
		} else if (copyStatus.equals(Status.COPYINSTALLEDBYOTHERS)) {
			statusMsg = Messages.getFormatted("ReusePanel.copyInstalledByOthers");
		} else if (copyStatus.equals(Status.CUSTOMUNSUPPORTEDCOPY)) {
			// No message key is used for this status; the text comes unchanged from the copy
			// itself.
			statusMsg = ReusePanelDataTemplate.getCustomStatusMessage(copyInfo);
		}
		return statusMsg;
	}

	public static String getCustomStatusMessage(CopyInfo copyInfo) {
		return copyInfo.getStatusMsg();
	}
}
