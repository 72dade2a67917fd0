/*
 * Stand-in for the other vendor's installer services API that the project calls through the
 * installer host. Not the real API: only the types and members the project uses.
 */
package com.installshield.boot;

/** The installer's core file helpers; the project only registers it. */
public class CoreFileUtils {
}
