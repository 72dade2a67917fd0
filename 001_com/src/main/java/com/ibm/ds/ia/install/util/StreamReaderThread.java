package com.ibm.ds.ia.install.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the stream line by line into a buffer until die() is called; each line is stored with a
 * trailing newline.
 */
public class StreamReaderThread extends Thread {
    private boolean alive = true;
    private InputStream stream;

    private StringBuffer buffer;

    public StreamReaderThread(InputStream stream) {
        this.stream = stream;
        buffer = new StringBuffer();
    }

    public void run() {
        // The stream is read to its end at least once, even when die() came first; after end of
        // stream the loop builds a new reader and polls again until die() is called.
        do {
            try {
                BufferedReader buff = new BufferedReader(new InputStreamReader(stream));
                String outPut = null;
                while ((outPut = buff.readLine()) != null) {
                    this.buffer.append(outPut).append("\n");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (!isDead());
    }

    /**
     * Synchronized so the flag set by die() on another thread is seen here.
     */
    private synchronized boolean isDead() {
        return !alive;
    }

    public synchronized void die() {
        alive = false;
    }

    public String getOutput() {
        return buffer.toString();
    }

}
