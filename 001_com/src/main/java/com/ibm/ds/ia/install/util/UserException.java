package com.ibm.ds.ia.install.util;

/**
 * Carries one of the ERROR_ constants plus a native code; both have no setters, so they keep their
 * defaults of ERROR_UNKNOWN_ERROR and 0.
 */
public class UserException extends Exception {
	/** Access denied */
    public static final int ERROR_ACCESS_DENIED=0;
    /** Client does not hold required privilege */
    public static final int ERROR_PRIVILEGE_NOT_HELD=1;
    /** User already exists */
    public static final int ERROR_USER_EXISTS=2;
    /** User does not exist */
    public static final int ERROR_NO_SUCH_USER=3;
    /** Group already exists */
    public static final int ERROR_GROUP_EXISTS=4;
    /** Group does not exist */
    public static final int ERROR_NO_SUCH_GROUP=5;
    /** User is already a member of the group */
    public static final int ERROR_MEMBER_IN_GROUP=6;
    /** User is not a member of the group */
    public static final int ERROR_MEMBER_NOT_IN_GROUP=7;
    /**
     * Non-specific logon failure. Use {@link #getNativeErrorCode()} to retrieve
     * the native error code for further information.
     */
    public static final int ERROR_LOGON_FAILURE=8;
    /**
     * Non-specific, native error code returned from system. Use {@link #getNativeErrorCode()} to retrieve
     * the native error code for further information.
     */
    public static final int ERROR_UNKNOWN_ERROR=100;
    
    private int nativeErrorCode=0;
    private int errorCode=ERROR_UNKNOWN_ERROR;            
    
    public int getErrorCode() {
        return errorCode;
    }

    public int getNativeErrorCode() {
        return nativeErrorCode;
    }

}
