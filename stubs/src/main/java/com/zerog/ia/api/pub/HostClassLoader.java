/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * The host's JVM had a URLClassLoader as its system class loader, to which code may add jars. A
 * run gives it back with -Djava.system.class.loader=com.zerog.ia.api.pub.HostClassLoader, and
 * --add-opens java.base/java.net=ALL-UNNAMED for code that calls its addURL. It loads the class
 * path itself, below the platform class loader, so that a jar added to it is seen by every class
 * it loads.
 */
public class HostClassLoader extends URLClassLoader {

	public HostClassLoader(ClassLoader parent) throws MalformedURLException {
		// The parent the JVM passes, its default application loader, is ignored here.
		super(classPath(), ClassLoader.getPlatformClassLoader());
	}

	private static URL[] classPath() throws MalformedURLException {
		String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
		URL[] urls = new URL[entries.length];
		for (int i = 0; i < entries.length; i++) {
			urls[i] = new File(entries[i]).toURI().toURL();
		}
		return urls;
	}
}
