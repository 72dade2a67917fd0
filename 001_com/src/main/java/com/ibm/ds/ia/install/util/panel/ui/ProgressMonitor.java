package com.ibm.ds.ia.install.util.panel.ui;

/**
 * Reports the progress of a long-running task.
 * 
 */
public interface ProgressMonitor {

	/**
	 * Show process
	 * 
	 * @param  threadId a threadId
	 * @param  process process percent, if less than 0 will show current process, by 1,000.
	 * @param  timeout total time for progress
	 */
	public void showProcess(long threadId, int process, int timeout);
	
	/**
	 * Show process
	 * 
	 * @param message message show in progress
	 * @param  threadId a threadId
	 * @param  process process percent, if less than 0 will show current process, by 1,000.
	 * @param  timeout total time for progress
	 */
	public void showProcess(String message, long threadId, int process, int timeout);
	
	/**
	 * Called before any showProcess call. In SILENT mode this does nothing, so callers must not
	 * rely on any side effect of it.
	 */
	public void start();
	
	/**
	 * Called once the task ends; NULLProgressMonitor treats it, like every other method here, as a
	 * no-op.
	 */
	public void finish();

	public void setTitle(String title);

}
