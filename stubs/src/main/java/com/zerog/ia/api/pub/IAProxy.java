/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;

/** What every host proxy offers custom code: variables, resources and services. */
public interface IAProxy extends ServiceAccess, VariableAccess {

	URL getResource(String name);

	File getTempDirectory() throws IOException;

	String getValue(String key);

	String getValue(String key, Locale locale);

	File saveURLContentToFile(URL url) throws IOException;
}
