/*
 * Each test launches the tool in a child JVM with the test's class path, writes the user's answers
 * to its standard input, and checks the exit code, the combined output and the files left behind.
 * Console input is one answer per line: the first number picks the operation (1 activate, 2
 * deactivate, 3 list, as the tests use them), and an empty line presses Enter. The child runs in
 * launchDir, which is where the silent list writes features.txt and which sits inside the product
 * in bundled mode.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ds.ia.install.productSpecific.activationTool.util.JarFileHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The activation tool run by the launcher in its own process, as a user starts it, with the
 * example step file.
 */
public class ActivationToolTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File product;

	private File launchDir;

	private String output;

	/** A product directory with the priced feature active, as its validation commands check it. */
	@Before
	public void setUp() throws Exception {
		product = tmp.newFolder("product");
		new File(product, "pureQuery/license").mkdirs();
		new File(product, "pureQuery/pq22.ver").createNewFile();
		Files.write(new File(product, "pureQuery/license/pq_priced.lic").toPath(), "lic".getBytes());
		jar(new File(product, "pureQuery/pdq.jar"), "com/ibm/pdq/license/pdq_priced.properties");
		launchDir = tmp.newFolder("launch");
	}

	/**
	 * Writes a jar with a manifest and one entry of fixed text; setUp uses it for the priced entry
	 * in pdq.jar, and the kit tests use it for a kit holding only a license file name.
	 */
	static void jar(File file, String entry) throws Exception {
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file), new Manifest())) {
			out.putNextEntry(new JarEntry(entry));
			out.write("not a key".getBytes());
		}
	}

	/**
	 * The variables come as further NAME=VALUE arguments after the fixed ones; the log goes to
	 * tool.log in the temporary root, and user.home points there too.
	 */
	private int launch(String mode, String input, String... variables) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Duser.home=" + tmp.getRoot(), "-cp", System.getProperty("java.class.path"),
				"com.zerog.ia.api.pub.Launcher", mode, new File("../examples/activationTool.steps").getAbsolutePath(),
				"log=" + new File(tmp.getRoot(), "tool.log"), "USER_INSTALL_DIR=" + new File(tmp.getRoot(), "inst")));
		command.addAll(Arrays.asList(variables));
		// Merging standard error into standard output leaves one stream to read, so the child
		// cannot stall on an unread error pipe.
		Process process = new ProcessBuilder(command).directory(launchDir).redirectErrorStream(true).start();
		// Closing standard input after the answers marks the end of input; a prompt left without
		// an answer meets that end, which the kit test relies on.
		try (OutputStream in = process.getOutputStream()) {
			in.write(input.getBytes());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// All output is read before waitFor, so the child never blocks writing to a full pipe.
		try (InputStream stream = process.getInputStream()) {
			stream.transferTo(out);
		}
		output = out.toString();
		return process.waitFor();
	}

	/**
	 * The limit -1 keeps trailing empty pieces, so the number of pieces minus one counts the
	 * occurrences: count("aXbX", "X") splits into "a", "b", "" and gives 2.
	 */
	private static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void silentListWritesTheActiveFeatures() throws Exception {
		assertEquals(0, launch("silent", "", "AMPED_ACTION=List", "PRODUCT_LOCATION=" + product));
		List<String> lines = Files.readAllLines(new File(launchDir, "features.txt").toPath());
		assertEquals(Arrays.asList("The active priced features of the installation " + product + ":", "pureQuery"), lines);
	}

	@Test
	public void consoleListPrintsTheActiveFeatures() throws Exception {
		assertEquals(0, launch("console", "3\n" + product + "\n\n"));
		assertTrue(output, output.contains("    - pureQuery"));
	}

	@Test
	public void consoleDeactivationRemovesWhatItsCommandsRemove() throws Exception {
		assertEquals(0, launch("console", "2\n" + product + "\n\n\n\n"));
		assertTrue(output, output.contains("Review the following before deactivating."));
		assertTrue(output, output.contains("The priced feature pureQuery has been deactivated."));
		assertFalse(new File(product, "pureQuery/license").exists());
		assertFalse(new JarFileHandler().checkFileInJar(new File(product, "pureQuery/pdq.jar").getPath(),
				"com/ibm/pdq/license/pdq_priced.properties"));
	}

	@Test
	public void deactivationWithoutActiveFeaturesGoesBackToTheIntroduction() throws Exception {
		new File(product, "pureQuery/license/pq_priced.lic").delete();
		// With the license file gone no feature validates, so deactivation goes back to the
		// introduction, where 3 starts a list; the operation prompt is therefore shown twice.
		assertEquals(0, launch("console", "2\n" + product + "\n\n3\n\n\n"));
		assertTrue(output, output.contains("The installation (" + product + ") has no active priced feature"));
		assertEquals(2, count(output, "ENTER THE NUMBER OF THE OPERATION"));
	}

	@Test
	public void aWrongProductDirectoryReturnsToTheLocationStep() throws Exception {
		// launchDir holds no product, so after the message and an Enter the location step comes
		// back with its default path, and the product path typed next is accepted.
		assertEquals(0, launch("console", "3\n" + launchDir + "\n\n" + product + "\n\n"));
		assertTrue(output, output.contains("The directory (" + launchDir + ") is not a valid installation"));
		assertTrue("the default from InitParametersAction", output.contains("IBM/Optim_pureQueryRuntime"));
		assertTrue(output, output.contains("    - pureQuery"));
	}

	@Test
	public void aKitThatDoesNotMatchIsRefusedAndTheKitStepComesBack() throws Exception {
		File kit = new File(tmp.getRoot(), "kit.jar");
		jar(kit, "pq_priced.lic");
		// The kit holds only pq_priced.lic; after it is refused, the second kit prompt finds no
		// more input, and the run ends with 1.
		assertEquals("the input ends at the second kit prompt", 1, launch("console", "1\n" + product + "\n" + kit + "\n\n"));
		assertTrue(output, output.contains("The activation kit (" + kit + ") does not activate any priced feature"));
		assertEquals(2, count(output, "ENTER THE PATH OF THE ACTIVATION KIT"));
	}

	@Test
	public void silentActivationWithAWrongKitAborts() throws Exception {
		File kit = new File(tmp.getRoot(), "kit.jar");
		jar(kit, "pq_priced.lic");
		// A silent run with a refused kit still exits with 0; only the log shows the refusal and
		// that activation never began.
		assertEquals(0, launch("silent", "", "AMPED_ACTION=Activation", "PRODUCT_LOCATION=" + product,
				"ACTIVATION_KIT_LOCATION=" + kit));
		File log = new File(tmp.getRoot(), "tool.log");
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("Activation kit is not valid"));
		assertFalse("ActivationAction did not run", new String(Files.readAllBytes(log.toPath())).contains("Activation Begin"));
	}

	@Test
	public void bundledModeTakesTheProductAroundTheToolAndSkipsTheLocationStep() throws Exception {
		// The launch directory sits inside the product, and the list names that product although
		// no path is typed.
		launchDir = new File(product, "activationTool");
		launchDir.mkdir();
		assertEquals(0, launch("console", "3\n\n"));
		assertFalse(output, output.contains("ENTER AN ABSOLUTE PATH"));
		assertTrue(output, output.contains("The active priced features of the installation " + product));
	}
}
