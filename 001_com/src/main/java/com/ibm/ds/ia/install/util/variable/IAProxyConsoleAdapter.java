/*
 * Wraps a CustomCodeConsoleProxy and forwards every IAProxy call to it unchanged. This lets a
 * console proxy be handed to code that takes an IAProxy, such as IAVariableManager or
 * VariableManagerProxy.getInstance. Return values and IOExceptions come straight from the wrapped
 * proxy.
 */
package com.ibm.ds.ia.install.util.variable;

import com.zerog.ia.api.pub.CustomCodeConsoleProxy;
import com.zerog.ia.api.pub.IAProxy;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;

/**
 * IAProxy的实现类，用于兼容CustomCodeConsoleProxy
 * 
 * 兼容即委托调用，将CustomCodeConsoleProxy的实例赋予成员变量。
 * 实现IAProxy接口，并在所有实现方法中，都对成员变量实例进行操作。
 * 
 * 例如：成员变量为：CustomCodeConsoleProxy ccconsoleProxy实现IAProxy getResource方法：
 * @Override
 *	public URL getResource(String name) {
 *		return ccconsoleProxy.getResource(name);
 *	}
 * 
 */

public class IAProxyConsoleAdapter implements IAProxy {

	/**
	 * Set only by the constructor, and every method dereferences it, so it must not be null.
	 */
	CustomCodeConsoleProxy ccconsoleProxy;
	
	public IAProxyConsoleAdapter(CustomCodeConsoleProxy ccconsoleProxy) {
		this.ccconsoleProxy = ccconsoleProxy;
	}

	@Override
	public URL getResource(String name) {
		return ccconsoleProxy.getResource(name);
	}

	@Override
	public Object getService(Class serviceClass) {
		return ccconsoleProxy.getService(serviceClass);
	}

	@Override
	public File getTempDirectory() throws IOException {
		return ccconsoleProxy.getTempDirectory();
	}

	@Override
	public String getValue(String key) {
		return ccconsoleProxy.getValue(key);
	}

	@Override
	public String getValue(String key, Locale loc) {
		return ccconsoleProxy.getValue(key,loc);
	}

	@Override
	public Object getVariable(String key) {
		return ccconsoleProxy.getVariable(key);
	}

	@Override
	public File saveURLContentToFile(URL url) throws IOException {
		return ccconsoleProxy.saveURLContentToFile(url);
	}

	@Override
	public Object setVariable(String key, Object value) {
		return ccconsoleProxy.setVariable(key,value);
	}

	@Override
	public String substitute(String text) {
		// Substitution is done by the wrapped console proxy, and IAVariableManager relies on it
		// for getVar and getValue.
		return ccconsoleProxy.substitute(text);
	}

}
