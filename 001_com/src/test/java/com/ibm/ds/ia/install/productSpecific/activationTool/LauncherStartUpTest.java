/*
 * Runs Launcher.run in the test's own process on a small step file: environment and parameter
 * set-up, the console location step, the location check, a dialog back to that step while the
 * invalid flag is TRUE, and CaptureAction last. CaptureAction.values holds the variables listed in
 * CAPTURE once that final step runs, so each test reads the outcome from it.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.api.pub.Launcher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The activation tool's start-up and product-location check, run through the launcher as the
 * installer host runs them.
 */
public class LauncherStartUpTest {

	private static final String PKG = "com.ibm.ds.ia.install.productSpecific.activationTool.";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File steps;

	private File log;

	private File product;

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void setUp() throws Exception {
		product = tmp.newFolder("product");
		new File(product, "pureQuery").mkdir();
		new File(product, "pureQuery/pq22.ver").createNewFile();
		new File(product, "pureQuery/pdq.jar").createNewFile();
		log = new File(tmp.getRoot(), "tool.log");
		steps = tmp.newFile("steps.txt");
		// The console step carries the label @location, which the dialog line names as the step to
		// return to.
		Files.write(steps.toPath(), ("action " + PKG + "action.InitEnvAction\n"
				+ "action " + PKG + "action.InitParametersAction\n"
				+ "console " + PKG + "plugin.panel.productInstallLocationConsole.ProductInstallLocationConsole @location\n"
				+ "action " + PKG + "action.ProductInstallLocationAction\n"
				+ "dialog location if $INVALID_INSTALL_LOCATION_FLAG$=TRUE\n"
				+ "action " + PKG + "CaptureAction\n").getBytes());
		// values is static and outlives a test; resetting it makes null mean that the capture step
		// did not run.
		CaptureAction.values = null;
	}

	/**
	 * The arguments are the mode, the step file, the log target, the CAPTURE list and
	 * USER_INSTALL_DIR, followed from index 5 by the test's own variables.
	 */
	private int run(String mode, String input, String... variables) {
		String[] args = new String[5 + variables.length];
		args[0] = mode;
		args[1] = steps.getPath();
		args[2] = "log=" + log.getPath();
		args[3] = "CAPTURE=INVALID_INSTALL_LOCATION_FLAG,PRODUCT_LOCATION,RIGHT_NOW,DIALOG_MESSAGE";
		args[4] = "USER_INSTALL_DIR=" + tmp.getRoot();
		System.arraycopy(variables, 0, args, 5, variables.length);
		return Launcher.run(args, new ByteArrayInputStream(input.getBytes()), new PrintStream(out, true));
	}

	@Test
	public void silentRunLogsWhereLogPointsAndAcceptsAProductDirectory() throws Exception {
		assertEquals(0, run("silent", "", "PRODUCT_LOCATION=" + product.getPath()));
		assertEquals("FALSE", CaptureAction.values.get("INVALID_INSTALL_LOCATION_FLAG"));
		// RIGHT_NOW is checked only for being ten digits.
		assertTrue(CaptureAction.values.get("RIGHT_NOW").matches("\\d{10}"));
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("Service system initial complete"));
	}

	@Test
	public void silentRunAbortsOnAWrongProductDirectory() {
		// The run still exits with 0; the abort shows only in values staying null.
		assertEquals(0, run("silent", "", "PRODUCT_LOCATION=" + tmp.getRoot().getPath()));
		assertNull("the steps after the abort did not run", CaptureAction.values);
	}

	@Test
	public void consoleRunReturnsToTheLocationStepAfterAWrongDirectory() {
		// The temporary root is not the product folder built in setUp, so it is refused; the empty
		// line answers the dialog, and the product path is then accepted.
		String input = tmp.getRoot().getPath() + "\n\n" + product.getPath() + "\n";
		assertEquals(0, run("console", input));
		assertEquals("FALSE", CaptureAction.values.get("INVALID_INSTALL_LOCATION_FLAG"));
		assertEquals(product.getPath(), CaptureAction.values.get("PRODUCT_LOCATION"));
		// The captured DIALOG_MESSAGE must have been printed, which shows the dialog reached the
		// console.
		assertTrue(out.toString().contains(CaptureAction.values.get("DIALOG_MESSAGE")));
	}
}
