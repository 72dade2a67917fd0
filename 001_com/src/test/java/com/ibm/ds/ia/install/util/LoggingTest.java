/*
 * Exercises CommonLogger, IALogHandler, IAUnInstallationReporter and Messages with JUnit. Two
 * tests point CommonLogger at a file in a TemporaryFolder and read that file back. One runs
 * InstallLogAction and then CaptureAction in a silent Launcher run and reads the install log the
 * run writes. The last switches Messages between locales. CommonLogger and Messages are set up
 * through static calls, so each test initialises them again, and the Messages test ends by going
 * back to "en".
 */
package com.ibm.ds.ia.install.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.Launcher;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.ia.api.pub.VariableAccess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The file log, the install log, messages and the uninstall reporter. */
public class LoggingTest {

	/**
	 * Gives each test a fresh directory for its log files and step list, removed when the test
	 * ends.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fileLogNamesTheCallerAndLogsTheCause() throws Exception {
		File log = tmp.newFile("file.log");
		// Level.INFO is the threshold, so the DEBUG line logged below must not reach the file.
		CommonLogger.init(log.getPath(), Level.INFO);
		// The expected line form is "[LEVEL], SimpleClassName,methodName:message", so the caller
		// is taken from the stack; the nested cause must also be printed as a "Caused by" chain.
		CommonLogger.log(CommonLogger.LogLevel.ERROR, "copy failed", new Exception("outer", new IOException("inner")));
		CommonLogger.log(CommonLogger.LogLevel.DEBUG, "below the level");
		String text = new String(Files.readAllBytes(log.toPath()));
		assertTrue(text, text.contains("[ERROR], LoggingTest,fileLogNamesTheCallerAndLogsTheCause:copy failed"));
		assertTrue(text, text.contains("Caused by: java.io.IOException: inner"));
		// The inner exception was created in this method too, so its own stack trace, printed
		// after the "Caused by" header, must name this method again; a message alone would not.
		assertTrue(text.indexOf("LoggingTest.fileLogNames", text.indexOf("Caused by")) > 0);
		assertTrue(!text.contains("below the level"));
	}

	@Test
	public void fileLogTakesMessagesWithoutAnInstallerAndOutlivesAnUnopenableLog() throws Exception {
		File log = tmp.newFile("plain.log");
		CommonLogger.init(log.getPath(), Level.INFO);
		// The parent directory of this path does not exist, so this init must fail without
		// throwing and without losing plain.log, which the final assertion still reads.
		CommonLogger.init(new File(tmp.getRoot(), "none/x.log").getPath(), Level.INFO);
		// A host with no installer: the service lookup returns null for every class, and the
		// VariableAccess returns text unchanged and holds no variables; the WARN line must still
		// reach the file.
		CommonLogger.init(serviceClass -> null, new VariableAccess() {
			public String substitute(String text) {
				return text;
			}

			public Object getVariable(String name) {
				return null;
			}

			public Object setVariable(String name, Object value) {
				return null;
			}
		});
		CommonLogger.log(CommonLogger.LogLevel.WARN, "no installer here");
		CommonLogger.init((com.zerog.ia.api.pub.ServiceAccess) null, null);
		// The file is read only after close, so the check sees everything that was logged.
		CommonLogger.close();
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("no installer here"));
	}

	/** Logs through the host the ways the helpers do. */
	public static class InstallLogAction extends CustomCodeAction {
		/**
		 * Runs inside the silent launcher. It writes one warning through a java.util.logging
		 * Logger that carries IALogHandler and one through CommonLogger bound to the proxy. It
		 * then unbinds CommonLogger and reports a FatalInstallException, which the test reads back
		 * as FATAL_ERROR through CaptureAction.
		 */
		public void install(InstallerProxy ip) throws InstallException {
			setInstallerProxy(ip);
			Logger logger = Logger.getLogger("ia-test");
			// Without this, the warning would also go to the parent loggers' handlers; only
			// IALogHandler should see it.
			logger.setUseParentHandlers(false);
			logger.addHandler(new IALogHandler());
			logger.warning("through the handler");
			CommonLogger.init(ip, ip);
			CommonLogger.log(CommonLogger.LogLevel.WARN, "through the utility");
			// CommonLogger keeps its host in static state that the other tests share, so it is
			// unbound again here.
			CommonLogger.init((com.zerog.ia.api.pub.ServiceAccess) null, null);
			VariableManagerProxy.getInstance(ip);
			IAUnInstallationReporter.getInstance().report(new com.zerog.ia.api.pub.FatalInstallException("lost"));
		}

		public void uninstall(UninstallerProxy up) throws InstallException {
		}

		public String getInstallStatusMessage() {
			return null;
		}

		public String getUninstallStatusMessage() {
			return null;
		}
	}

	@Test
	public void installLogTakesTheUtilityAndHandlerLinesAndReporterMarksFatalErrors() throws Exception {
		File steps = tmp.newFile("steps.txt");
		// The steps file lists one "action <class>" per line, and CaptureAction runs second, after
		// InstallLogAction has made its report.
		Files.write(steps.toPath(), ("action " + InstallLogAction.class.getName() + "\naction "
				+ com.ibm.ds.ia.install.productSpecific.activationTool.CaptureAction.class.getName() + "\n").getBytes());
		// INSTALL_LOG_DESTINATION and INSTALL_LOG_NAME place the log where the test reads it, and
		// CAPTURE names the variable that CaptureAction copies into its values map. The empty
		// input and the discarded output stream keep the run silent.
		Launcher.run(new String[] {"silent", steps.getPath(), "INSTALL_LOG_DESTINATION=" + tmp.getRoot(),
				"INSTALL_LOG_NAME=install.log", "CAPTURE=CUSTOM_CODE_ACTION_UNINSTALL_SUCCESS"},
				new ByteArrayInputStream(new byte[0]), new PrintStream(new ByteArrayOutputStream()));
		String text = new String(Files.readAllBytes(new File(tmp.getRoot(), "install.log").toPath()));
		// The handler writes a header line ending in "WARNING: " and then a line holding
		// ",install:" and the message, so the two parts are checked separately.
		assertTrue(text, text.contains("WARNING: \n") && text.contains(",install:through the handler"));
		// The utility's form puts the level, the fully qualified class and the method before the
		// message.
		assertTrue(text, text.contains("WARNING " + InstallLogAction.class.getName() + ".install: through the utility"));
		assertEquals("FATAL_ERROR", com.ibm.ds.ia.install.productSpecific.activationTool.CaptureAction.values
				.get("CUSTOM_CODE_ACTION_UNINSTALL_SUCCESS"));
	}

	@Test
	public void messagesComeFromTheLocaleBundleThenTheBareOne() {
		// Under "de" the German text is used, and "only.en" comes back wrapped in "!".
		Messages.init("de", new String[] {"test/msgs"});
		assertEquals("Hallo Welt", Messages.getFormatted("greeting", new String[] {"Welt"}));
		assertEquals("!only.en!", Messages.getString("only.en"));
		// The one-argument init keeps the bundle list given before. There is no French text, so
		// the bare bundle answers and "only.en" now resolves.
		Messages.init("fr");
		assertEquals("Hello you", Messages.getFormatted("greeting", new String[] {"you"}));
		assertEquals("English only", Messages.getString("only.en"));
		// A key found in no bundle comes back as "!key!".
		assertEquals("!missing!", Messages.getFormatted("missing"));
		// Messages is static, so it is put back to "en" for the tests that compare English text.
		Messages.init("en");
	}
}
