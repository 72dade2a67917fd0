package com.ibm.ds.ia.install.util;

/**
 * A passwd entry as EtcPasswdUnix reads it: the user, its ids and home, and the name of its group,
 * which EtcGroupUnix fills in. Shown by its name in lists.
 */
public class UnixUser extends UnixUserImpl {

	/**
	 * Ids are longs, so unsigned 32-bit values above the int range still fit.
	 */
	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setGid(long gid) {
		this.gid = gid;
	}

	/**
	 * The group name is the user's primary group.
	 */
	public String getGroupName() {
		return primaryGroup;
	}

	public void setGroupName(String groupName) {
		primaryGroup = groupName;
	}

	/**
	 * Only the bare name, so lists show no ids.
	 */
	public String toString() {
		return name;
	}
}
