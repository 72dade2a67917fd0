/*
 * Exercises the plug-in templates end to end by calling Launcher.run on a generated step file and
 * reading results back from CaptureAction.values, which holds the launcher variables named in
 * CAPTURE. The launch helper frames every run with InitEnvAction first and CaptureAction last,
 * feeds stdin from a string, and keeps the printed text in output for the assertions.
 * CaptureAction.values is static, so setUp clears it before each test. The Swing tests are skipped
 * on headless machines; where they do run, the launcher works on a second thread while the test
 * thread finds and operates the window.
 */
package com.ibm.ds.ia.install.util.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.ds.ia.install.productSpecific.activationTool.CaptureAction;
import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.panel.CopyInfo;
import com.ibm.ds.ia.install.util.panel.ReusePanelDataTemplate;
import com.ibm.ds.ia.install.util.panel.consoleMode.ConsoleUtilsAdapter;
import com.ibm.ds.ia.install.util.panel.ui.ConsoleProgressBar;
import com.ibm.ds.ia.install.util.panel.ui.MonitorDialog;
import com.zerog.ia.api.pub.Launcher;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The plug-in templates, run by the launcher through small product plug-ins. */
public class TemplatesTest {

	/**
	 * This step runs first in launch and last in the uninstall step file, whose steps are listed
	 * in the reverse of the install order.
	 */
	private static final String INIT = "action com.ibm.ds.ia.install.productSpecific.activationTool.action.InitEnvAction\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Text printed by the most recent launch call; assertions print it on failure so the whole
	 * output is visible.
	 */
	private String output;

	@Before
	public void setUp() {
		// Clearing the static map ensures a test cannot pass on values captured by an earlier
		// test.
		CaptureAction.values = null;
	}

	/**
	 * The step file is INIT, then the given steps, then CaptureAction, so capture sees what the
	 * plug-in under test set. After the mode, the step file, a log file t.log and USER_INSTALL_DIR
	 * set to the temporary folder, the extra NAME=value variables are appended. Returns the
	 * launcher's status.
	 */
	private int launch(String mode, String steps, String input, String... variables) throws Exception {
		File file = tmp.newFile();
		Files.write(file.toPath(), (INIT + steps + "action " + CaptureAction.class.getName() + "\n").getBytes());
		List<String> args = new ArrayList<String>(Arrays.asList(mode, file.getPath(), "log=" + new File(tmp.getRoot(), "t.log"),
				"USER_INSTALL_DIR=" + tmp.getRoot()));
		args.addAll(Arrays.asList(variables));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int status = Launcher.run(args.toArray(new String[0]), new ByteArrayInputStream(input.getBytes()),
				new PrintStream(out, true));
		output = out.toString();
		return status;
	}

	@Test
	public void theReuseConsoleListsOnlyUsableCopiesAndRecordsTheChoice() throws Exception {
		// The three input lines answer the console panel's prompts in order. The run must end with
		// status 0 and record /opt/main as the choice.
		assertEquals(0, launch("console", "console " + ProductPlugins.ReuseConsole.class.getName() + "\n", "2\n1\nY\n",
				"CAPTURE=REUSE_CHOICE"));
		assertEquals("/opt/main", CaptureAction.values.get("REUSE_CHOICE"));
		// The usable /opt/main copy is numbered 1, so the unsupported /opt/old copy is not given a
		// number. No "null" may appear in the output, even though both copies carry a null custom
		// message.
		assertTrue(output, output.contains("->1- /opt/main 9.7"));
		assertFalse(output, output.contains("null"));
		assertTrue(output, output.contains("   1- /opt/main 9.7"));
	}

