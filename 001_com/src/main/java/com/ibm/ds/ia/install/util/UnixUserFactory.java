/*
 * Looks up a Unix user by running the system id command and parsing its one-line output into a
 * UnixUserImpl, then adds the home directory from EtcPasswd. getUser wraps getUnixUser and turns
 * an IOException or InterruptedException into a UserException that keeps the original as cause.
 * The command is chosen once, at class load, from os.name; on other systems no command runs and
 * null is returned.
 */
package com.ibm.ds.ia.install.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Vector;

public class UnixUserFactory extends UserFactory {
	private EtcPasswd etcPasswd=new EtcPasswd();
	public static String COMMAND=null;
	static {
		// AIX and HP-UX use plain id; Solaris and Linux add -a. If os.name matches none of these,
		// COMMAND stays null.
		if (System.getProperty("os.name").indexOf("AIX")>=0 || System.getProperty("os.name").matches(".*[Hh][Pp]-[Uu][Xx].*"))
			COMMAND="/usr/bin/id";
		else
			if (System.getProperty("os.name").indexOf("Sun")>=0 || System.getProperty("os.name").matches(".*[Ll][Ii][Nn][Uu][Xx].*"))
				COMMAND="/usr/bin/id -a";
	}

	private static final int USERNAME=0;
	@SuppressWarnings("unused")
    private static final int PASSWORD=1;
	private static final int UID=2;
	private static final int GID=3;
	@SuppressWarnings("unused")
    private static final int GCOS=4;
	private static final int HOMEDIR=5;
	@SuppressWarnings("unused")
    private static final int SHELL=6;
    
	public User getUser(String userName) throws UserException {
		try {
			return getUnixUser(userName);
		} catch (IOException e) {
			UserException ex=new UserException();
			ex.initCause(e);
			throw ex;
		} catch (InterruptedException e) {
            UserException ex=new UserException();
			ex.initCause(e);
			throw ex;
		}
	}
	
	private User getUnixUser(String userName) throws IOException, InterruptedException {
		UnixUserImpl user=null;
		try {
			// A failed load is printed and ignored; the user is still built, only without a home
			// directory.
			etcPasswd.load();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		Runtime rt=Runtime.getRuntime();
		if (COMMAND!=null) {
			Process p = rt.exec(COMMAND + " " + userName);
			p.waitFor();
			BufferedReader stdout=new BufferedReader(new InputStreamReader(p.getInputStream()));
			try {
				String s;
				// output looks like: uid=N(name) gid=N(group) groups=N(g1),N(g2)
				if ((s=stdout.readLine())!=null) {
					int uidIndex=s.indexOf("uid=");
					int gidIndex=s.indexOf("gid=");
					int groupsIndex=s.indexOf("groups=");
					int leftParenthesis=0;
					int rightParenthesis=0;
					// Example: "uid=100(inst1) gid=101(adm) groups=101(adm),102(staff)". The uid
					// text "100(inst1) " gives uid 100 and name inst1, and the same split of the
					// gid text gives 101 and adm.
					if (uidIndex>=0 && gidIndex>uidIndex+4) {
						user=new UnixUserImpl();
						String uid=s.substring(uidIndex+4,gidIndex);
						leftParenthesis=uid.indexOf('(');
						rightParenthesis=uid.indexOf(')');
						user.uid=Long.parseLong(uid.substring(0,leftParenthesis));
						user.name=uid.substring(leftParenthesis+1,rightParenthesis);
						if (groupsIndex>gidIndex+4) {
							String gid=s.substring(gidIndex+4,groupsIndex);
							leftParenthesis=gid.indexOf('(');
							rightParenthesis=gid.indexOf(')');
							user.gid=Long.parseLong(gid.substring(0,leftParenthesis));
							user.primaryGroup=gid.substring(leftParenthesis+1,rightParenthesis);
							String groups=s.substring(groupsIndex+7);
							StringBuffer groupBuff=new StringBuffer();
							user.groups=new Vector();
							leftParenthesis=-1;
							rightParenthesis=-1;
							// Walks the groups text one char at a time: '(' marks a name start,
							// chars after it collect in groupBuff, ')' adds the buffer to the
							// list, and ',' resets both marks and the buffer. For
							// "101(adm),102(staff)" this yields adm then staff; the ')' appended
							// after each add is cleared at the next comma.
							for (int i=0;i<groups.length();i++) {
								char c=groups.charAt(i);
								if (c=='(') {
									leftParenthesis=i;
								} else if (c==')') {
									rightParenthesis=i;
									if (leftParenthesis>=0 && rightParenthesis>leftParenthesis) {
										List grpList=user.groups;
										grpList.add(groupBuff.toString());
									}
								} else if (c==',') {
									leftParenthesis=-1;
									rightParenthesis=-1;
									groupBuff.setLength(0);
								}
								if (leftParenthesis>=0 && i> leftParenthesis)
									groupBuff.append(c);
							}
						} else {
							// Without a groups= field the gid text runs to the end of the line.
							String gid=s.substring(gidIndex+4);
							leftParenthesis=gid.indexOf('(');
							rightParenthesis=gid.indexOf(')');
							user.primaryGroup=gid.substring(leftParenthesis+1,rightParenthesis);
							user.gid=Long.parseLong(gid.substring(0,leftParenthesis));
						}
						if (etcPasswd.containsUser(user.getName())) {
							User userFromEtcPasswd=etcPasswd.lookupByName(user.getName());
							user.homeDirectory=userFromEtcPasswd.getHomeDirectory();
						}
					}	
				}
			} catch (NumberFormatException e) {
                e.printStackTrace();
			} catch (IOException e) {
                e.printStackTrace();
			} finally {
				if (stdout!=null)
					stdout.close();
			}
		}
		return user;
	}
}
