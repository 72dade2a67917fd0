/*
 * Turns each finished monitored task into a percentage range on a progress monitor by adding up
 * task times against a fixed total given at construction.
 */
package com.ibm.ds.ia.install.util.action;

import com.ibm.ds.ia.install.util.panel.ui.ProgressMonitor;

class UpdateProgressDialogAdapter implements MonitoredActionObserver {

    ProgressMonitor monitorDiaglog;
    AbstractMonitoredPluginAction monitoredAction;

    boolean run = true;

    long executeTime = 0;
    long totalExecuteTime = 0;
    AbstractMonitoredPluginAction.MonitoredTask lastTask = null;

    public UpdateProgressDialogAdapter(ProgressMonitor monitorDiaglog,
	AbstractMonitoredPluginAction monitoredAction, long totalExecuteTime) {
	this.monitorDiaglog = monitorDiaglog;
	this.monitoredAction = monitoredAction;
	this.totalExecuteTime = totalExecuteTime;
    };

    @Override
    public void update(AbstractPluginAction action, AbstractMonitoredPluginAction.MonitoredTask task) {
	if (task == null)
	    return;
	// begin is the share already used and end adds this task's share, each truncated to int: a
	// total of 200, 50 already run and a task of 30 give begin 25 and end 25+15=40.
	int begin = (int) (100.0 * (float) executeTime / (float) totalExecuteTime);
	int end = begin
		+ (int) (100.0 * (float) task.getTaskTime() / (float) totalExecuteTime);
	// executeTime grows only after begin is computed, so the next task starts where this one
	// ended.
	executeTime += task.getTaskTime();
	if (task != null)
	    monitorDiaglog.showProcess(task.getTaskName(), task.getTaskTime(),
		    begin, end);
    }
}
