/*
 * Builds an in-memory list of Unix groups from a group file and links each group to user objects
 * from EtcPasswdUnix. When a ypbind process is found at construction, the file read is a temporary
 * copy holding ypcat group output followed by the local /etc/group; otherwise it is /etc/group
 * itself. load() parses the file once into a static Vector shared by all instances, with a
 * synthetic All Users group first, and reset() drops that cache so the next load rereads the file.
 * Users linked to a group also get that group's name set on them.
 */
package com.ibm.ds.ia.install.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Vector;

public class EtcGroupUnix
{ 
	/**
	 * Static and rewritten by the constructor, so the most recently constructed instance decides
	 * which file every later load reads.
	 */
	public static String ETC_GROUP = "/etc/group";
	public static String YP_GROUP = "/tmp/group";
	private static final int START = 0;
	private static final int GROUPNAME = 1;
	private static final int PASSWORD = 2;
	private static final int GID = 3;
	private static final int USERLIST = 4;
	private static final int UNKNOWN = 5;
	private static Vector groups = null;
	private EtcPasswdUnix etcPass = null;
	private final static CheckRunningProcesses checkNIS = new CheckRunningProcesses();
	
	public EtcGroupUnix() {
		checkNIS.setProcess("ypbind");
		boolean NisRunning = checkNIS.isRunning();
		
		if (!NisRunning) {
			ETC_GROUP = "/etc/group";
		} else {	
			//YP_GROUP  override
			getYpGroup();	
			ETC_GROUP = YP_GROUP;
		}		
				
		etcPass = new EtcPasswdUnix();
	}

	private void getYpGroup(){
		
		File ypcat = new File("/usr/bin/ypcat");
		String[] command = new String[] { ypcat.getAbsolutePath(), "group" };
		try {
			// The temp file's path replaces YP_GROUP so the constructor can point ETC_GROUP at it;
			// the file is removed when the JVM exits.
			File des = java.nio.file.Files.createTempFile("group", null).toFile();
			YP_GROUP = des.getPath();
			des.deleteOnExit();
			PrintStream out = new PrintStream( new FileOutputStream(des));			
			Process p = Runtime.getRuntime().exec(command, null, ypcat.getParentFile());
			InputStream is = new BufferedInputStream(p.getInputStream());
			BufferedReader fileReader = new BufferedReader(new InputStreamReader(is));
			
			String line = null;
			while((line = fileReader.readLine()) != null) {
				out.println(line);
			}	
			// waitFor follows the read loop, so ypcat's output has reached end of stream before
			// the local entries are appended after it.
			p.waitFor();
			// append the local group entries
			BufferedReader br = new BufferedReader( new FileReader("/etc/group"));
			while((line = br.readLine()) != null) {
				out.println(line);
			}
			
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (InterruptedException e) {
			e.printStackTrace();
		}		
	}

	public synchronized void load() throws IOException {
		etcPass.load();
		if (groups == null) {
			BufferedReader etcGroupReader = new BufferedReader(new InputStreamReader(new FileInputStream(ETC_GROUP)));
			groups = new Vector();
			String line = null;
			
			// Added before any parsed group, so it is always element 0 of getAllGroups() after a
			// load.
			UnixGroupImpl alluser = new UnixGroupImpl();
			alluser.setGName("All Users");
			alluser.setUserList(etcPass.getAllUsers());
			groups.add(alluser);
					
			try {
				while ((line = etcGroupReader.readLine()) != null) {
					try {
						UnixGroupImpl unixGroup = parseLine(line);
						// synchronize the group name of UnixUser object to the UnixGroup object
						int length = (unixGroup == null) ? 0 : unixGroup.getUserList().size();
						for (int k = 0; k < length; k++){
							UnixUser tmp = (UnixUser) unixGroup.getUserList().elementAt(k);
							// Members named in the member list keep any group name they already
							// have; only users with a blank group name take this group's name.
							if((tmp != null) && (tmp.getGroupName() == null || tmp.getGroupName().length() == 0)){
								tmp.setGroupName(unixGroup.getGName());
							}
						}							
						if (unixGroup != null)
							groups.add(unixGroup);
					} catch (NumberFormatException e) {
						// skip entries with a malformed gid
						continue;
					}
				}
			} finally {
				etcGroupReader.close();
			}
		}
	}

	/**
	 * State machine over the fields name:password:gid:members, with ':' appended so the last field
	 * is also terminated. Example: staff:x:20:alice,bob creates group staff, skips x, sets gid 20
	 * and takes the users with that gid, then adds alice and bob. A further ':' after the member
	 * list returns null, other text there returns the group as parsed so far, and a blank line
	 * returns null.
	 */
	private UnixGroupImpl parseLine(String line) throws IOException {

		int state = START;
		StringReader lineReader = new StringReader(line + ":");
		StringBuffer buff = new StringBuffer();
		UnixGroupImpl unixGroup = null;
		int c = -1;

		try {
			while ((c = lineReader.read()) != -1) {
				switch (c) {
					case ':' :
						switch (state) {
							case GROUPNAME :
								unixGroup = new UnixGroupImpl();
								unixGroup.setGName(buff.toString());
								buff.setLength(0);
								state = PASSWORD;
								break;
			
							case PASSWORD :
								buff.setLength(0);
								state = GID;
								break;
			
							case GID :
								unixGroup.setGid(new Long(buff.toString()));
								// Each user in this list gets the group's name, overwriting any
								// name it had. The list then becomes the group's user list, and
								// the member-list step appends to it.
								Vector ul = EtcPasswdUnix.getUserByGid(unixGroup.getGid());
								// synchronize the group name of UnixGroup object to the UnixUser object
								for(int i = 0; i < ul.size(); i++){
									UnixUser tmp = (UnixUser) ul.elementAt(i);
									tmp.setGroupName(unixGroup.getGName());
								}
								unixGroup.setUserList(ul);
								buff.setLength(0);
								state = USERLIST;
								break;
			
							case USERLIST :
								String[] list = buff.toString().split(",");
								for (int t = 0; t < list.length; t++) {
									// an empty member field, or a member unknown to passwd, adds no user
									UnixUser member = EtcPasswdUnix.getUserByName(list[t]);
									if (member != null) {
										unixGroup.getUserList().addElement(member);
									}
								}
								buff.setLength(0);
								state = UNKNOWN;
								break;
			
							case UNKNOWN :
								buff.setLength(0);
								unixGroup = null;
								return unixGroup;
							default:
								break;							
						}
						break;
			
					default :
						switch (state) {
							case START :
								state = GROUPNAME;
								break;
			
							case UNKNOWN :
								return unixGroup;								
							default:
								break;
						}
						buff.append((char) c);
				}
			}
		} catch (IOException e) {
			unixGroup = null;
			e.printStackTrace();
		} finally {
			lineReader.close();
			lineReader = null;
			state = START;
		}

		return unixGroup;
	}

	/**
	 * Returns the shared cached Vector itself, or null if load() has not run since construction or
	 * since reset().
	 */
	public synchronized Vector getAllGroups() {

		return groups;
	}

	/**
	 * The finally sets groups to null even if clear() throws, so the next load() always rereads
	 * the file.
	 */
	public synchronized void reset() {
		etcPass.reset();
		try {
			if (groups != null)
				groups.clear();
		} finally {
			groups = null;
		}
	}
}
