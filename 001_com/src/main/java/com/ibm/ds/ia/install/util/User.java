package com.ibm.ds.ia.install.util;

import java.util.List;

/**
 * Read-only view of an account as the user factories return it.
 */
public interface User {
    
    /**
     * Check for the validity of a user-supplied password
     * @param clearPassword Password in clear text
     * @return true if the password is valid
     * @throws UserException if an error occurs
     */
    public boolean hasPassword(String clearPassword)
    	throws UserException;

	/**
	 * @return Returns the name.
	 */
	public String getName();

    /**
     * @return Returns the primaryGroup.
     */
    public String getPrimaryGroup();
    
    /**
     * May be null when the account was not found in the passwd data.
     */
    public String getHomeDirectory();
        
    public List getGroups();

}
