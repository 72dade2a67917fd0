package com.ibm.ds.ia.install.util.panel.ui;

/**
 * This class drives a progress monitor created by the ProgressMonitorFactory
 * with estimated task times, so the progress can be set dynamically.
 * 
 * When you want to give a total expected time, given it in the constructor,
 * and when you want to update the progress, just call updateProgress!
 * finish() method should be set in the final of the task to finish the Dialog
 * 
 *
 */
public class DummyProgressAccess {

	ProgressMonitor progressMonitor;

	//the total accumulated execution time for all previous operations
	long executeTime = 0;
	//the total expected execution time for the entire task.
	long totalExecuteTime = 10 * 1000;
	
	/**
	 * @param msg The message displayed for the task
	 * @param totalExecuteTime The approximated total executed time
	 */
	public DummyProgressAccess(String msg,long totalExecuteTime,String runMode)
	{
		this.totalExecuteTime=totalExecuteTime;
		progressMonitor = ProgressMonitorFactory.getInstance().createProgressMonitor(
				msg,totalExecuteTime,runMode);
		
	}

	/**
	 * Finish the progress
	 */
	public void finish()
	{	
		progressMonitor.finish();
	}
	
	/**
	 * Update the progress with the current message msg;
	 * @param msg current message displayed for the execution of the task
	 * @param taskTime the time cost for such task
	 */
	public void updateProgress(String msg,long taskTime)
	{
		// Percentages are based on accumulated time. For example, total 10000, executeTime 2000
		// and task 3000 give begin 20 and end 50.
		int begin = (int)(100.0*(float)executeTime/(float)totalExecuteTime); 
		int end = begin+(int)(100.0*(float)taskTime/(float)totalExecuteTime);
		// Accumulated only after begin has been computed, so each task starts where the previous
		// one ended.
		executeTime +=taskTime;
		progressMonitor.showProcess(msg,taskTime, begin, end);
	}
	
	/**
	 * Start the progress monitor
	 */
	public void start()
	{
		progressMonitor.start();
	}
}
