/*
 * Tests the Linux prerequisite checks. Each test writes a small prereq XML, builds a
 * LinuxPrereqCheckPlugin from it, and reads getFlag and the failure message. The version and
 * architecture helpers, ExecEngine process runs, XMLUtils and ArrayUtils are covered as well.
 * setUp sets Messages to English because the failure texts are compared in English, and it reads
 * this machine's architecture so that the passing cases can list it.
 */
package com.ibm.ds.ia.install.util.prereq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.prereq.osprereq.LinuxPrereqCheckPlugin;
import com.ibm.ds.ia.install.util.prereq.osprereq.tools.APrereqCheckingOption;
import com.ibm.ds.ia.install.util.prereq.osprereq.tools.CheckingArch;
import com.ibm.ds.ia.install.util.prereq.osprereq.tools.CheckingOSVersion;

import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Node;

/** The operating-system prerequisite checks on prereq XML made for each test, on this Linux machine. */
public class PrereqTest {

	/**
	 * Package prefix for the check classes named in the XML class attributes.
	 */
	private static final String TOOLS = "com.ibm.ds.ia.install.util.prereq.osprereq.tools.";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String arch;

	@Before
	public void setUp() {
		Messages.init("en");
		arch = CheckingArch.getArchitecture();
	}

	/**
	 * Builds XML with an empty privilegeprereqs section and one osprereqs platform holding a
	 * CheckingOSName prereq for os. params come in triples of name, check-class simple name and
	 * value, with < and > escaped for the attribute; for example "arch", "CheckingArch", "x86_64"
	 * gives one arch param checked by CheckingArch.
	 */
	private LinuxPrereqCheckPlugin plugin(String platform, String os, String... params) throws Throwable {
		StringBuilder xml = new StringBuilder("<root><prereqs id=\"privilegeprereqs\"/><prereqs id=\"osprereqs\">");
		xml.append("<platform id=\"").append(platform).append("\"><prereq id=\"").append(os)
				.append("\" class=\"").append(TOOLS).append("CheckingOSName\">");
		// params.length must be a multiple of 3, or params[i + 1] and params[i + 2] run past the
		// end.
		for (int i = 0; i < params.length; i += 3) {
			xml.append("<param name=\"").append(params[i]).append("\" class=\"").append(TOOLS).append(params[i + 1])
					.append("\" value=\"").append(params[i + 2].replace(">", "&gt;").replace("<", "&lt;")).append("\"/>");
		}
		xml.append("</prereq></platform></prereqs></root>");
		File file = tmp.newFile();
		Files.write(file.toPath(), xml.toString().getBytes());
		// Each call writes a new temporary file, and the plug-in reads the path it is given.
		return new LinuxPrereqCheckPlugin(file.getPath());
	}

	@Test
	public void aMatchingPrereqPasses() throws Throwable {
		// The lowercase os name "linux" passes too, and the ";"-separated arch list only needs to
		// contain this machine's architecture.
		LinuxPrereqCheckPlugin plugin = plugin("LINUX", "linux", "arch", "CheckingArch", "sparc;" + arch);
		assertTrue(plugin.getFlag());
		assertEquals("", plugin.getPrereqFailureMessage(false));
		// Building a second plug-in from AIX-only XML must leave the first plug-in's result
		// unchanged.
		plugin("AIX", "AIX");
		assertTrue("each plug-in reads its own XML", plugin.getFlag());
	}

	@Test
	public void aWrongArchitectureNamesTheSupportedOnes() throws Throwable {
		// The text after "|" is the display form, so the message lists "SPARC, PPC 64" rather than
		// the raw names.
		LinuxPrereqCheckPlugin plugin = plugin("LINUX", "Linux", "arch", "CheckingArch", "sparc;ppc64|SPARC;PPC 64");
		assertFalse(plugin.getFlag());
		String message = plugin.getPrereqFailureMessage(false);
		assertTrue(message, message.contains("The architecture " + arch + " of Linux is not supported"));
		assertTrue(message, message.contains("<li>SPARC, PPC 64</li>"));
	}

	@Test
	public void aVersionOutsideTheRangeNamesTheSupportedOne() throws Throwable {
		LinuxPrereqCheckPlugin plugin = plugin("LINUX", "Linux", "arch", "CheckingArch", arch,
				"version", "CheckingOSVersion", ">=1.0;<1.5");
		assertFalse(plugin.getFlag());
		assertTrue(plugin.getPrereqFailureMessage(false).contains("<li>version 1.0</li>"));
	}

