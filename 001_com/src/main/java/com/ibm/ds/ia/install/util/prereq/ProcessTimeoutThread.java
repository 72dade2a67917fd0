package com.ibm.ds.ia.install.util.prereq;

/**
 * Ends a process that is still running when its time runs out.
 */
public class ProcessTimeoutThread extends Thread {

	private final Process process;

	private final int timeOut;

	/**
	 * @param process the process to watch
	 * @param timeOut the time it may run, in milliseconds
	 */
	public ProcessTimeoutThread(Process process, int timeOut) {
		this.process = process;
		this.timeOut = timeOut;
		// A daemon, so a timer that is still sleeping does not keep the JVM alive.
		setDaemon(true);
	}

	public void run() {
		try {
			sleep(timeOut);
			// Reached only when the sleep ran out without an interrupt.
			process.destroy();
		} catch (InterruptedException e) {
			// stopped in time
		}
	}

	public void startTiming() {
		// A Thread can start only once, so timing a second run needs a new instance.
		start();
	}

	public void stopTiming() {
		// An interrupt before the time is up ends run without destroying the process.
		interrupt();
	}
}
