package com.ibm.ds.ia.install.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

/**
 * Drains a stream to its end, discarding the data and keeping only the number of bytes read.
 */
public class DefaultStreamHandler implements Runnable, StreamHandler {

    /**
     * the size of ByteBuffer. Default is 1024.
     */
    private final static int BUFF_SZ = 1024;

    /**
     * input stream to be handled
     */
    private final InputStream inStream;

    /**
     * storage the data from the input stream
     */
    private final ByteBuffer byteBuffer;

    private int totalBytesRead = 0;

    /**
     * constructor
     * 
     * @param aInStream
     *            read data from the InputStream
     */
    public DefaultStreamHandler(InputStream aInStream) {
        this(aInStream, BUFF_SZ);
    }

    /**
     * constructor
     * 
     * @param aInStream
     *            read data from the InputStream
     * @param buffCapacity
     *            the capacity of the buffer in this class
     */
    public DefaultStreamHandler(InputStream aInStream, int buffCapacity) {
        inStream = aInStream;
        // The capacity must be positive. With zero capacity every read returns 0 and the loop
        // never ends.
        byteBuffer = ByteBuffer.allocateDirect(buffCapacity);
    }

    public void run() {
        handle(inStream);
    }

    /**
     * obtain how many bytes were read by this class
     * 
     * @return the total number of bytes read
     */
    public int getTotalByteRead() {
        return totalBytesRead;
    }

    /**
     * sink the given InputStream, discarding its data and counting the bytes
     * read
     * <p>
     * The InputStream is closed after it's sinked
     * 
     * @param is
     *            InputStream object
     */
    public void handle(InputStream is) {
        ReadableByteChannel readChannel = Channels.newChannel(is);
        try {
            int bytesRead = 0;
            // The buffer is reset only when it is full, and its contents are never read.
            while ((bytesRead = readChannel.read(byteBuffer)) != -1) {
                if (!byteBuffer.hasRemaining()) {
                    byteBuffer.clear();
                }
                // The total is an int shared by every handle() call on this object, so it adds up
                // across streams and tops out at 2147483647.
                totalBytesRead += bytesRead;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Leaves the buffer empty for the next call.
            byteBuffer.clear();
            if (readChannel.isOpen()) {
                try {
                    readChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
