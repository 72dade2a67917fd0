package com.ibm.ds.ia.install.util.panel;

/**
 * One existing copy of a product as the reuse panels show it: its name, location and version, its
 * status and, for a custom status, the message to show.
 */
public class CopyInfo {

	private final String name;

	private final String location;

	private final String version;

	private final ReusePanelDataTemplate.Status status;

	private final String statusMsg;

	/**
	 * All fields are final, so an instance is read-only once built. statusMsg is meant for a
	 * custom status, and nothing here requires it otherwise.
	 */
	public CopyInfo(String name, String location, String version, ReusePanelDataTemplate.Status status,
			String statusMsg) {
		this.name = name;
		this.location = location;
		this.version = version;
		this.status = status;
		this.statusMsg = statusMsg;
	}

	public String getName() {
		return name;
	}

	public String getLocation() {
		return location;
	}

	public String getVersion() {
		return version;
	}

	public ReusePanelDataTemplate.Status getStatus() {
		return status;
	}

	public String getStatusMsg() {
		return statusMsg;
	}
}
