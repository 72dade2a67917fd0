/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

/** The proxy the host hands to a panel's setupUI. */
public class CustomCodePanelProxy extends HostProxy {

	CustomCodePanelProxy(Host host) {
		super(host);
	}
}
