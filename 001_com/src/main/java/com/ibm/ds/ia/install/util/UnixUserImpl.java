/*
 * A user found by UnixUserFactory, which sets uid and gid directly through package access.
 */
package com.ibm.ds.ia.install.util;

public class UnixUserImpl extends AbstractUser implements User {
	long uid;
	long gid;
	/**
	 * @return Returns the gid.
	 */
	public long getGid() {
		return gid;
	}

	/**
	 * @return Returns the uid.
	 */
	public long getUid() {
		return uid;
	}

	public boolean hasPassword(String clearPassword) throws UserException {
		return false;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Builds a passwd-style line with '!' for the password and a blank gcos and shell, for
		// example "inst1:!:100:101: :/home/inst1: ".
		StringBuffer lineBuff=new StringBuffer(32);
		lineBuff.append(name);
		lineBuff.append(':');
		lineBuff.append('!');
		lineBuff.append(':');
		lineBuff.append(uid);
		lineBuff.append(':');
		lineBuff.append(gid);
		lineBuff.append(':');
		lineBuff.append(' ');
		lineBuff.append(':');
		lineBuff.append(homeDirectory);
		lineBuff.append(':');
		lineBuff.append(" ");
		return lineBuff.toString();
	}
}
