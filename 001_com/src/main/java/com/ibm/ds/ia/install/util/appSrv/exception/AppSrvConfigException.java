/*
 * Checked exception for application-server configuration failures that also carries a login flag,
 * so callers can tell a credential rejection from other errors.
 */
package com.ibm.ds.ia.install.util.appSrv.exception;

public class AppSrvConfigException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays false unless the message-and-flag constructor or the setter sets it.
	 */
	private boolean isLoginProblem = false;
	
    public AppSrvConfigException() {
    }

    public AppSrvConfigException(String msg) {
        super(msg);
    }

    public AppSrvConfigException(String msg, boolean isLoginProblem) {
        super(msg);
        this.isLoginProblem = isLoginProblem;
    }

    public AppSrvConfigException(String msg, Throwable thr) {
        super(msg, thr);
    }

	public boolean isLoginProblem() {
		return isLoginProblem;
	}

	public void setLoginProblem(boolean isLoginProblem) {
		this.isLoginProblem = isLoginProblem;
	}
    
}
