package com.ibm.ds.ia.install.util.prereq;

/**
 * Converts primitive values to their objects.
 */
public class Conversions {

	public static Integer intObject(int value) {
		// valueOf may return a cached instance for small values, so compare results with equals,
		// not ==.
		return Integer.valueOf(value);
	}
}
