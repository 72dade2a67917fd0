package com.ibm.ds.ia.install.util.panel.ui;

import com.zerog.ia.api.pub.ConsoleUtils;

/**
 * This class is actually used to process a progress bar
 * for the CLI mode of the monitor
 * 
 *
 */
public class ConsoleProgressBar extends Thread{

	//simple bar char
	String waitChar="=";
	//the char for line feed
	String breakStr="\n";
	//the title before the progress bar
	String title;
	//the max length of the progress
	int maxLength =60;
	//the max percentage of the progress
	int realLength = 100;
	//the wait bar char counts for every waiting segment!!
	int intervalNum=2;
	//the length of each seg for the progress bar
	int segmentLength=20;
	//the position values of current wait progress 
	int currentPos =0;
	//the make the progress will be dynamically finsihed
	private double autoFinishRate = 0.98;
	//the total cost time for all the waiting progress
	long total=1000;
	//the begining value for the percentage of the final progress's time
	int begin;
	//the ending value for the percentage of the final progress's time
	int end;
	//the marker for finished status
	boolean finish = false;
	//the message which will be prompted above the progress
	String message="";

	/**
	 * the interface method for this dialog.
	 * if the bar dialog has not be started, then it will be started firstly.
	 * 
	 * @param total
	 * @param begin
	 * @param end
	 */
	public void showProcess(long total, int begin, int end){
		this.total = total;
		this.begin = begin;
		this.end = end;
		init();
		// The bar jumps straight to the begin percentage. For example, begin 50 gives 50/100*60 =
		// 30 characters.
		setCurrentPos((int) (((double)begin/realLength) * maxLength));
		// A Thread can be started only once, so later calls only retune the running thread.
		if(!started)
		{
			start();
			started = true;
		}
	}
	
	/**
	 * @return
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Like showProcess(long, int, int), but the percentage range is fixed to 0..100%
	 * and the message is printed above the bar.
	 */
	public void showProcess(String message,long total){
		this.total = total;
		this.begin = 0;
		this.end = 100;
		this.message = message;
		init();
		if(!started)
		{
			start();
			started = true;
		}
	}
	/*the success ending message for the progress
	 * that is the waiting is finished after the show progress stopped
	 */
	public void finish(){
		synchronized (this) {
			finish =true;
			// wakes the waiting thread, so a finished bar ends at once
			notifyAll();
		}
		// Finishing fills the bar up to maxLength, then resetBar sets the position to 0 and ends
		// the line.
		setCurrentPos(maxLength);
		resetBar();
	}
	/*
	 * This method is used to reset the bar and make it can be reused.
	 */
	public void resetBar(){
		currentPos =0;
		printMsg2Console(breakStr);
	}
	/*
	 *Method used to initialize the parameters for the current waiting progress 
	 */
	public void init(){
		if(message!=null && !message.equals("")){
			printMsg2Console(message+breakStr);
		}
		StringBuffer intervalChars = new StringBuffer();
		for(int i=0;i<intervalNum;i++){
			intervalChars.append(waitChar);
			
		}
		waitString = intervalChars.toString();
		//here the calculation is used out according to the percentage of current total waiting progress
		waitTime =  (long)((double)intervalNum * total / ((double)end-begin) / maxLength*realLength);
		// at least 1 ms: a wait of 0 (no time given) would wait for ever
		waitTime = Math.max(1, waitTime);
	}
	
	boolean started = false;
	
	String waitString = "====";
	long waitTime = 1000;
	
	/**
	 * This method can be used to outside controller so that we directly go back to the some progress
	 * according to the position given.
	 * 
	 * @param targetPos
	 */
	public void setCurrentPos(int targetPos){
		// Moves forward only; a target behind the current position is ignored.
		if(currentPos<=targetPos){
			int leftPos = targetPos - currentPos;
			StringBuffer leftChars = new StringBuffer();
			for(int i=0;i<leftPos;i++){
				leftChars.append(waitChar);
			}
			printWaiting(leftChars.toString());
			currentPos = targetPos;
		}
	}
	
	@Override
	public void run() {
		if(title != null) {
			printMsg2Console(title + breakStr);
		}
		while (!finish) {
			synchronized (this) {
				// With no console service the thread exits at once, but finish still changes only
				// the fields.
				if (consoleUtils == null) {
					break;
				}

				// The bar stops just before end. For example, end 100 gives 100/100*60*0.98 =
				// 58.8, so it stops advancing at about 57.
				double overPoint = (double)end / realLength * maxLength * autoFinishRate;
				if (currentPos >= overPoint - intervalNum) {
					// near the auto-finish point: keep waiting without advancing the bar
				}else{
					printWaiting(waitString);					
					currentPos += intervalNum;
				}
				
				try {
					wait(waitTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The wait char string will be intervalized according to the wait number and max length.
	 * It will output the wait chars after each ending of the segment of the total length.
	 * 
	 * @param waitingStr
	 */
	void printWaiting(String waitingStr)
	{
		int tempCurrPos=currentPos;
		// A "|" is printed each time the bar crosses a multiple of segmentLength. With currentPos
		// 18 and 4 characters to print, it prints "==|==".
		int lastSeg = currentPos/segmentLength;
		int currentSeg = (currentPos+waitingStr.length())/segmentLength;
		//the following two segs are used to fill the log with the intervalized char 
		for(int i=lastSeg+1;i<=currentSeg;i++)
		{
			int tempWaitNum = i*segmentLength-tempCurrPos;
			tempCurrPos = i*segmentLength;
			String ws= getWaitString(tempWaitNum);
			if(ws.length()!=0)
			{
				printMsg2Console(ws);				
			}
			printMsg2Console("|");
		}
		int leftWaitNum=currentPos+waitingStr.length() - tempCurrPos;
		String ws = getWaitString(leftWaitNum);
		if(ws.length()!=0)
			printMsg2Console(ws);	
	}
	
	/**
	 * The progress message will be prompted for the user which 
	 * can be used to create some friendly effect for the user
	 * 
	 * @param message
	 */
	void printMsg2Console(String message)
	{
		if(message==null||message.length()==0)
			return;
		if(consoleUtils !=null)
		{
			consoleUtils.wprint(message);
		}
	}
	/**
	 * An inner method for costing the wait string from waiting number 
	 * 
	 * @param count
	 * @return
	 */
	public String getWaitString(int count){
		StringBuffer sb = new StringBuffer();
		
		for(int i=0;i<count;i++){
			sb.append(waitChar);
		}
		return sb.toString();
	}
	
	ConsoleUtils consoleUtils;
	
	ConsoleProgressBar consoleProgressBar;
	
	/**
	 * @param consoleUtils
	 */
	public ConsoleProgressBar(ConsoleUtils consoleUtils) {
		this.consoleUtils = consoleUtils;		
	}
}
