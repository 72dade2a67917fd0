package com.ibm.ds.ia.install.util;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Background thread that drains a reader into inputBuffer until exit() is called or a read fails,
 * then closes the reader.
 */
public class StreamLogger extends Thread{
	private BufferedReader br;
	private String name;
	private boolean exit=false;
	StringBuffer inputBuffer=new StringBuffer();
	public StreamLogger(BufferedReader br,String name){
		this.br=br;
		this.name=name;
	}
	public String read(BufferedReader br) throws IOException{
		
		char buffers[]=new char[255];
		int count=br.read(buffers);
		StringBuffer sb=new StringBuffer();
		for(int n=0;n<count;n++){
			sb.append(buffers[n]);
		}
		// A reader returns -1 at end of stream: the logger then stops, as all was read.
		if(count<0){
			exit=true;
			return null;
		}
		
		inputBuffer.append(sb.toString());
		return sb.toString();
	}
	public String getOut(){
		return inputBuffer.toString();
	}
	/**
	 * Sets the flag first, then does one last read so output still buffered is kept before the
	 * loop stops.
	 */
	public void exit(){
		exit=true;
		read();
	}
	public void read(){
		try{
			// Blocks until output comes or the stream ends.
			read(br);
		}catch(Exception e){
			e.printStackTrace();
			exit=true;	
		}
	}
	
	public void run(){
		super.run();
		while(!exit){
			read();
		}
		try{
			br.close();
		}catch(IOException ex){
			ex.printStackTrace();
		}
	}
}