	@Test
	public void otherSystemsAndMissingPlatformsAreReported() throws Throwable {
		// An OS name that does not match this system fails and is named in the message.
		LinuxPrereqCheckPlugin other = plugin("LINUX", "Red Hat Enterprise Linux");
		assertFalse(other.getFlag());
		assertTrue(other.getPrereqFailureMessage(false).contains("<li>Red Hat Enterprise Linux</li>"));
		// With no LINUX platform in the XML, the message says the prerequisites are not defined.
		LinuxPrereqCheckPlugin missing = plugin("AIX", "AIX");
		assertFalse(missing.getFlag());
		assertEquals("The prerequisites for Linux are not defined.", missing.getPrereqFailureMessage(false));
		// A patch check on a package that is not installed; the message lists the second and third
		// fields of the value.
		LinuxPrereqCheckPlugin patch = plugin("LINUX", "Linux", "patch", "CheckingOSPatch", "no-such-rpm;1.0;no-such-rpm 1.0");
		assertFalse(patch.getFlag());
		assertTrue(patch.getPrereqFailureMessage(false).contains("<li>1.0 no-such-rpm 1.0</li>"));
	}

	@Test
	public void versionRules() {
		// Parts compare as numbers, so 10 > 9 makes 5.10 newer than 5.9. Missing parts count as 0,
		// so 5.1 equals 5.1.0, and 4 < 5 settles the last case at the first part.
		assertEquals(1, APrereqCheckingOption.compareVersions("5.10", "5.9"));
		assertEquals(0, APrereqCheckingOption.compareVersions("5.1", "5.1.0"));
		assertEquals(-1, APrereqCheckingOption.compareVersions("4", "5.0.1"));
		// The version shown is the number after the first ">=", unless "|" supplies display text.
		assertEquals("5.1", CheckingOSVersion.getSupportedVersionNumber(">=5.1;<6.1"));
		assertEquals("Five", CheckingOSVersion.getSupportedVersionNumber(">=5|Five"));
		// Architectures use the same "raw|display" form.
		assertEquals("x86, x64", CheckingArch.getDisplayedSupportedArchitecture("i386;x86_64|x86, x64"));
		// A value with no comparison operator fails the check.
		assertFalse("an operator is needed", new CheckingOSVersion().check("1.0"));
	}

	@Test
	public void processesGiveOutputAndExitCodeAndAreEndedAtTheirTimeOut() throws Exception {
		ExecEngine engine = new ExecEngine();
		// executeIncomingArguments returns the exit code, here 3, within a 10 s timeout; 5000
		// lines check that stdout is read to the end next to stderr.
		assertEquals(3, engine.executeIncomingArguments(new String[] {"sh", "-c", "seq 1 5000; echo err >&2; exit 3"}, 10000));
		assertTrue(engine.getProcessStdOut().endsWith("4999\n5000\n"));
		assertEquals("err\n", engine.getProcessStdErr());
		assertEquals(3, engine.getProcessRetCode());
		long start = System.currentTimeMillis();
		// sleep 30 with a 300 ms timeout must come back non-zero well within 10 s, so the process
		// is ended at its timeout.
		assertTrue(engine.executeIncomingArguments(new String[] {"sleep", "30"}, 300) != 0);
		assertTrue(System.currentTimeMillis() - start < 10000);
		// A program that cannot be started gives -1.
		assertEquals(-1, engine.executeIncomingArguments(new String[] {"/no/such/program"}, 1000));
		File touched = new File(tmp.getRoot(), "touched");
		// The async run returns at once. In sh -c, "$0" is the first argument after the script,
		// the touched path, and the file is created after 100000 lines are written.
		new ExecEngine().executeIncomingArgumentsAsync(new String[] {"sh", "-c", "seq 1 100000; touch \"$0\"", touched.getPath()});
		for (int i = 0; i < 100 && !touched.exists(); i++) {
			Thread.sleep(50);
		}
		assertTrue(touched.exists());
		// Waits up to 5 s for every StreamCollectionThread to end after the async process has
		// finished.
		boolean collecting = true;
		for (int i = 0; i < 100 && collecting; i++) {
			Thread.sleep(50);
			collecting = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof StreamCollectionThread);
		}
		assertFalse("the async collectors end with their streams", collecting);
	}

	@Test
	public void xmlNodesAndArrays() throws Throwable {
		Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new java.io.ByteArrayInputStream("<r><a i='1'/><b/><a i='2'><a/></a></r>".getBytes()))
				.getDocumentElement();
		XMLUtils xml = new XMLUtils(root);
		// The first a child in document order is the one with i='1'.
		assertEquals("1", ((org.w3c.dom.Element) xml.getFirstMatchingNode("a")).getAttribute("i"));
		// There are three a elements but only two direct children named a, so the nested one is
		// not counted.
		assertEquals(2, xml.getAllMatchingNodes("a").size());
		assertNull(xml.getFirstMatchingNode("c"));
		String[] dest = new String[4];
		// Copies the source into dest from index 1 on; the other slots stay null.
		ArrayUtils.appendArray(dest, new String[] {"x", "y"}, 1);
		assertArrayEquals(new String[] {null, "x", "y", null}, dest);
		int[] copy = new int[2];
		// cloneArray fills the destination it is given.
		ArrayUtils.cloneArray(copy, new int[] {7, 8});
		assertArrayEquals(new int[] {7, 8}, copy);
		// join puts the separator only between elements.
		assertEquals("1-2-3", ArrayUtils.join("-", new int[] {1, 2, 3}));
	}
}
