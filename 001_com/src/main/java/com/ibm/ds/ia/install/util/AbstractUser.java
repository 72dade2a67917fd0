/*
 * Holds a user's name, primary group, home directory and group list in protected fields that
 * subclasses fill in; all start null and the getters return them unchanged.
 */
package com.ibm.ds.ia.install.util;

import java.util.List;

/**
 * base implementation for all OS users
 */
public abstract class AbstractUser implements User {

	protected String name = null;

	protected String primaryGroup = null;

	protected String homeDirectory = null;

	protected List groups = null;

	public String getName() {
		return name;
	}

	public String getPrimaryGroup() {
		return primaryGroup;
	}

	public String getHomeDirectory() {
		return homeDirectory;
	}

	public List getGroups() {
		return groups;
	}

	public abstract boolean hasPassword(String password) throws UserException;

	/**
	 * Returns null until a subclass sets the name.
	 */
	public String toString() {
		return name;
	}
}
