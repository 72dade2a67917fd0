/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/** The host's installer window: a status line, one panel at a time, Previous and Next. */
class SwingWindow implements GUIAccess {

	private final JFrame frame = new JFrame();

	private final JPanel center = new JPanel(new BorderLayout());

	private final JLabel status = new JLabel(" ");

	private final JButton previous = new JButton("Previous");

	private final JButton next = new JButton("Next");

	/** true for Next, false for Previous. */
	private final BlockingQueue<Boolean> pressed = new LinkedBlockingQueue<Boolean>();

	SwingWindow() {
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(previous);
		buttons.add(next);
		previous.addActionListener(e -> pressed.offer(Boolean.FALSE));
		next.addActionListener(e -> pressed.offer(Boolean.TRUE));
		center.setPreferredSize(new Dimension(600, 420));
		frame.getContentPane().add(status, BorderLayout.NORTH);
		frame.getContentPane().add(center, BorderLayout.CENTER);
		frame.getContentPane().add(buttons, BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
	}

	/** Resets the buttons before a panel is set up. */
	void reset() {
		pressed.clear();
		next.setVisible(true);
		next.setEnabled(true);
		previous.setVisible(true);
	}

	void show(CustomCodePanel panel) {
		frame.setTitle(panel.getTitle());
		status.setText(" ");
		center.removeAll();
		center.add(panel, BorderLayout.CENTER);
		center.revalidate();
		center.repaint();
		frame.setVisible(true);
	}

	/** Shows the status message of the action that runs. */
	void showStatus(String message) {
		status.setText(message);
		frame.setVisible(true);
	}

	/** Waits for Next (true) or Previous (false). */
	boolean waitForButton() throws InterruptedException {
		return pressed.take();
	}

	void dispose() {
		frame.dispose();
	}

	public Frame getFrame() {
		return frame;
	}

	public void setNextButtonVisible(boolean visible) {
		next.setVisible(visible);
	}

	public void setPreviousButtonVisible(boolean visible) {
		previous.setVisible(visible);
	}

	public void setNextButtonEnabled(boolean enabled) {
		next.setEnabled(enabled);
	}

	public void goNext() {
		pressed.offer(Boolean.TRUE);
	}
}
