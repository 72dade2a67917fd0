package com.ibm.ds.ia.install.util;

import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

/**
 * This class provides a Windows-specific factory for managing users.
 */
public class WindowsUserFactoryImpl extends UserFactory {

	public static final String libName = "jniwin32";

	static {
		try {
			// The library is loaded from the extractor directory.
			String extractorDir = VariableManagerProxy.getInstance().getVar("$EXTRACTOR_DIR$");
			System.setProperty("java.library.path", extractorDir);
			System.load(new java.io.File(extractorDir, System.mapLibraryName(libName)).getAbsolutePath());
		} catch (UnsatisfiedLinkError e) {
			// These are all statically refered to, don't want to do crazy error handling here
			throw e;
		}

	}

	public WindowsUserFactoryImpl() {
	}

	/**
	 * Get the User's object for the local user.
	 * 
	 * @param userName of the exists user.
	 */
	public User getUser(String userName) throws UserException {
		return getUser(userName, null);
	}

	/**
	 * Get the User's object for the domain user.
	 * 
	 * @param userName of the exists user.
	 * @param domain name of the domain with exists account (optional value)
	 */
	public User getUser(String userName, String domain) throws UserException {
		// A null or blank name is refused before reaching native code.
		if ((null == userName) || (0 == userName.trim().length())) {
			throw new IllegalArgumentException();
		}
		// A null domain gives a plain local account; an empty domain still produces a leading
		// backslash.
		String userAccount = domain == null ? userName : (domain + "\\" + userName);
		return getUserFor(userAccount);
	}

	/**
	 * Internal native call which returns the user's object by its name. The <code>userAccount</code> is either
	 * <code>domain\\username</code> or a plain user name.
	 * 
	 * @param userAccount the account to look up
	 * @return the user object
	 * @throws UserException
	 */
	private native User getUserFor(String userAccount) throws UserException;
}
