/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

import java.io.PrintStream;

/** The host's console output. */
public class IASys {

	public static PrintStream out = System.out;
}
