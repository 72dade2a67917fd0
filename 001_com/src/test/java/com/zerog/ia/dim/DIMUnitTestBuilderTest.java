/*
 * Tests DIMUnitTestBuilder through its static run(args). The run helper captures stderr during the
 * call and returns the status with that text appended, so "1ERROR: ..." means status 1 followed by
 * the message. dim writes each DIM file into the temporary folder. One test builds a project from
 * two DIM files and checks the generated iap_xml. The other checks that missing options or a bad
 * DIM file give status 1 with the usage text and create no project folder.
 */
package com.zerog.ia.dim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The DIM unit-test project builder, run through run(args) as main runs it. */
public class DIMUnitTestBuilderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String dim(String file, String content) throws Exception {
		File f = tmp.newFile(file);
		Files.write(f.toPath(), content.getBytes("UTF-8"));
		return f.getPath();
	}

	/** Runs the builder and returns its status followed by what it printed on stderr. */
	private String run(String... args) {
		// System.err is restored in finally, even when run throws, so later tests do not write
		// into a dead buffer.
		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setErr(new PrintStream(captured, true));
		try {
			// A successful run with nothing printed gives exactly "0", as
			// buildsProjectLoadingBothDimsInOrder expects.
			return DIMUnitTestBuilder.run(args) + captured.toString();
		} finally {
			System.setErr(err);
		}
	}

	@Test
	public void buildsProjectLoadingBothDimsInOrder() throws Exception {
		File out = new File(tmp.getRoot(), "project");
		String a = dim("a.dim", "<dim name=\"alpha.dim\"/>");
		String b = dim("b.dim", "<dim name=\"beta.dim\"/>");

		assertEquals("0", run("-o", out.getPath(), "-f", a, b));
		String project = new String(Files.readAllBytes(new File(out, "DimUnitTest.iap_xml").toPath()), "UTF-8");
		// The builder must report that it is no longer running once run has returned.
		assertFalse(DIMUnitTestBuilder.isRunning());
		// The DIM references appear in the same order as the files after -f: alpha before beta.
		assertTrue(project, project.indexOf("DIMReference name=\"alpha.dim\"") < project.indexOf("DIMReference name=\"beta.dim\""));
		// Each DIM becomes "<b>DIM:</b> name<br>", with the HTML escaped inside the XML attribute.
		assertTrue(project, project.contains("name=\"$DIM_LIST$\" value=\"&lt;b&gt;DIM:&lt;/b&gt; alpha.dim&lt;br&gt;&lt;b&gt;DIM:&lt;/b&gt; beta.dim&lt;br&gt;\""));
		assertTrue(project, project.contains("<DisplayScrollingMessage labelIndex=\"0\" labelOption=\"2\" title=\"Introduction\""));
		assertTrue(project, project.contains("<InstallSummary labelIndex=\"2\" title="));
		assertTrue(project, project.contains("installProgressLabelIndex=\"3\""));
		assertTrue(project, project.contains("<InstallComplete labelIndex=\"4\""));
		assertTrue(project, project.contains("title=\"Uninstall DIM Unit Test\""));
		assertTrue(project, project.contains("installerTitle=\"DIM Unit Test Installer\""));
		assertTrue(project, project.contains("<BuildSettings web=\"true\" pureJava=\"true\"/>"));
	}

	@Test
	public void refusesMissingOptionsAndUnreadableDims() throws Exception {
		String a = dim("a.dim", "<dim name=\"alpha.dim\"/>");
		String usage = "USAGE: <command> -o <projectPath> -f <dimFile1> ... <dimFileN>";
		File out = new File(tmp.getRoot(), "bad");

		String missingOutput = run("-f", a);
		// Without -o, the status is 1 and the message names the missing -o option before the usage
		// line.
		assertTrue(missingOutput, missingOutput.startsWith("1") && missingOutput.contains("-o") && missingOutput.contains(usage));
		String missingList = run("-o", out.getPath(), "-f");
		assertTrue(missingList, missingList.startsWith("1ERROR: Missing the list of DIM files"));
		assertTrue(missingList, missingList.contains(usage));
		// A dim element with no name attribute counts as unparsable.
		String malformed = run("-o", out.getPath(), "-f", a, dim("bad.dim", "<dim/>"));
		assertTrue(malformed, malformed.startsWith("1ERROR: Unable to parse DIM file") && malformed.contains(usage));
		// None of the three failing runs may create the output folder.
		assertFalse(out.exists());
	}
}
