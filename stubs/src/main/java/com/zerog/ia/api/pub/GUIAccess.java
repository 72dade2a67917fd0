/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

import java.awt.Frame;

/** The installer window that holds the panels and their Previous and Next buttons. */
public interface GUIAccess {

	Frame getFrame();

	void setNextButtonVisible(boolean visible);

	void setPreviousButtonVisible(boolean visible);

	void setNextButtonEnabled(boolean enabled);

	void goNext();
}
