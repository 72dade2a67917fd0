package com.ibm.ds.ia.install.util.prereq;

import com.ibm.ds.ia.install.util.StreamReaderThread;

import java.io.InputStream;

/**
 * Collects what a process writes to one of its streams.
 */
public class StreamCollectionThread extends StreamReaderThread {

	public StreamCollectionThread(InputStream stream) {
		super(stream);
	}

	public void startCollecting() {
		// A second call throws IllegalThreadStateException, since a thread starts only once.
		start();
	}

	/**
	 * Waits until the stream is drained.
	 */
	public void stopCollecting() throws InterruptedException {
		die();
		// join blocks until the reader thread ends, so output read afterwards is complete.
		join();
	}

	/**
	 * @return what was read
	 */
	public String toString() {
		return getOutput();
	}
}
