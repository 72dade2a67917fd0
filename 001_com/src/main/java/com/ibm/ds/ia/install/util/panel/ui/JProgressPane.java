package com.ibm.ds.ia.install.util.panel.ui;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextPane;

/**
 * 
 * This class can be the progress bar and also
 * can be a panel of the progress bar and the message area
 * which can be used to create some useful UI
 * 
 *
 */
public class JProgressPane extends JPanel {

	/**
	 * Default serial field
	 */
	private static final long serialVersionUID = 7726579123880288934L;
	//the message used to display the message for the progress bar
	private JTextPane jLabelMsg = null;  
	//the entire progress bar
	private JProgressBar jProgressBar = null;  
	//the total time for the entire progress bar 
	private long totleTime = 10*1000;
	//the finish rate for auto finishing the progress
	private double autoFinishRate=0.98;
	//to show the progress bar dynamically
	private DefaultTimeTask defaultTimeTask= new DefaultTimeTask();

	/**
	 * Default constructor 
	 */
	public JProgressPane() {
		super();
		initialize();
	}

	/**
	 * This method initializes this dialog pane
	 * @return void
	 */
	private void initialize() {
		jLabelMsg = new JTextPane();
		jLabelMsg.setEditable(false);
		this.setLayout(null);
		this.setSize(new Dimension(420, 80));
		this.setBackground(Color.white);
		this.add(jLabelMsg);
		this.add(getJProgressBar());
	}

	/**
	 * This method initializes jProgressBar
	 * @return javax.swing.JProgressBar
	 */ 
	private JProgressBar getJProgressBar() {
		if (jProgressBar == null) { 
			jProgressBar = new JProgressBar();
			jProgressBar.setStringPainted(true);
		}
		return jProgressBar;
	}

	public void setHintMessage(String hintMsg)
	{
		jLabelMsg.setText(hintMsg); 
	}

	/**
	 * The method is used to get auto final rate for the progress bar
	 */
	public double getAutoFinishRate() {
		return autoFinishRate;
	}

	/**
	 * The method is used to Set auto final rate for the progress bar
	 * @return void
	 */
	public void setAutoFinishRate(double autoFinishRate) {
		this.autoFinishRate = autoFinishRate;
	}
	/**
	 * The method is used to get total time for the progress bar
	 */
	public long getTotleTime() {
		return totleTime;
	}
	
    /**
     * The method is used to set total time for the progress bar
     * @return void
     */
	public void setTotleTime(long totleTime) {
		this.totleTime = totleTime;
		if(defaultTimeTask!=null){
			defaultTimeTask.setTotalTime(totleTime);
		}
	}

	/**
	 * Inner class for showing the progress dynamically,
	 * the sleepTime is influenced by the totalTime; 
	 * The start value is influenced by the begin property;
	 * The endding value is influenced by the end property;
	 * It means the progressbar will show the progress
	 * from the begin percentage of the final totalTime 
	 * to the end of the percentage;
	 * 
	 * when the final stop method of the thread is invoked 
	 * the progress will be full filled.
	 * 
	 *
	 */
	class DefaultTimeTask extends Thread{
		
		private long totalTime;
		private long sleepTime ;
		private float autoFinishRate = 0.98f;
		private long startTime;
		private long useTime;
		
		//begin percent
		int begin;
		//end percent
		int end;
		
		public DefaultTimeTask(){
			// This field is initialized before the constructor body runs, so totleTime is still at
			// its declared default of 10000 here.
			totalTime = totleTime;
			sleepTime = Math.max(1, totalTime / 100);
		}
		
        /**
         * When the final ending of the progress arrives,
         * the finish progress can make the progress full value
         */
		private volatile boolean isRunning=true;
		
		Object locker = new Object();
		
		public synchronized void setInterzone(int begin,int end)
		{
			this.begin = begin;
			this.end = end;
		}
		public synchronized void setNext(int end)
		{
			this.begin = this.end;
			this.end = end;
		}
		public void run(){
			initializeTime();
			while(isRunning){
				synchronized (this) {
					// Moves linearly from begin toward end until 98% of totalTime has passed, then
					// stays there until stopped.
					while(useTime<totalTime*autoFinishRate){
						useTime = System.currentTimeMillis()-startTime;
						if(!isRunning)
							break;
						// For example, useTime 5000, totalTime 10000, begin 20 and end 50 give
						// 0.5*30+20 = 35.
						int value = (int)((float)useTime/totalTime*(end-begin)+begin);
						System.out.println(useTime +":->"+value);
						JProgressPane.this.setProgressValue(value);			
						try {
							wait(sleepTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
					try {
						wait(sleepTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// Once the loop is stopped, the bar is forced to its maximum.
			JProgressPane.this.fullProgressValue();
		}
		public  long getTotalTime() {
			return totalTime;
		}
		
		public synchronized void setTotalTime(long totleTime) {
			this.totalTime = totleTime;
			// at least 1 ms: a wait of 0 would wait for ever
			this.sleepTime = Math.max(1, totleTime/100);
		}
		
		public synchronized void  initializeTime()
		{
			useTime = 0;
			startTime = System.currentTimeMillis();
		}
		
		public boolean isRunning() {
			return isRunning;
		}
		
		public synchronized void  setRunning(boolean isRunning) {
			this.isRunning = isRunning;
			// wakes the waiting loop, so a stopped task ends at once
			notifyAll();
		}	
	}

	/**
	 * Start Process Showing
	 * @return void
	 */
	public void startProgress(){
		setProgressValue(getJProgressBar().getMinimum());
		if(defaultTimeTask==null)
		{
			defaultTimeTask = new DefaultTimeTask();
		}
		// Calling this a second time throws, because a Thread can be started only once.
		defaultTimeTask.start();			
	}

	/**
     * finish Process Showing
     * @return void
     */
	public void finishProgress(){
		defaultTimeTask.setRunning(false);
		fullProgressValue();
	}
	
	/**
	 * Restarts the timing for a new begin..end percentage range.
	 * 
	 * @param total
	 * @param begin
	 * @param end
	 */
	public void showProcess(long total, int begin, int end ){
		// Resetting the clock before setting the range starts the new interval at its begin value.
		defaultTimeTask.setTotalTime(total);
		defaultTimeTask.initializeTime();
		defaultTimeTask.setInterzone(begin,end);
	}

	/**
	 * means begin will be equal to the end of the defaultTimeTask
	 */
	public void showProcess(long total, int end )
	{
		defaultTimeTask.setTotalTime(total);
		defaultTimeTask.initializeTime();
		defaultTimeTask.setNext(end);
	}
	
	/**
	 * Set progress value
	 * @return void
	 */
	public void setProgressValue(int progressValue) {
		this.getJProgressBar().setValue(progressValue);
	}
	
	/**
	 *  This method can full the progress bar
	 * @return void
	 */
	public void fullProgressValue() {
		this.getJProgressBar().setValue(this.getJProgressBar().getMaximum());
	}
	
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		Dimension d = jLabelMsg.getPreferredSize();
		int msgHeiht = d.height;
		jLabelMsg.setBounds(5, 5, width - 10, msgHeiht);
		// The bar sits below the message; 15 is the top offset of 10 plus a bottom margin of 5.
		getJProgressBar().setBounds(5, 10 + msgHeiht, width - 10,
				height - msgHeiht -15);
	}
}
