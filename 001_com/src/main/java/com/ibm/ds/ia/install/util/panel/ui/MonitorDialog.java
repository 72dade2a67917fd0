package com.ibm.ds.ia.install.util.panel.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;

/**
 * This class can be used as the progress bar or  
 * can create a panel of the progress bar and the message area
 * which can be used to create some useful UI
 * 
 *
 */
public class MonitorDialog extends JDialog implements ProgressMonitor {
	
	private static final long serialVersionUID = 1L;
	JProgressPane jProgressPane = new JProgressPane();
	
	/**
	 * @param frame
	 * @param hintMsg
	 * @param totleTime
	 */
	public MonitorDialog(Frame frame, String hintMsg,long totleTime){
		// The dialog is modal, so setVisible blocks; that is why start shows it on a separate
		// thread.
		super(frame,true);
		setTitle(hintMsg);
		jProgressPane.setHintMessage(hintMsg);
		jProgressPane.showProcess(totleTime,0,100);
		this.add(jProgressPane);
		setSize(400,100);
		Toolkit toolkit = Toolkit.getDefaultToolkit();  
		Dimension size = toolkit.getScreenSize();
		setLocation(size.width/2-getWidth()/2,
				size.height/2-getHeight()/2);
	}
	

	@Override
	public void finish() {
		finished = true;
		jProgressPane.finishProgress();
		try {
			// The short pause lets the full bar be seen before the dialog is disposed.
			Thread.sleep(400);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.dispose();
		// The dialog may have been shown only now, after the dispose: close it until its thread ends.
		try {
			while (dialogThread.isAlive()) {
				this.dispose();
				dialogThread.join(100);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private volatile boolean finished = false;


	public void showProcess(long total, int begin,  int end) {
		jProgressPane.showProcess(total,begin,end);
	}

	@Override
	public void showProcess(String message, long total, int begin, int end) {
		jProgressPane.showProcess(total,begin,end);
		jProgressPane.setHintMessage(message);
	}

	@Override
	public void start() {
		// Shown asynchronously because setVisible would otherwise block start until the dialog
		// closes.
		dialogThread.start();
		jProgressPane.startProgress();
	}
	
	// the modal dialog blocks in setVisible, so it is shown on its own thread
	Thread dialogThread = new Thread(){
		public void run(){
			if (!finished) {
				MonitorDialog.this.setVisible(true);
			}
		}
	};

}
