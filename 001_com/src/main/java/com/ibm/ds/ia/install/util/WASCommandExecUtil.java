package com.ibm.ds.ia.install.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 
 * Wrapper Class Interface to call WAS CMDs
 * 
 */
public class WASCommandExecUtil {	
	private String outBuffer;
	private String errBuffer;

	/**
	 * Runs cmd and logs its output under cfgModule; failures are only printed, never reported to
	 * the caller.
	 */
	public void execCmd(String cmd, String cfgModule) {
	    try {							
			Runtime instRt=Runtime.getRuntime();							
			Process EtlDSPr = instRt.exec(cmd);	
			
			processOutputStr(EtlDSPr, cfgModule);
			
			// Fixed pause after the command has already finished.
			Thread.sleep(5000);						
		} catch (IOException e) {
			e.printStackTrace();		
		} catch (InterruptedException e) {
			e.printStackTrace();
		}	    
	}

	//common module to capture proc outputs
	public void processOutputStr(Process pr, String cfgModule) {
	    try {
			// Both streams are drained on their own threads so a full pipe cannot stall the child
			// before waitFor returns.
			StreamReaderThread readerIn=new StreamReaderThread(pr.getInputStream());
			StreamReaderThread readerErr=new StreamReaderThread(pr.getErrorStream());
			
			readerIn.start();
			readerErr.start();
			int ret=pr.waitFor();
            
			readerIn.die();
			readerErr.die();
			// the readers end with their streams; joined so the output is read whole
			readerIn.join();
			readerErr.join();						
			setOutBuffer(readerIn.getOutput());
			setErrBuffer(readerErr.getOutput());
						
			// The log is written to a fixed Windows path and fails with IOException where that
			// directory does not exist; the buffers are set before.
			PrintWriter prOut= new PrintWriter(new FileWriter("C:\\temp\\" + cfgModule + ".log"));							
			
			prOut.println("Proc Out:");
			prOut.print(readerIn.getOutput());
			prOut.println("Return Code is: " + ret);
			
			prOut.println("Error Out:");
			prOut.print(readerErr.getOutput());

			prOut.flush();
			prOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
		
    /**
     * @return Returns the outBuffer.
     */
    public String getOutBuffer() {
        return outBuffer;
    }
    /**
     * @param outBuffer The outBuffer to set.
     */
    private void setOutBuffer(String outBuffer) {
        this.outBuffer = outBuffer;
    }
    /**
     * @return Returns the errBuffer.
     */
    public String getErrBuffer() {
        return errBuffer;
    }
    /**
     * @param errBuffer The errBuffer to set.
     */
    private void setErrBuffer(String errBuffer) {
        this.errBuffer = errBuffer;
    }
}
