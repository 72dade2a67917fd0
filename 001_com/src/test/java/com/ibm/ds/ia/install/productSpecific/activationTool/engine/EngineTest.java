/*
 * Builds engine XML in memory, with the installation, tool and kit paths set on the parser, and
 * checks each command type and the Engine's list, deactivation and activation results on a
 * temporary product. run() puts the given commands into one section of a single feature "f" and
 * performs them. engine() builds two features, "one" and "two", each counted active when a file of
 * its name exists in the product. JarFileHandler and ActivationToolKit are also exercised
 * directly.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ds.ia.install.productSpecific.activationTool.command.Command;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.JarFileHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The engine's commands as the XML parser builds them, and the engine's list, deactivation and
 * activation outcomes, on engine XML written for the test.
 */
public class EngineTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File product;

	private File tool;

	private File jar;

	@Before
	public void setUp() throws Exception {
		System.setProperty("user.home", tmp.newFolder("home").getPath());
		// The "$" in the product folder name checks that the installation path goes into commands
		// without its characters being read specially.
		product = tmp.newFolder("pro$duct");
		tool = tmp.newFolder("tool");
		// tool/a.txt, holding "new", is the source that add_file copies; lib.jar starts with
		// keep.txt so the jar tests can check that other entries survive.
		Files.write(new File(tool, "a.txt").toPath(), "new".getBytes());
		jar = new File(product, "lib.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry("keep.txt"));
			out.write("keep".getBytes());
		}
	}

	private ActivationEngineXMLPasrer parser(String features) {
		String xml = "<features>" + features + "</features>";
		ActivationEngineXMLPasrer parser = new ActivationEngineXMLPasrer(new ByteArrayInputStream(xml.getBytes()));
		parser.setINSTALLATION_DIR_VALUE(product.getPath());
		parser.setACTIVATION_TOOL_VALUE(tool.getPath());
		parser.setACTVIATION_KIT_VALUE(new File(tmp.getRoot(), "kit").getPath());
		return parser;
	}

	/** Runs the commands of one section of a one-feature document; true when all succeed. */
	private boolean run(String section, String commands) {
		String feature = "<feature name='f' id='f1'><definition><file name='a.txt' location='$ACTIVATION_TOOL$'/>"
				+ "<file name='pdq_priced.properties' location='data/'/></definition>"
				+ "<activation/><deactivation/><validation/></feature>";
		// Replacing the empty section tag with a filled one keeps the other sections empty; any
		// section other than activation is read as the validator commands.
		PricedFeature f = parser(feature.replace("<" + section + "/>",
				"<" + section + ">" + commands + "</" + section + ">")).parse().get(0);
		List<Command> list = "activation".equals(section) ? f.getActivationCommands() : f.getValidatorCommands();
		boolean ok = true;
		for (Command c : list) {
			// &= does not short-circuit, so every command runs even after one fails, and the
			// result is true only if all succeed.
			ok &= c.perform().getResult();
		}
		return ok;
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(product, name).toPath()));
	}

	@Test
	public void addFileCopiesOnlyWhenMissingOrOverwrite() throws Exception {
		Files.write(new File(product, "a.txt").toPath(), "old".getBytes());
		// Without options an existing destination keeps its content; overwrite replaces it.
		// pdq_priced.properties, defined at data/, is found on the class path.
		assertTrue(run("activation", "<add_file name='a.txt' destination='$INSTALLATION_DIR$/a.txt'/>"));
		assertEquals("old", read("a.txt"));
		assertTrue(run("activation", "<add_file name='a.txt' destination='$INSTALLATION_DIR$/a.txt' options='overwrite'/>"));
		assertEquals("new", read("a.txt"));
		assertTrue(run("activation", "<add_file name='pdq_priced.properties' destination='$INSTALLATION_DIR$/p'/>"));
		assertTrue("read from the class path", read("p").contains("pricedFeature"));
	}

	@Test
	public void directoryAndFileCommandsFollowTheirOptions() throws Exception {
		File dir = new File(product, "d");
		assertTrue(run("activation", "<add_dir name='$INSTALLATION_DIR$/d'/>"));
		new File(dir, "x").createNewFile();
		assertTrue(run("activation", "<add_dir name='$INSTALLATION_DIR$/d' options='if_not_exist'/>"));
		// add_dir succeeds on a directory it can make or, with if_not_exist, on one that exists;
		// making the non-empty directory again fails.
		assertFalse("a non-empty directory is not made again", run("activation", "<add_dir name='$INSTALLATION_DIR$/d'/>"));
		assertTrue(run("validation", "<check_file name='$INSTALLATION_DIR$/d/x' type='exists'/>"));
		// As asserted, remove_file and remove_dir report success here only with if_exist, which
		// then removes the target.
		assertFalse(run("activation", "<remove_file name='$INSTALLATION_DIR$/d/x'/>"));
		assertTrue(run("activation", "<remove_file name='$INSTALLATION_DIR$/d/x' options='if_exist'/>"));
		assertFalse(run("validation", "<check_file name='$INSTALLATION_DIR$/d/x' type='exists'/>"));
		assertFalse(run("activation", "<remove_dir name='$INSTALLATION_DIR$/d'/>"));
		assertTrue(run("activation", "<remove_dir name='$INSTALLATION_DIR$/d' options='if_exist'/>"));
		assertFalse(dir.exists());
	}

	@Test
	public void jarCommandsAddCheckAndRemoveEntries() {
		// The check names the entry with backslashes while add_file_to_jar writes it with slashes;
		// after the add the check finds it, so both separators name the same entry.
		String check = "<check_file_in_jar name='a\\b\\a.txt' jar='$INSTALLATION_DIR$/lib.jar' type='exists'/>";
		assertFalse(run("validation", check));
		assertTrue(run("activation", "<add_file_to_jar name='a.txt' jar='$INSTALLATION_DIR$/lib.jar' destination='a/b/a.txt'/>"));
		assertTrue(run("validation", check));
		assertFalse(run("activation", "<remove_file_from_jar name='a/b/a.txt' jar='$INSTALLATION_DIR$/lib.jar'/>"));
		assertTrue(run("activation", "<remove_file_from_jar name='a/b/a.txt' jar='$INSTALLATION_DIR$/lib.jar' options='if_exist'/>"));
		assertFalse(run("validation", check));
		assertTrue("other entries stay", new JarFileHandler().checkFileInJar(jar.getPath(), "keep.txt"));
	}

	@Test
	public void filesAddedToAJarLandUnderTheirFolderAndAFailedAddKeepsTheJar() {
		JarFileHandler handler = new JarFileHandler();
		// A folder given without a trailing slash still gets one, so a.txt lands at x/y/a.txt.
		handler.addJarFiles(jar.getPath(), new String[] {new File(tool, "a.txt").getPath()}, new String[] {"x/y"});
		assertTrue(handler.checkFileInJar(jar.getPath(), "x/y/a.txt"));
		// none.txt does not exist; the add leaves no entry for it, and the jar keeps keep.txt.
		handler.addJarFiles(jar.getPath(), new String[] {new File(tool, "none.txt").getPath()}, new String[] {"x/"});
		assertFalse("an unreadable file adds no empty entry", handler.checkFileInJar(jar.getPath(), "x/none.txt"));
		assertTrue(handler.checkFileInJar(jar.getPath(), "keep.txt"));
	}

	/**
	 * Extracts the same kit twice; the second extraction must finish within the timeout and still
	 * find t.lum.
	 */
	@Test(timeout = 20000)
	public void aSecondToolKitIsExtractedOverTheFirst() throws Exception {
		File zip = new File(tmp.getRoot(), "kit.zip");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new JarEntry("t.lum"));
			out.write("t".getBytes());
		}
		new ActivationToolKit(zip);
		assertEquals("t.lum", new ActivationToolKit(zip).getLumFile().getName());
	}

	@Test
	public void pathsAreSubstitutedLiterally() {
		ActivationEngineXMLPasrer parser = parser("<feature name='f' id='f1'><definition>"
				+ "<key identifier='size=1' location='$INSTALLATION_DIR$' name='k'/></definition>"
				+ "<activation/><deactivation/><validation/></feature>");
		// Backslashes and "$" in the value are kept verbatim in the key's location.
		parser.setINSTALLATION_DIR_VALUE("C:\\Program Files\\$x");
		assertEquals("C:\\Program Files\\$x", parser.parse().get(0).getKeyFile().get("location"));
	}

	/**
	 * Feature one (id 1) deactivates by removing the file "one" if present, and feature two (id 2)
	 * has no deactivation commands. Both keys are named k at the kit path, with identifiers size=7
	 * and size=9.
	 */
	private Engine engine() {
		String validation = "<validation><check_file name='$INSTALLATION_DIR$/%s' type='exists'/></validation>";
		return new Engine(parser("<feature name='one' id='1'><definition><key identifier='size=7' location='$ACTIVATION_KIT$' name='k'/></definition>"
				+ "<activation/><deactivation><remove_file name='$INSTALLATION_DIR$/one' options='if_exist'/></deactivation>"
				+ String.format(validation, "one") + "</feature>"
				+ "<feature name='two' id='2'><definition><key identifier='size=9' location='$ACTIVATION_KIT$' name='k'/></definition><activation/><deactivation/>" + String.format(validation, "two") + "</feature>"));
	}

	@Test
	public void listKeepsTheFeaturesWhoseValidatorsPassAndDeactivationRemovesOne() throws Exception {
		List<PricedFeature> listed = new ArrayList<PricedFeature>();
		// Without either file no feature validates and doList reports false; once "one" exists,
		// the list holds only that feature.
		assertFalse(engine().doList(listed).getResult());
		new File(product, "one").createNewFile();
		assertTrue(engine().doList(listed).getResult());
		assertEquals(1, listed.size());
		assertEquals("one", listed.get(0).getName());
		// An id that no feature has fails; id 1 runs feature one's deactivation, and its file is
		// gone.
		assertFalse("no such feature", engine().doDeactivation("9").getResult());
		assertTrue(engine().doDeactivation("1").getResult());
		assertFalse(new File(product, "one").exists());
	}

	@Test
	public void aKitWithoutTheMatchingKeyActivatesNothing() throws Exception {
		File kit = tmp.newFolder("kit");
		// The kit's k holds "short", which matches neither key as asserted, so no feature is found
		// and activation fails.
		Files.write(new File(kit, "k").toPath(), "short".getBytes());
		Engine engine = engine();
		assertEquals(null, engine.getFeatureFromActivationKit());
		assertFalse(engine.doActivation().getResult());
	}
}
