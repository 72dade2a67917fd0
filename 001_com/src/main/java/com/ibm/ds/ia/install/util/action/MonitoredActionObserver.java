/*
 * Callback through which a monitored action passes each reported task to observers.
 */
package com.ibm.ds.ia.install.util.action;

interface MonitoredActionObserver {
	public void update(AbstractPluginAction action, AbstractMonitoredPluginAction.MonitoredTask task);
}
