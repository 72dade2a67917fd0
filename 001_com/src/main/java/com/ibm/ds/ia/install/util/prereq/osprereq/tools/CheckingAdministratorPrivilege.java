package com.ibm.ds.ia.install.util.prereq.osprereq.tools;

import com.ibm.ds.ia.install.util.service.ServiceException;
import com.ibm.ds.ia.install.util.service.ServiceProxy;

/**
 * this class is used to check if the current user is Administrator or not.
 */
public class CheckingAdministratorPrivilege extends APrereqCheckingOption {
	@Override
	public boolean check(String parameter) {
		boolean isAdminUser = false;
		try {
			// The service result is unboxed directly; any ServiceException counts as not being an
			// administrator.
			isAdminUser = (Boolean)ServiceProxy.getInstance().invoke("isCurrentUserAdmin");
		} catch (ServiceException e) {
			e.printStackTrace();
			return false;
		}
		return isAdminUser;
	}

}
