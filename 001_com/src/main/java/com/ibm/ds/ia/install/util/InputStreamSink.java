package com.ibm.ds.ia.install.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Drains a process stream on its own thread so the process cannot block on a full pipe; the data
 * is discarded, or copied to a PrintStream when one is given.
 */
public class InputStreamSink extends DefaultStreamHandler {

	public InputStreamSink(InputStream in) {
		super(in);
	}

	public InputStreamSink(InputStream in, final PrintStream copy) {
		super(new FilterInputStream(in) {
			public int read(byte[] b, int off, int len) throws IOException {
				// FilterInputStream routes read(byte[]) through this method, so both array reads
				// are copied. Single-byte read() passes through without a copy.
				int n = super.read(b, off, len);
				// n is -1 at end of stream and 0 for an empty request; neither is written to the
				// copy.
				if (n > 0) {
					copy.write(b, off, n);
				}
				return n;
			}
		});
	}
}
