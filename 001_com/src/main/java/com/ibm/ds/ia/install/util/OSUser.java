/*
 * Looks up a Unix user's numeric ids, name, primary group, supplementary groups and home
 * directory. getUser runs the id command that the static block chose, with the user name as its
 * argument, and parses the first line of output into a new object. On first use it also fills the
 * shared allUsers cache from /etc/passwd through parseEtcPasswd. It then copies the home directory
 * from the cache entry whose uid matches. On an operating system the static block does not
 * recognise, or when the id output lacks the expected fields, getUser returns null.
 */
package com.ibm.ds.ia.install.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Returns information about the requested user.
 *
 */
public class OSUser
{
    private String name;

    private String primaryGroup;

    /**
     * Group names in the order the id command prints them; set to a Vector only when the output
     * has a "groups=" part after "gid=", otherwise left null.
     */
    private List groups;

    /**
     * Numeric ids stay 0 unless they are parsed from id output or from a passwd line.
     */
    private int uid;

    private int gid;

    /**
     * Only filled from the /etc/passwd cache, so it stays null when no cached passwd line carries
     * this user's uid.
     */
    private String homeDirectory;

    /**
     * Used as a map from an Integer uid to an OSUser built from one /etc/passwd line; it is
     * static, shared by every getUser call and never cleared, so the file is read once as long as
     * it yields at least one entry.
     */
    private static Properties allUsers = new Properties();

    /**
     * The command for the operating system.
     */
    public static String COMMAND;

    /**
     * Path of the password file.
     */
    public static final String ETC_PASSWD = "/etc/passwd";

    /**
     * The column constants double as the states of the parser in parseEtcPasswd: each colon moves
     * the state on to the next column number.
     */
    private static final int USERNAME = 0;

    /*
     * password field, which we're ignoring (typically not used on *nix).
     */
    private static final int PASSWORD = 1;
 
   /**
     * Column containing the user id.
     */
    private static final int UID = 2;

    private static final int GID = 3;

    private static final int GCOS = 4;

    private static final int HOMEDIR = 5;

    /*
     * Column containing the user's shell
     */
    private static final int SHELL = 6;

    /**
     * Picks the id command by matching os.name: "AIX" and "Sun" are case-sensitive matches, Linux
     * is matched in any case, and any other system leaves COMMAND null.
     */
    static
    {
        if (System.getProperty("os.name").indexOf("AIX") >= 0)
        {
            COMMAND = "/usr/bin/id";
        } else if (System.getProperty("os.name").indexOf("Sun") >= 0
                || System.getProperty("os.name").matches(".*[Ll][Ii][Nn][Uu][Xx].*"))
        {
            COMMAND = "/usr/bin/id -a";
        } else
        {
            COMMAND =  null;
        }
    }

    /**
     * @return Returns the groups.
     */
    public List getGroups()
    {
        return groups;
    }

    /**
     * Set the groups to which the user belongs.
     * 
     * @param groups
     *            The list to set.
     */
    public void setGroups(List groups)
    {
        this.groups = groups;
    }

    /**
     * @return Returns the user name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Set the user name.
     * 
     * @param name
     *            The name to set.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the primary user group name.
     */
    public String getPrimaryGroup()
    {
        return primaryGroup;
    }

    /**
     * Set the primary user group name.
     * 
     * @param primaryGroup
     *            The group name to set.
     */
    public void setPrimaryGroup(String primaryGroup)
    {
        this.primaryGroup = primaryGroup;
    }

    /**
     * @return the homeDirectory
     */
    public String getHomeDirectory()
    {
        return homeDirectory;
    }

    /**
     * @param homeDirectory
     *            the homeDirectory to set
     */
    public void setHomeDirectory(String homeDirectory)
    {
        this.homeDirectory = homeDirectory;
    }

    /**
     * Constructor.
     *  
     */
    private OSUser()
    {
    }

