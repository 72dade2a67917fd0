/*
 * Runs the launcher in swing mode on a background thread while the test thread polls the visible
 * frames for each expected panel title. On the event thread it fills each panel in and clicks a
 * button. The walk goes from Introduction into activation as far as the Activation Kit panel, back
 * twice with Previous, then through deactivation to its summary. Afterwards it checks the exit
 * status, the removed license folder and the log.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zerog.ia.api.pub.Launcher;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The activation tool's panels in the launcher's window, driven as a user clicks them; needs a
 * display (a virtual one in CI).
 */
public class ActivationToolSwingTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Searches the component tree depth-first and returns the first match in component order, or
	 * null. A non-null text is compared through AbstractButton, so only button types may be
	 * searched by text; text fields are found with null.
	 */
	private static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void onPanel(String title, Consumer<Container> action) throws Exception {
		onPanel(title, "Next", action);
	}

	/** Waits for the panel with the title, lets the action fill it in, then presses the button. */
	private void onPanel(String title, String button, Consumer<Container> action) throws Exception {
		// 400 tries of 50 ms give the title about 20 seconds to appear.
		for (int i = 0; i < 400; i++) {
			for (Frame frame : Frame.getFrames()) {
				if (frame.isVisible() && title.equals(frame.getTitle())) {
					// invokeAndWait runs the action and the click on the event thread and rethrows
					// an assertion failure from it wrapped in an InvocationTargetException, so the
					// test still fails.
					SwingUtilities.invokeAndWait(() -> {
						action.accept(frame);
						find(frame, AbstractButton.class, button).doClick();
					});
					return;
				}
			}
			Thread.sleep(50);
		}
		fail("The panel " + title + " was not shown");
	}

	@Test
	public void deactivationThroughThePanels() throws Exception {
		// Without a display the test is skipped, not failed.
		Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		File product = tmp.newFolder("product");
		new File(product, "pureQuery/license").mkdirs();
		new File(product, "pureQuery/pq22.ver").createNewFile();
		new File(product, "pureQuery/license/pq_priced.lic").createNewFile();
		ActivationToolTest.jar(new File(product, "pureQuery/pdq.jar"), "com/ibm/pdq/license/pdq_priced.properties");
		System.setProperty("user.home", tmp.getRoot().getPath());
		// A one-element array lets the lambda store the exit status; it stays -1 if the launcher
		// has not returned.
		int[] status = {-1};
		Thread run = new Thread(() -> status[0] = Launcher.run(new String[] {"swing",
				new File("../examples/activationTool.steps").getAbsolutePath(),
				"log=" + new File(tmp.getRoot(), "tool.log"), "INSTALLER_LAUNCH_DIR=" + tmp.getRoot(),
				"USER_INSTALL_DIR=" + tmp.getRoot()}, new ByteArrayInputStream(new byte[0]), new PrintStream(System.out)));
		run.start();
		onPanel("Introduction", f -> find(f, AbstractButton.class, "Activate a priced feature").doClick());
		onPanel("Product Installation Directory", f -> find(f, JTextField.class, null).setText(product.getPath()));
		onPanel("Activation Kit", "Previous", f -> assertEquals("Choose the activation kit (.jar file) of the priced feature.",
				find(f, JTextArea.class, null).getText()));
		onPanel("Product Installation Directory", "Previous", f -> { });
		onPanel("Introduction", f -> find(f, AbstractButton.class, "Deactivate a priced feature").doClick());
		onPanel("Product Installation Directory", f -> find(f, JTextField.class, null).setText(product.getPath()));
		onPanel("Deactivate a Priced Feature", f -> { });
		onPanel("Deactivation Summary", f -> { });
		// Waits at most 20 seconds; a launcher still running leaves the status at -1, which fails
		// the next check.
		run.join(20000);
		assertEquals(0, status[0]);
		assertFalse(new File(product, "pureQuery/license").exists());
		assertTrue(new String(Files.readAllBytes(new File(tmp.getRoot(), "tool.log").toPath())).contains("Deactivation successfully"));
	}
}
