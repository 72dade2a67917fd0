/*
 * Stand-in for the application server's admin client API (AppDeploymentTask), outside code that cannot be had.
 * The server is not rebuilt: see StandInServer.
 */
package com.ibm.websphere.management.application.client;

/** One task of an application's deployment data: named columns and rows. */
public class AppDeploymentTask {

	private final String name;

	private final String[] columnNames;

	private String[][] taskData;

	public AppDeploymentTask(String name, String[] columnNames, String[][] taskData) {
		this.name = name;
		this.columnNames = columnNames;
		this.taskData = taskData;
	}

	public String getName() {
		return name;
	}

	public String[] getColumnNames() {
		return columnNames;
	}

	public String[][] getTaskData() {
		return taskData;
	}

	public void setTaskData(String[][] taskData) {
		this.taskData = taskData;
	}
}
