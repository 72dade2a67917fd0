package com.ibm.ds.ia.install.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * read inputstream line by line in another thread
 */
public final class AsynchronousLineReader implements Runnable, ILineParser,
		ILineParserOwner {

	private InputStream inputStream = null;

	private ILineParser parser = null;

	/**
	 * @param inputStream
	 *            the inputstream want to be parsed
	 */
	public AsynchronousLineReader(InputStream inputStream) {

		this.inputStream = inputStream;
	}

	/*
	 * reads every line and passes it to the parser; without a parser the lines are discarded
	 */
	public void run() {

		// Uses the platform default charset. Run this on its own thread; the loop returns only at
		// end of stream.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));

		// A reader with no parser set falls back to its own parseLine, which does nothing, so the
		// stream is still drained.
		if (parser == null) parser = this;

		try {
			String lineRead = null;
			while ((lineRead = reader.readLine()) != null)
				parser.parseLine(lineRead);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void parseLine(String line) throws IOException {
	}

	public ILineParser getParser() {
		return parser;
	}

	public void setParser(ILineParser parser) {
		this.parser = parser;
	}
}
