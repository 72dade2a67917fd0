/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

/** One product in the host's registry of installed software. */
public class InstallShieldUniversalSoftwareObject {
}