    /**
     * Get information about the requested target user.
     * 
     * @param userid
     *            The user name to get information for.
     *  
     */
    public static OSUser getUser(String userid) throws IOException, InterruptedException
    {
        OSUser user = null;

        // An empty cache means parsing has not run or found no complete line, so an unreadable or
        // empty passwd file is tried again on every call.
        if (allUsers.isEmpty())
        {
            /* cache /etc/passwd; the home directory of the user is taken from it */
            parseEtcPasswd();

        }

        Runtime rt = Runtime.getRuntime();

        if (COMMAND != null)
        {
            // Runtime.exec(String) splits the command on whitespace, so the user name is passed as
            // one more argument, e.g. "/usr/bin/id -a app".
            Process p = rt.exec(COMMAND + " " + userid);

            // Waits for the command to exit before reading its output; only the first line is
            // parsed below.
            p.waitFor();

            BufferedReader stdout = new BufferedReader(new InputStreamReader(p.getInputStream()));

            try
            {
                String s;

                /*
                 * The "id" command syntax is: uid=user-id(user-name)
                 * gid=group-id(group-name) groups=id(group),id(group),...
                 */
                if ((s = stdout.readLine()) != null)
                {
                    int uidIndex = s.indexOf("uid=");
                    int gidIndex = s.indexOf("gid=");
                    int groupsIndex = s.indexOf("groups=");
                    
                    int leftParenthesis =0;
                    int rightParenthesis=0;
                    // Requires "uid=" to be present with at least one character between it and
                    // "gid=", so output without these fields leaves user null.
                    if ((uidIndex >= 0 && gidIndex > (uidIndex + 4)))
                    {
                        user = new OSUser();

                        // For "uid=100(app) gid=10(dev) groups=10(dev),20(ops)" this takes
                        // "100(app) ", giving uid 100 from the digits before '(' and name "app"
                        // from between the parentheses.
                        String uid = s.substring(uidIndex + 4, gidIndex);
                        leftParenthesis = uid.indexOf('(');
                        rightParenthesis = uid.indexOf(')');


                        // If the text before '(' is not a number, the NumberFormatException is
                        // caught below and the object already created is returned with uid 0 and
                        // no name.
                        user.uid = Integer.parseInt(uid.substring(0, leftParenthesis));
                        user.name = uid.substring(leftParenthesis + 1, rightParenthesis);
                        
                        // A "groups=" part is used only when it starts after the gid field; with
                        // no "groups=" at all groupsIndex is -1, and the else branch reads the gid
                        // field to the end of the line.
                        if (groupsIndex > gidIndex + 4)
                        {
                            String gid = s.substring(gidIndex + 4, groupsIndex);

                            leftParenthesis = gid.indexOf('(');
                            rightParenthesis = gid.indexOf(')');
                           
                            user.gid = Integer.parseInt(gid.substring(0, leftParenthesis));
                            user.primaryGroup = gid.substring(leftParenthesis + 1, rightParenthesis);

                            // In the example this is "10(dev),20(ops)"; the loop collects the text
                            // between each '(' and ')' and yields ["dev", "ops"].
                            String groups = s.substring(groupsIndex + 7);
                            StringBuffer groupBuff = new StringBuffer();
                            user.groups = new Vector();
                            
                            /*
                             * Pick out the group strings (deliminated by commas and parenthesis and add to the user's group list.
                             */
                            leftParenthesis = -1;
                            rightParenthesis = -1;
                            for (int i = 0; i < groups.length(); i++)
                            {
                                char c = groups.charAt(i);
                                
                                // Characters are appended only after a '(' has been seen, so the
                                // numeric ids are skipped; the ')' itself is appended after the
                                // name is added, and the next ',' clears it.
                                if (c == '(')
                                {
                                    leftParenthesis = i;
                                } else if (c == ')')
                                {
                                    rightParenthesis = i;
                                    
                                    if (leftParenthesis >= 0 && rightParenthesis > leftParenthesis)
                                    {
                                        // The buffer holds just the name here because the closing
                                        // ')' is appended only after this add.
                                        user.groups.add(groupBuff.toString());
                                    }
                                } else if (c == ',')
                                {
                                    // Start a new group name.
                                    leftParenthesis = -1;
                                    rightParenthesis = -1;
                                    groupBuff.setLength(0);
                                }
                                
                                if (leftParenthesis >= 0 && i > leftParenthesis)
                                {
                                    groupBuff.append(c);
                                }
                            }
                        } else
                        {
                            String gid = s.substring(gidIndex + 4);

                            leftParenthesis = gid.indexOf('(');
                            rightParenthesis = gid.indexOf(')');
                           
                            user.setPrimaryGroup(gid.substring(leftParenthesis + 1, rightParenthesis));
                            user.gid = Integer.parseInt(gid.substring(0, leftParenthesis));
                            
                            // no group name
                        }
                        // The cache is keyed by Integer, so the lookup boxes the uid the same way
                        // parseEtcPasswd does.
                        Integer userID = new Integer(user.uid);
                        if (allUsers.containsKey(userID))
                        {
                            OSUser userFromEtcPasswd = (OSUser) allUsers.get(userID);
                            user.homeDirectory = userFromEtcPasswd.homeDirectory;
                        }
                    }
                }
            } catch (NumberFormatException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            } finally
            {
                // stdout is never null at this point, so the reader is closed even when parsing
                // fails.
                if (stdout != null)
                    stdout.close();
            }
        }

        // Null when COMMAND is null or the first line of output does not hold the uid and gid
        // fields.
        return user;
    }

