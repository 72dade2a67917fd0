/*
 * Holds one Unix group: its gid, name and a Vector of members. toString returns the name, so a
 * combo box holding these objects shows group names.
 */
package com.ibm.ds.ia.install.util;

import java.util.Vector;

public class UnixGroupImpl {

	private Long gid;
	private String gName = "";
	private Vector userList = new Vector();

	public UnixGroupImpl() {};
	public Long getGid() {
		return gid;
	}
	public String getGName() {
		return gName;
	}
	public void setGName(String name) {
		gName = name;
	}
	public void setGid(Long gid) {
		this.gid = gid;
	}
	public Vector getUserList() {
		return userList;
	}
	public void setUserList(Vector userList) {
		this.userList = userList;
	}
	
	public String toString(){
		return getGName();
	}

}
