/*
 * Stand-in for the application server's admin client API (Session), outside code that cannot be had.
 * The server is not rebuilt: see StandInServer.
 */
package com.ibm.websphere.management;

import java.util.concurrent.atomic.AtomicInteger;

/** A configuration session; its text is the id of its workspace. */
public class Session {

	private static final AtomicInteger COUNT = new AtomicInteger();

	private final String id = "Session" + COUNT.incrementAndGet();

	public String toString() {
		return id;
	}
}
