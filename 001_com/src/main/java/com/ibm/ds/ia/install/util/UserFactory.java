package com.ibm.ds.ia.install.util;

/**
 * Picks and caches one platform-specific factory; this base class returns null for every user.
 */
public class UserFactory {
	
	public static final String WINDOWS_IMPL_CLASS=
		"com.ibm.ds.ia.install.util.WindowsUserFactoryImpl";
  
	public static final String AIX_IMPL_CLASS=
	"com.ibm.ds.ia.install.util.UnixUserFactory";
	
	public static final String LINUX_IMPL_CLASS=
	"com.ibm.ds.ia.install.util.UnixUserFactory";

	public static final String SOLARIS_IMPL_CLASS=
	"com.ibm.ds.ia.install.util.UnixUserFactory";
	
    public static final String HPUX_IMPL_CLASS=
        "com.ibm.ds.ia.install.util.UnixUserFactory";
    

    private static UserFactory userFactory;
    private static String implementationClass=null;

	static {
		// Windows is checked first; an unmatched name falls back to this base class, whose getUser
		// returns null.
		String osName=System.getProperty("os.name");
		if (osName.matches(".*[Ww][Ii][Nn][Dd][Oo][Ww][Ss].*") )
			implementationClass=WINDOWS_IMPL_CLASS;
		else if (osName.matches(".*[Aa][Ii][Xx].*"))
			implementationClass=AIX_IMPL_CLASS;
		else if (osName.matches(".*[Ll][Ii][Nn][Uu][Xx].*"))
			implementationClass=LINUX_IMPL_CLASS;
		else if (osName.matches(".*[Ss][Uu][Nn].*"))
			implementationClass=SOLARIS_IMPL_CLASS;
        else if (osName.matches(".*[Hh][Pp]-[Uu][Xx].*"))
            implementationClass=HPUX_IMPL_CLASS;
		else
			implementationClass=UserFactory.class.getName();
	}

    /**
     * @return Returns the implementationClass.
     */
    public static String getImplementationClass() {
        return implementationClass;
    }
    /**
     * @param implementationClass The implementationClass to set.
     */
    public static void setImplementationClass(String implementationClass) {
        // Only takes effect before the first getInstance call, since the instance is cached
        // afterwards.
        UserFactory.implementationClass = implementationClass;
    }
    protected UserFactory() {};
    
	/**
	 * This method will load the UserFactory implementation class specified by
	 * {@link UserFactory#getImplementationClass()}. If no implementation
	 * class has been set, the class chosen for the native operating system
	 * is instantiated.
	 * @return An UserFactory instance.
	 * @throws ClassNotFoundException If the implementation class cannot be
     * found
	 * @throws InstantiationException If an instance of the implementation class
     * cannot be created
	 * @throws IllegalAccessException If access to the implementation class is
     * denied
     * @throws NoClassDefFoundError 
	 * @throws UnsatisfiedLinkError
	 * @see UserFactory#getImplementationClass()
	 * @see UserFactory#setImplementationClass(String)
	 */
	public static UserFactory getInstance()
		throws ClassNotFoundException, InstantiationException, IllegalAccessException,
			NoClassDefFoundError, UnsatisfiedLinkError
	{
		// Lazy creation is not synchronized, so concurrent first calls may each create an
		// instance.
		if (userFactory==null) {
			userFactory=
				(UserFactory) Class.forName(implementationClass).newInstance();
		}
		return userFactory;
	}
	
    public User getUser(String userName) throws UserException {
        return null;
    }
}
