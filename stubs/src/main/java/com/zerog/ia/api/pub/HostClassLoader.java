/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * The host's JVM had a URLClassLoader as its system class loader, to which code may add jars. A
 * run gives it back with -Djava.system.class.loader=com.zerog.ia.api.pub.HostClassLoader, and
 * --add-opens java.base/java.net=ALL-UNNAMED for code that calls its addURL.
 */
public class HostClassLoader extends URLClassLoader {

	public HostClassLoader(ClassLoader parent) {
		super(new URL[0], parent);
	}
}