    /**
     * Garner interesting columns of /etc/passwd (login name, uid, primary gid, home directory) 
     * @throws IOException 
     */
    private static void parseEtcPasswd() throws IOException
    {
        // Reads /etc/passwd only if it is readable; otherwise the cache stays empty and the method
        // returns without error.
        File etcPasswd = new File(ETC_PASSWD);
       
        if (etcPasswd.canRead())
        {
            BufferedReader bfr = new BufferedReader(new InputStreamReader(new FileInputStream(etcPasswd)));
                  
            int c = -1;
            OSUser aUser = null;
            StringBuffer buff = new StringBuffer(64);
            // A per-line state machine in which each ':' ends the current field, stores it
            // according to the state and moves to the next column. For
            // "app:x:100:10:App:/home/app:/bin/sh" it stores name "app", uid 100, gid 10 and home
            // "/home/app" under key 100.
            int state = USERNAME;
            try
            {
                String s;
                // A read error ends the loop and is ignored, leaving the entries read so far in
                // the cache.
                while((s=bfr.readLine()) != null)
                {
                    // Each line starts again at the user name column, so a short line only affects
                    // its own entry.
                    state = USERNAME;
                    StringReader reader = new StringReader(s);
                    
                    buff.setLength(0);
                    while ((c=reader.read()) != -1)
                    {
                        if (c==':')
                        {
                            if (state == USERNAME)
                            {
                                aUser = new OSUser();    
                                aUser.name=buff.toString().trim();
                                buff.setLength(0); 
                                state = 1;                             
                            } else if (state == PASSWORD)
                            {
                                buff.setLength(0);
                                state = 2;                             
                            } else if (state == UID)
                            {
                                // A non-numeric uid or gid field throws NumberFormatException,
                                // which is not caught here and reaches the caller of getUser.
                                aUser.uid = Integer.parseInt(buff.toString());
                                buff.setLength(0);
                                state = 3;
                            } else if (state == GID)
                            {
                                aUser.gid = Integer.parseInt(buff.toString());
                                buff.setLength(0);
                                state = 4;
                            } else if (state == GCOS)
                            {
                                // ignore
                                buff.setLength(0);
                                state = 5;
                            } else if (state == HOMEDIR)
                            {
                                // An entry is stored only when the colon after the home directory
                                // is reached, so lines with fewer than six colons are never
                                // cached, and a later line with the same uid replaces an earlier
                                // one; the shell field is never stored.
                                aUser.homeDirectory = buff.toString();
                                allUsers.put(new Integer(aUser.uid), aUser);
                                buff.setLength(0);
                                state = 6;
                            } 
                        } else
                        {
                            buff.append((char)c);
                        }
                    }
                }
            } catch (IOException ioe)
            {
            } finally
            {
               if (bfr !=null)
                   bfr.close();
            }               
        }
    }
}
