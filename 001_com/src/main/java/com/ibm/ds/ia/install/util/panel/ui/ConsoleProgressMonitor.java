package com.ibm.ds.ia.install.util.panel.ui;

import com.ibm.ds.ia.install.util.CommonLogger;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;

/**
 * This class is just an adapter for the ProgressMonitor interface,
 * In fact, the ConsoleProgressBar does all the work.
 * 
 *
 */
public class ConsoleProgressMonitor implements ProgressMonitor {

	/**
	 * Does nothing; the ConsoleProgressBar starts itself
	 * when showProcess is called.
	 */
	public void start() {
		
	}
	
	ConsoleProgressBar consoleProgressBar;

	/**
	 * When set, this console service is used instead of
	 * looking one up from the console proxy.
	 */
	public static  ConsoleUtils ConsoleUtilsInstance=null;

	public ConsoleProgressMonitor(){
		try {
			// A preset ConsoleUtilsInstance takes precedence over the proxy lookup.
			if (ConsoleUtilsInstance == null) {
				ConsoleUtils consoleUtils = (ConsoleUtils) CustomCodeConsoleAction.consoleProxy
						.getService(ConsoleUtils.class);
				consoleProgressBar = new ConsoleProgressBar(consoleUtils);
			} else {
				consoleProgressBar = new ConsoleProgressBar(
						ConsoleUtilsInstance);
			}
		} catch (Exception e) {
			// If the lookup fails, consoleProgressBar stays null and every later call on this
			// monitor throws a NullPointerException.
			CommonLogger
					.error(
							"CAN NOT PERFORM THE console progress monitor, for the ConsoleUtils can not be retrived!!",
							e);

		}

	}
	public ConsoleProgressMonitor(String formatted,long  totleTime){
		this();
		setTitle(formatted);
		showProcess(totleTime, 0,100);
	}
	/**
	 * just delegates the same method from the progressBar
	 */
	public void showProcess(long total, int begin, int end) {
		consoleProgressBar.showProcess(total,begin,end);
	}

	@Override
	public void finish() {
		consoleProgressBar.finish();
		
	}

	public void setTitle(String formatted) {
		consoleProgressBar.setTitle(formatted);
		
	}

	@Override
	public void showProcess(String message, long total, int begin, int end) {
		// The message is not passed on, so it is not shown through this path.
		consoleProgressBar.showProcess(total, begin, end);
	}

}
