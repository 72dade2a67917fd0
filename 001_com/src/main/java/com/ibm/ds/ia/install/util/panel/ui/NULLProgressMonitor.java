package com.ibm.ds.ia.install.util.panel.ui;

/**
 * This class is used when run in SILENT mode
 * 
 */
public class NULLProgressMonitor implements ProgressMonitor {

	/** (non-Javadoc)
	 * @see ProgressMonitor#showProcess(long, int, int)
	 */
	@Override
	public void showProcess(long total, int begin, int end) {

	}

	/** (non-Javadoc)
	 * @see ProgressMonitor#showProcess(String, long, int, int)
	 */
	@Override
	public void showProcess(String message, long total, int begin, int end) {

	}

	/** (non-Javadoc)
	 * @see ProgressMonitor#start()
	 */
	@Override
	public void start() {
		
	}

	/** (non-Javadoc)
	 * @see ProgressMonitor#finish()
	 */
	@Override
	public void finish() {
		
	}
	
	/** (non-Javadoc)
	 * @see ProgressMonitor#setTitle(String)
	 */
	@Override
	public void setTitle(String title) {
		
	}

}
