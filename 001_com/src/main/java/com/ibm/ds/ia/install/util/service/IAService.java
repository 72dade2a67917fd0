/*
 * Service of the IA type that exposes installer or uninstaller proxy calls through ServiceProxy's
 * name-based routing. addDependency takes the proxy from the first argument and registers, for
 * each method name, either the proxy itself or a service object fetched from it.
 * CommonService.invoke later calls the method of that name on the registered object. The installer
 * path registers more names than the uninstaller path. Windows registry and NT-service names are
 * added only when os.name contains "windows" in any letter case.
 */
package com.ibm.ds.ia.install.util.service;

import com.installshield.boot.CoreFileUtils;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.platform.win32.Win32Service;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.security.SecurityService;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.ReplayVariableService;
import com.zerog.ia.api.pub.UninstallerProxy;

public class IAService extends CommonService {
	static {
		ServiceProxy.registerService(IAService.class);
	}

	private IAProxy ip;

	/**
	 * Package-private; ServiceProxy, in the same package, creates instances through
	 * Class.newInstance.
	 */
	IAService(){
		
	}
	
	@Override
	public void addDependency(Object... dependence) throws ServiceException {
		// Only the first argument is examined. If it is neither proxy type and ip was never set,
		// no name is registered. An empty argument array throws ArrayIndexOutOfBoundsException
		// here.
		if (dependence[0] instanceof InstallerProxy) {
			ip = (InstallerProxy) dependence[0];
		} else if (dependence[0] instanceof UninstallerProxy) {
			ip = (UninstallerProxy) dependence[0];
		}
		if (ip instanceof InstallerProxy) {
			// log and appendMessage both go to the CustomError service object; a name may share an
			// object with other names, but a name can be bound only once.
			registerInvoker("log", (CustomError) ip
					.getService(CustomError.class));
			registerInvoker("appendMessage", (CustomError) ip
					.getService(CustomError.class));
			registerInvoker("getValue", ip);
			registerInvoker("getService", ip);
			registerInvoker("isCurrentUserAdmin", ip
					.getService(SecurityService.class));
			registerInvoker("abortInstallation", ip);
			registerInvoker("setProgressDescription", ip);
			registerInvoker("setProgressPercentage", ip);
			registerInvoker("setProgressStatusText", ip);
			registerInvoker("setProgressTitle", ip);
			registerInvoker("register", ip
					.getService(ReplayVariableService.class));
			registerInvoker("isRegistered", ip
					.getService(ReplayVariableService.class));
			registerInvoker("unregister", ip
					.getService(ReplayVariableService.class));

			// The pattern matches any os.name that contains windows in any case, for example
			// "Windows Server".
			if (System.getProperty("os.name").matches(
					".*[Ww][Ii][Nn][Dd][Oo][Ww][Ss].*")) {
				registerInvoker("keyExists", ip
						.getService(Win32RegistryService.class));
				registerInvoker("valueExists", ip
						.getService(Win32RegistryService.class));
				registerInvoker("get32BitValue", ip
						.getService(Win32RegistryService.class));
				registerInvoker("deleteKey", ip
						.getService(Win32RegistryService.class));
				registerInvoker("createKey", ip
						.getService(Win32RegistryService.class));
				registerInvoker("createNTService", ip
						.getService(Win32Service.class));
				registerInvoker("changeWin2kServiceDescription", ip
						.getService(Win32Service.class));
				registerInvoker("deleteNTService", ip
						.getService(Win32Service.class));
				registerInvoker("queryNTServiceStatus", ip
						.getService(Win32Service.class));
				registerInvoker("serviceExists", ip
						.getService(Win32Service.class));
				registerInvoker("startNTService", ip
						.getService(Win32Service.class));
			}
			registerInvoker("isDirectoryWritable", ip
					.getService(FileService.class));
			registerInvoker("deleteDirectory", ip.getService(FileService.class));
			
			registerInvoker("getLogOutput", ip);
			// The decoration methods get their own names because "register" is already bound to
			// the replay-variable service, and binding that name again would throw
			// ServiceException.
			DuplicatedMethodNameDecoration decoration = new DuplicatedMethodNameDecoration(
					ip);
			registerInvoker("getSoftwareObjectsDecoration", decoration);
			registerInvoker("registerDecoration", decoration);

			registerInvoker("getTempDir",  ip.getService(CoreFileUtils.class));			
		} else if (ip instanceof UninstallerProxy) {
			registerInvoker("log", (CustomError) ip
					.getService(CustomError.class));
			registerInvoker("appendMessage", (CustomError) ip
					.getService(CustomError.class));
			registerInvoker("getValue", ip);
			registerInvoker("getService", ip);
			registerInvoker("isCurrentUserAdmin", ip
					.getService(SecurityService.class));
			registerInvoker("abortInstallation", ip);
			registerInvoker("setProgressDescription", ip);
			registerInvoker("setProgressPercentage", ip);
			registerInvoker("setProgressStatusText", ip);
			registerInvoker("setProgressTitle", ip);

			// Only registry calls are added on Windows here; there are no NT-service calls.
			if (System.getProperty("os.name").matches(
					".*[Ww][Ii][Nn][Dd][Oo][Ww][Ss].*")) {
				registerInvoker("keyExists", ip
						.getService(Win32RegistryService.class));
				registerInvoker("valueExists", ip
						.getService(Win32RegistryService.class));
				registerInvoker("get32BitValue", ip
						.getService(Win32RegistryService.class));
				registerInvoker("deleteKey", ip
						.getService(Win32RegistryService.class));
				registerInvoker("createKey", ip
						.getService(Win32RegistryService.class));
			}
			registerInvoker("isDirectoryWritable", ip
					.getService(FileService.class));
			registerInvoker("deleteDirectory", ip.getService(FileService.class));
			
			registerInvoker("getLogInput", ip);
		}
	}

	@Override
	protected void setMyType() {
		// The IA type makes ServiceProxy call addDependency only when it is given a first
		// dependency other than the string "CUSTOMER".
		type = serviceType.IA;
		
	}
}
