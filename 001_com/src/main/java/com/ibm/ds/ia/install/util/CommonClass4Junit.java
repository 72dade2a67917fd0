package com.ibm.ds.ia.install.util;

//for testing
public class CommonClass4Junit {
	/**
	 * Always returns true without checking anything.
	 */
	public boolean isCurrentUserAdmin()
	{
		return true;
	}
	/**
	 * No need to use this class. Its only for testing.
	 */
}
