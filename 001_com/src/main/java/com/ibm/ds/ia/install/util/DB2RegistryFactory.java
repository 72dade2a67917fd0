/*
 * Hands out one DB2ProductRegistry per registry class: Windows, UNIX V8 and UNIX V9. It builds
 * each on its first request and keeps it in fields of a single factory object.
 */
package com.ibm.ds.ia.install.util;

import com.ibm.ds.ia.install.util.service.ServiceProxy;
import com.installshield.wizard.platform.win32.Win32RegistryService;

/**
 * Factory pattern class retrieves DB2ProductRegistry instance.
 * 
 */
public class DB2RegistryFactory {
	
	/**
	 * Created when the class loads, so getDB2Registry can use it directly.
	 */
	private static DB2RegistryFactory factory = new DB2RegistryFactory();
	private DB2ProductRegistry _winReg;
	private DB2ProductRegistry _unixV8Reg;
	private DB2ProductRegistry _unixV9Reg;
	private DB2ProductRegistry _reg;

	private DB2RegistryFactory() {
	}
	
	public static DB2RegistryFactory getInstance() {
		if (factory == null) factory = new DB2RegistryFactory();
		return factory;
	}
	
	/**
	 * Matches the exact class: any class other than the three known ones returns null.
	 */
	public static DB2ProductRegistry getDB2Registry(Class cla) {
		if (cla.equals(WindowsDB2ProductRegistry.class)) {
			try {
				// The Windows registry needs a Win32RegistryService, obtained through ServiceProxy
				// by invoking getService. If that throws, the exception is printed, null is
				// returned, and the next call tries again.
				if (factory.getWinReg() == null) {
					factory.setWinReg(
							WindowsDB2ProductRegistry.getInstance((Win32RegistryService)
									ServiceProxy.getInstance().
									invoke(
											"getService", 
											Win32RegistryService.class)
									)
					);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
			return factory.getWinReg();
		}
		
		if (cla.equals(UnixDB2V8ProductRegistry.class)) {
			if (factory.getUnixV8Reg() == null) {
				factory.setUnixV8Reg(
						UnixDB2V8ProductRegistry.getInstance()
				);
			}
			return factory.getUnixV8Reg();
		}
		
		if (cla.equals(UnixDB2ProductRegistry.class)) {
			if (factory.getUnixV9Reg() == null) {
				factory.setUnixV9Reg(
						UnixDB2ProductRegistry.getInstance()
				);
			}
			return factory.getUnixV9Reg();
		}
		
		return null;
	}

	public void setWinReg(DB2ProductRegistry winReg) {
		_winReg = winReg;
	}

	public DB2ProductRegistry getWinReg() {
		return _winReg;
	}

	public void setUnixV8Reg(DB2ProductRegistry unixV8Reg) {
		_unixV8Reg = unixV8Reg;
	}

	public DB2ProductRegistry getUnixV8Reg() {
		return _unixV8Reg;
	}

	public void setUnixV9Reg(DB2ProductRegistry unixV9Reg) {
		_unixV9Reg = unixV9Reg;
	}

	public DB2ProductRegistry getUnixV9Reg() {
		return _unixV9Reg;
	}
}
