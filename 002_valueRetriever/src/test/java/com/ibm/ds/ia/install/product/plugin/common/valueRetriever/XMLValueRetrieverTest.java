/*
 * Runs XMLValueRetriever through Launcher.run in silent mode. Variables name the XML file, the
 * node and the attribute, and CaptureAction records the resulting variables. setUp writes a
 * one-element server.xml and a step file in which a capture step sits on both sides of the
 * retriever, so the capture runs after the retriever whichever direction the steps are run.
 * install is checked for the value and for each failure code, and uninstall for its value and
 * failure result.
 */
package com.ibm.ds.ia.install.product.plugin.common.valueRetriever;

import static org.junit.Assert.assertEquals;

import com.ibm.ds.ia.install.productSpecific.activationTool.CaptureAction;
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
 * XMLValueRetriever run by the launcher, in the install and the uninstall phase, on XML files
 * made for the test.
 */
public class XMLValueRetrieverTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File xml;

	private File steps;

	@Before
	public void setUp() throws Exception {
		xml = tmp.newFile("server.xml");
		// The single server element carries name="db" and port="50000", which the tests look up.
		Files.write(xml.toPath(), "<config><server name='db' port='50000'/></config>".getBytes());
		steps = tmp.newFile("steps.txt");
		String retriever = "action " + XMLValueRetriever.class.getName() + "\n";
		String capture = "action " + CaptureAction.class.getName() + "\n";
		// the uninstaller runs the actions in reverse order, so the capture comes last either way
		Files.write(steps.toPath(), (capture + retriever + capture).getBytes());
		// CaptureAction.values is static; clearing it keeps results from crossing between tests.
		CaptureAction.values = null;
	}

	private void run(boolean uninstall, String file, String node, String name) {
		// NAME_TO_SEARCH is given as $ATTRIBUTE$, and the tests expect it to resolve to the
		// ATTRIBUTE value. Install stores the result in the variable named by
		// VALUE_RETRIEVED_VARIABLE_NAME, here PORT.
		String[] args = {"silent", steps.getPath(), "XML_FILE_LOCATION=" + file, "NODE_TO_SEARCH=" + node,
				"NAME_TO_SEARCH=$ATTRIBUTE$", "ATTRIBUTE=" + name, "VALUE_RETRIEVED_VARIABLE_NAME=PORT",
				"CAPTURE=PORT,PLUGIN_RC,VALUE_RETRIEVED"};
		if (uninstall) {
			// The -uninstall flag goes first, ahead of the mode.
			String[] all = new String[args.length + 1];
			all[0] = "-uninstall";
			System.arraycopy(args, 0, all, 1, args.length);
			args = all;
		}
		// Status 0 is required even when the lookup fails, so failures are seen only through
		// PLUGIN_RC.
		assertEquals(0, Launcher.run(args, new ByteArrayInputStream(new byte[0]),
				new PrintStream(new ByteArrayOutputStream())));
	}

	private String code(String file, String node, String name) {
		run(false, file, node, name);
		return CaptureAction.values.get("PLUGIN_RC");
	}

	@Test
	public void installSetsTheNamedVariableToTheAttribute() {
		run(false, xml.getPath(), "server", "port");
		assertEquals("50000", CaptureAction.values.get("PORT"));
		assertEquals("SUCCESSFUL", CaptureAction.values.get("PLUGIN_RC"));
	}

	@Test
	public void installGivesTheCodeOfWhatWentWrong() throws Exception {
		File bad = tmp.newFile("bad.xml");
		Files.write(bad.toPath(), "<config>".getBytes());
		// Each case breaks one step. A missing file gives ERROR_TO_READ_FILE, an unclosed
		// "<config>" gives INCORRECT_XML_FORMAT, the invalid path "server[" gives XPATH_ERROR, the
		// absent element client gives NODE_NOT_FOUND, and the absent attribute host gives
		// ATTRIBUTE_NOT_FOUND.
		assertEquals("ERROR_TO_READ_FILE", code(new File(tmp.getRoot(), "missing.xml").getPath(), "server", "port"));
		assertEquals("INCORRECT_XML_FORMAT", code(bad.getPath(), "server", "port"));
		assertEquals("XPATH_ERROR", code(xml.getPath(), "server[", "port"));
		assertEquals("NODE_NOT_FOUND", code(xml.getPath(), "client", "port"));
		assertEquals("ATTRIBUTE_NOT_FOUND", code(xml.getPath(), "server", "host"));
		// After the last failure, PORT is captured as an empty string.
		assertEquals("", CaptureAction.values.get("PORT"));
	}

	@Test
	public void uninstallSetsValueRetrievedOrFailure() {
		// On uninstall the value goes to VALUE_RETRIEVED rather than to PORT.
		run(true, xml.getPath(), "server", "name");
		assertEquals("db", CaptureAction.values.get("VALUE_RETRIEVED"));
		assertEquals("SUCCESSFUL", CaptureAction.values.get("PLUGIN_RC"));
		run(true, xml.getPath(), "server", "host");
		// A failed uninstall lookup leaves VALUE_RETRIEVED empty and reports FAILURE rather than a
		// specific code.
		assertEquals("", CaptureAction.values.get("VALUE_RETRIEVED"));
		assertEquals("FAILURE", CaptureAction.values.get("PLUGIN_RC"));
	}
}
