package com.ibm.ds.ia.install.util;

/**
 * This class contains some specific methods for operation with windows user accounts. It contains the specified field such as
 * a domain
 */
public class WindowsUserImpl extends AbstractUser implements User, ISystem {
	protected String domain = null;

	/**
	 * @return the domain of the user
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * By default in Windows the user have the domain such as computer name or domain name. In order to point that user we will
	 * use format <code>domainName\\userName</code> Otherwise we provide the user name only.
	 */
	@Override
	public String toString() {
		// An empty domain is treated like a missing one, so the result is just the name.
		return (domain != null && domain.length() > 0) ? domain + "\\" + name : name;
	}

	public native String getPrimaryGroup();

	/**
	 * Native; it reports failures as UserException.
	 */
	public native boolean hasPassword(String item) throws UserException;

	public String getFormattedMessage(long errorCode) {
		return getFormattedMessage(errorCode, null);
	}

	public native String getFormattedMessage(long errorCode, String[] arguments);

	public native long getLastError();

}