	/**
	 * Depth-first search that returns the first component of the given type. When text is given,
	 * the component's getText must also match; that cast to AbstractButton limits text matching to
	 * button types.
	 */
	private static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
				return type.cast(c);
			}
			// Once a subtree is known to hold a match, it is searched again to return that match.
			if (c instanceof Container && find((Container) c, type, text) != null) {
				return find((Container) c, type, text);
			}
		}
		return null;
	}

	@Test
	public void theReusePanelShowsTheUnusableCopysStatusAndRecordsTheChoice() throws Exception {
		Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		Messages.init("en");
		// One-element array so the launcher thread's lambda can hand back its status; it is read
		// only after join.
		int[] status = {-1};
		// In swing mode the launch call blocks until the panel is finished, so it must run off the
		// test thread that drives the window.
		Thread run = new Thread(() -> {
			try {
				status[0] = launch("swing", "panel " + ProductPlugins.ReusePanel.class.getName() + "\n", "",
						"CAPTURE=REUSE_CHOICE");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		run.start();
		Frame frame = null;
		// Polls up to 200 times, every 50 ms (about 10 s), for a visible frame titled "Reuse". If
		// none appears, frame stays null and the later find calls fail.
		for (int i = 0; i < 200 && frame == null; i++) {
			Thread.sleep(50);
			for (Frame f : Frame.getFrames()) {
				frame = f.isVisible() && "Reuse".equals(f.getTitle()) ? f : frame;
			}
		}
		Frame window = frame;
		boolean[] nextEnabled = new boolean[2];
		// The Swing components are read and changed on the event thread; their results come back
		// through nextEnabled.
		SwingUtilities.invokeAndWait(() -> {
			// an existing copy is offered first, as one is usable
			JList list = find(window, JList.class, null);
			// Index 0 is /opt/old (UNSUPPORTEDCOPY) and index 1 is /opt/main (AVAILABLE), in the
			// order data() sets them.
			list.setSelectedIndex(0);
			nextEnabled[0] = find(window, AbstractButton.class, "Next").isEnabled();
			list.setSelectedIndex(1);
			nextEnabled[1] = find(window, AbstractButton.class, "Next").isEnabled();
		});
		assertFalse("an unusable copy cannot be chosen", nextEnabled[0]);
		assertTrue(nextEnabled[1]);
		// Clicking Next with /opt/main selected ends the panel; join then waits up to 20 s for the
		// launcher to return.
		SwingUtilities.invokeAndWait(() -> find(window, AbstractButton.class, "Next").doClick());
		run.join(20000);
		assertEquals(0, status[0]);
		assertEquals("/opt/main", CaptureAction.values.get("REUSE_CHOICE"));
	}

	@Test
	public void statusMessagesFollowTheCopysStatus() {
		// The bundled English texts are loaded so the status messages can be compared word for
		// word.
		Messages.init("en");
		assertEquals("This copy can be used.", ReusePanelDataTemplate.getStatusMessage(
				new CopyInfo("a", "/a", "1", ReusePanelDataTemplate.Status.AVAILABLE, null)));
		assertEquals("The version of this copy is not supported.", ReusePanelDataTemplate.getStatusMessage(
				new CopyInfo("a", "/a", "1", ReusePanelDataTemplate.Status.UNSUPPORTEDCOPY, null)));
		// CUSTOMUNSUPPORTEDCOPY returns the copy's own text rather than a bundled message.
		assertEquals("own text", ReusePanelDataTemplate.getStatusMessage(
				new CopyInfo("a", "/a", "1", ReusePanelDataTemplate.Status.CUSTOMUNSUPPORTEDCOPY, "own text")));
		ReusePanelDataTemplate data = ProductPlugins.data();
		assertEquals("/opt/main", data.getCopyInfoByName("main").getLocation());
		assertEquals("old", data.getCopyInfoByLocation("/opt/old").getName());
	}

	@Test
	public void aMonitoredActionShowsAConsoleBarAndEnds() throws Exception {
		// The progressMessage variable names the message key. The expected text still contains its
		// literal {0}, and "==" comes from the console bar.
		assertEquals(0, launch("console", "action " + ProductPlugins.Monitored.class.getName() + "\n", "",
				"CAPTURE=MONITORED", "progressMessage=CommonSetup.showProgressMessage"));
		assertEquals("installed", CaptureAction.values.get("MONITORED"));
		assertTrue(output, output.contains("Installing {0}..."));
		assertTrue(output, output.contains("=="));
		File steps = tmp.newFile();
		Files.write(steps.toPath(), ("action " + CaptureAction.class.getName() + "\naction "
				+ ProductPlugins.Monitored.class.getName() + "\n" + INIT).getBytes());
		// the uninstaller starts in a JVM of its own, with no bundle loaded
		java.lang.reflect.Field bundles = Messages.class.getDeclaredField("RESOURCE_BUNDLES");
		bundles.setAccessible(true);
		// set(null, ...) works because the field is static; it stays null for later tests in this
		// JVM until something sets it again.
		bundles.set(null, null);
		ByteArrayOutputStream uninstallOutput = new ByteArrayOutputStream();
		Launcher.run(new String[] {"-uninstall", "console", steps.getPath(), "CAPTURE=MONITORED",
				"log=" + new File(tmp.getRoot(), "u.log"), "progressMessage=CommonSetup.showProgressMessage"},
				new ByteArrayInputStream(new byte[0]), new PrintStream(uninstallOutput));
		assertEquals("uninstalled", CaptureAction.values.get("MONITORED"));
		assertTrue(uninstallOutput.toString(), uninstallOutput.toString().contains("Installing {0}..."));
		for (Window w : Window.getWindows()) {
			// A MonitorDialog may exist but must never have been made displayable in console mode.
			assertFalse("no dialog in console mode", w instanceof MonitorDialog && w.isDisplayable());
		}
	}

	@Test
	public void aMonitoredActionShowsItsDialogInSwingAndClosesIt() throws Exception {
		Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		assertEquals(0, launch("swing", "action " + ProductPlugins.Monitored.class.getName() + "\n", "",
				"CAPTURE=MONITORED", "progressMessage=CommonSetup.showProgressMessage"));
		assertEquals("installed", CaptureAction.values.get("MONITORED"));
		for (Window w : Window.getWindows()) {
			assertFalse("the dialog is closed", w instanceof MonitorDialog && w.isShowing());
		}
	}

	@Test
	public void aProgressBarWithoutTimeEndsWhenFinished() throws Exception {
		// The bar runs as a thread of its own, which is why it is joined. After finish it must
		// stop within 2 s even though no time was given.
		ConsoleProgressBar bar = new ConsoleProgressBar(new ConsoleUtilsAdapter());
		bar.showProcess(0, 0, 100);
		bar.finish();
		bar.join(2000);
		assertFalse(bar.isAlive());
	}

	@Test
	public void aProductSetupRunsReportsProgressMasksItsResponseFileAndGivesItsExitValue() throws Exception {
		File rsp = tmp.newFile("product.rsp");
		// setup.sh exits 9 unless its argument still contains DB_PASSWORD=secret, so masking must
		// happen only after the setup has read the file. It sleeps 6 s so progress is reported
		// while it runs, then exits with 3.
		Files.write(rsp.toPath(), "LICENSE_ACCEPTED=true\nDB_PASSWORD=secret\n".getBytes());
		File setup = tmp.newFile("setup.sh");
		Files.write(setup.toPath(), "#!/bin/sh\ngrep -q DB_PASSWORD=secret \"$1\" || exit 9\nsleep 6\nexit 3\n".getBytes());
		setup.setExecutable(true);
		assertEquals(0, launch("console", "action " + ProductPlugins.Setup.class.getName() + "\n", "",
				"CAPTURE=SETUP_EXIT", "SETUP=" + setup, "RSP=" + rsp));
		assertEquals("3", CaptureAction.values.get("SETUP_EXIT"));
		assertTrue(output, output.contains("Installing Product... 0%"));
		assertTrue(output, output.contains("Installing Product... 100%"));
		// Only the password value is masked; the other lines keep their order and text.
		assertEquals(Arrays.asList("LICENSE_ACCEPTED=true", "DB_PASSWORD=XXXXXXXX"), Files.readAllLines(rsp.toPath()));
		File notExecutable = tmp.newFile("setup.txt");
		// In silent mode, a setup file that is not executable, with a response file in a folder
		// that does not exist, makes the launch return 1.
		assertEquals("a setup that cannot start stays fatal", 1, launch("silent", "action " + ProductPlugins.Setup.class.getName()
				+ "\n", "", "SETUP=" + notExecutable, "RSP=" + new File(tmp.getRoot(), "none/product.rsp")));
	}

	@Test
	public void aCommandsOutputAndExitCodeArePublished() throws Exception {
		assertEquals(0, launch("silent", "action " + ProductPlugins.Exec.class.getName() + "\n", "",
				"CAPTURE=CC_STD_OUT,CC_STD_ERR,CC_EXIT_CODE"));
		// The command's exit code of 5 is published as a variable rather than failing the launch,
		// which returns 0.
		assertEquals("5", CaptureAction.values.get("CC_EXIT_CODE"));
		assertEquals("oops\n", CaptureAction.values.get("CC_STD_ERR"));
		// Only the end of the 3000 lines is checked, to show the whole stdout was kept.
		assertTrue(CaptureAction.values.get("CC_STD_OUT").endsWith("2999\n3000\n"));
		ProductPlugins.Exec first = new ProductPlugins.Exec();
		// Setting a command on a second instance must leave the first instance's command
		// unchanged.
		new com.ibm.ds.ia.install.util.action.EnhancedExecuteTargetFile().setCmdToExec(new String[] {"true"});
		assertEquals("each action keeps its command", "/bin/sh", first.getCmdToExec()[0]);
	}
}
