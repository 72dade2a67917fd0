/*
 * Stand-in for the application server's SSL socket factory class, outside code that cannot be
 * had. The stubs build packs it alone into the stand-in installation's admin-client jar
 * (runtimes/com.ibm.ws.admin.client_7.0.0.jar), which EnvInit adds to the system class loader;
 * the project only loads it by name, so it has no members.
 */
package com.ibm.websphere.ssl.protocol;

/** The class that tells whether the admin-client jar is on the class path. */
public class SSLSocketFactory {
}
