/*
 * Exercises the file-based helpers: password masking, response-file parsing, the uninstall
 * properties record, property-file loading, limits.conf parsing, platform detection, file finding,
 * the services table and profile bundles. Each test writes its inputs into the TemporaryFolder
 * through write. Tests that swap the shared VariableManager restore it in finally. The platform
 * and services tests read the live system, and openFiles needs /proc.
 */
package com.ibm.ds.ia.install.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ds.ia.install.util.ut.VariableManagerHelper;
import com.ibm.ds.ia.install.util.variable.VariableManager;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Files the helpers read and write, and the parsers they rest on. */
public class FilesAndParsersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates parent directories first, so names with slashes such as a/bin/db2 work.
	 */
	private File write(String name, String text) throws Exception {
		File file = new File(tmp.getRoot(), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
		return file;
	}

	/**
	 * Counts this process's open descriptors by listing /proc/self/fd; the listing's own
	 * descriptor is included.
	 */
	private static long openFiles() throws Exception {
		try (java.util.stream.Stream<java.nio.file.Path> fds = Files.list(new File("/proc/self/fd").toPath())) {
			return fds.count();
		}
	}

	@Test
	public void passwordsAreMaskedAndOtherLinesKept() throws Exception {
		// Values of password keys, Password or PASSWORD, become eight Xs with the spaces around =
		// kept; on a line with two assignments only the first remains, masked.
		File rsp = write("a.rsp", "USER=db2inst1\nDB_Password = s3cret\nOLD_PASSWORD=one NEW_PASSWORD=two\n");
		PasswordMasker.maskPasswords(rsp);
		assertEquals(Arrays.asList("USER=db2inst1", "DB_Password = XXXXXXXX", "OLD_PASSWORD=XXXXXXXX"),
				Files.readAllLines(rsp.toPath()));
	}

	@Test
	public void responseFileOptionsReachTheirHandler() throws Exception {
		final List<String> seen = new ArrayList<String>();
		// Each option letter reaches its own handler method: -W and -P split the name on dots, -J
		// and -G keep it whole, quotes around values are stripped, and a trailing # comment is
		// passed on separately. The blank line reaches comment as null.
		ResponseFileParser parser = new ResponseFileParser(write("r.rsp", "# head\n-W panel.field=\"a b\"\n"
				+ "-P product.location='/opt/x' # where\n-J java.prop=1 # one\n-G replace=yes\n\n"));
		parser.setHandler(new IResponseFileHandler() {
			public void wizardProperty(String[] fqn, String value) {
				seen.add("W" + Arrays.toString(fqn) + value);
			}

			public void productProperty(String[] fqn, String value) {
				seen.add("P" + Arrays.toString(fqn) + value);
			}

			public void systemProperty(String key, String value) {
				seen.add("J" + key + value);
			}

			public void globalWizardProperty(String key, String value) {
				seen.add("G" + key + value);
			}

			public void comment(String text) {
				seen.add("#" + text);
			}
		});
		parser.parse();
		assertEquals(Arrays.asList("# head", "W[panel, field]a b", "P[product, location]/opt/x", "# where",
				"Jjava.prop1", "# one", "Greplaceyes", "#null"), seen);
		// An unknown option letter throws with the 1-based line number; the return marks success,
		// and the AssertionError is reached only if nothing was thrown.
		parser = new ResponseFileParser(write("bad.rsp", "-X what=1\n"));
		try {
			parser.parse();
		} catch (Exception e) {
			assertEquals("Invalid format at line: 1", e.getMessage());
			return;
		}
		throw new AssertionError("a bad line is refused");
	}

	@Test
	public void uninstallRecordLivesUnderTheInstallDirectory() throws Exception {
		VariableManager saved = VariableManagerProxy.getInstance();
		try {
			// The record is uninstall/warehouse.properties under $USER_INSTALL_DIR$; the mock also
			// answers $INSTALLER_UI$ with silent.
			VariableManagerProxy.getInstance(VariableManagerHelper.getMockVariableManager(
					Collections.singletonMap("$USER_INSTALL_DIR$", tmp.getRoot().getPath()), null));
			assertEquals("silent", VariableManagerProxy.getInstance().getVar("$INSTALLER_UI$"));
			new File(tmp.getRoot(), "uninstall").mkdir();
			PropertiesUtil util = new PropertiesUtil();
			// Spaces around = are trimmed, and a second PropertiesUtil reads the value back, so
			// each change is written to the file.
			util.addProperties(new String[] {"a=1", "b = 2"});
			assertEquals("2", new PropertiesUtil().getProperty("b"));
			util.removeProperties(new String[] {"a"});
			// A removed key reads back as an empty string, not null.
			assertEquals("", util.getProperty("a"));
			util.removeProperties(new String[] {"b"});
			assertFalse("the last key removes the file", new File(tmp.getRoot(), "uninstall/warehouse.properties").exists());
			// A file with an invalid unicode escape cannot be loaded; add and remove must then
			// leave it byte for byte as it was.
			File unreadable = write("uninstall/warehouse.properties", "keep=1\nbad=\\uZZZZ\n");
			util.addProperties(new String[] {"c=3"});
			util.removeProperties(new String[] {"c"});
			assertEquals("keep=1\nbad=\\uZZZZ\n", new String(Files.readAllBytes(unreadable.toPath())));
		} finally {
			VariableManagerProxy.getInstance(saved);
		}
	}

	@Test
	public void propertyFilesLoadAsSystemProperties() throws Exception {
		File file = write("p.properties", "lib.test.a=x\nlib.test.b=y\n");
		// An existing property: loading without reset leaves it alone and sets only a, yet returns
		// 2, the number of entries in the file.
		System.setProperty("lib.test.b", "kept");
		PropertyFileLoader loader = PropertyFileLoader.getInstance(file.getPath());
		assertEquals(2, loader.loadAsSystemProperties(false, false));
		assertEquals("kept", System.getProperty("lib.test.b"));
		assertEquals("missing ones are loaded when not resetting", "x", System.getProperty("lib.test.a"));
		// A hundred loads must not leave files open; the margin of 50 allows for descriptors
		// opened elsewhere meanwhile.
		long open = openFiles();
		for (int i = 0; i < 100; i++) {
			loader.load(false);
		}
		assertTrue("each load closes its file", openFiles() < open + 50);
		// Loading with reset overwrites, so lib.test.b becomes y.
		loader.loadAsSystemProperties(true);
		assertEquals("x", System.getProperty("lib.test.a"));
		assertEquals("y", System.getProperty("lib.test.b"));
	}

	@Test
	public void limitsAreReadWithTheirTypes() throws Exception {
		// Fields are whitespace-separated domain, type, item and value; the comment and the bad
		// line with too few fields are dropped, and trailing spaces are ignored.
		LimitsConf limits = new LimitsConf(write("limits.conf", "# comment\n*  soft  nofile  1024\n"
				+ "@dba  -  nproc  unlimited\nbad line\nroot hard nofile 4096   \n").getPath());
		limits.parse();
		List<String> entries = new ArrayList<String>();
		// The iterator is raw, so each element is cast.
		for (Iterator it = limits.iterator(); it.hasNext();) {
			LimitsConf.Entry e = (LimitsConf.Entry) it.next();
			entries.add(e.getDomain() + " " + e.getType() + " " + e.getItem() + " " + e.getValue());
		}
		assertEquals(Arrays.asList("* soft nofile 1024", "@dba - nproc unlimited", "root hard nofile 4096"), entries);
	}

	@Test
	public void platformBitnessAndFamily() {
		String arch = System.getProperty("os.arch");
		// Expected values come from os.arch: "64" means 64-bit and "86" or "amd" means x86, so
		// amd64 is both.
		assertEquals(arch.contains("64"), PlatformDetector.isIs64Bit());
		assertEquals(arch.matches(".*(86|amd).*"), PlatformDetector.isX86());
		assertFalse(PlatformDetector.isSparc());
	}

	@Test
	public void directoriesHoldingNamedFilesAreFound() throws Exception {
		write("a/bin/db2", "");
		write("a/bin/db2ls", "");
		write("b/c/bin/db2", "");
		FileFinder finder = new FileFinder(tmp.getRoot());
		// A directory matches when it holds any of the listed relative paths; with
		// stop-at-first-match off, both a and b/c are found. setMatchAll(true) needs every path,
		// leaving a, and depth 1 also leaves only a, since b/c is deeper.
		finder.setFilters(new String[] {"bin/db2", "bin/db2ls"});
		finder.setStopAtFirstMatch(false);
		List<File> found = Arrays.asList(finder.find());
		assertEquals(2, found.size());
		assertTrue(found.containsAll(Arrays.asList(new File(tmp.getRoot(), "a"), new File(tmp.getRoot(), "b/c"))));
		finder.setMatchAll(true);
		assertArrayEquals(new File[] {new File(tmp.getRoot(), "a")}, finder.find());
		finder.setMatchAll(false);
		finder.setSearchDepth(1);
		assertArrayEquals(new File[] {new File(tmp.getRoot(), "a")}, finder.find());

		// A missing separator is appended, and a path is valid only if it is absolute.
		assertEquals("/x/", FileUtils.appendFileSeparatorSuffix("/x"));
		assertTrue(FileUtils.isDirectoryPathValid("/opt/ibm/db2_v10.5"));
		assertFalse(FileUtils.isDirectoryPathValid("opt/ibm"));
	}

	@Test
	public void servicesAreLookedUpByNamePortAndPattern() throws Exception {
		// Read from the system's services table: ssh is 22/tcp with null aliases rather than an
		// empty array, x11's first alias is x11-0, and the pattern x11-1 matches one entry.
		Services services = Services.load();
		Services.ServiceDefinition ssh = services.lookup("ssh");
		assertEquals(22, ssh.getPort());
		assertEquals("tcp", ssh.getProtocol());
		assertNull("no empty aliases", ssh.getAliases());
		assertEquals(137, services.lookup("netbios-ns").getPort());
		assertEquals("netbios-ns", services.lookupByPort(137).getName());
		assertEquals("x11-0", services.lookup("x11").getAliases()[0]);
		assertEquals(1, services.lookupMatching("x11-1").length);
	}

	@Test
	public void aProfileBundleIsOpenedAndItsPartsFound() throws Exception {
		File zip = new File(tmp.getRoot(), "profile.zip");
		// Each entry holds its own name as text; the bundle's parts are found by kind: a .SYS2
		// file, a .lic file, two .rsp files and an LA directory.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String name : new String[] {"db.SYS2", "product.lic", "profile.rsp", "cmd.rsp", "LA/en.txt"}) {
				out.putNextEntry(new ZipEntry(name));
				out.write(name.getBytes());
			}
		}
		// user.home is pointed at the temporary folder before the bundle is opened.
		System.setProperty("user.home", tmp.getRoot().getPath());
		Profile profile = Profile.getInstance(zip);
		assertEquals("db.SYS2", profile.getSYSFile().getName());
		assertEquals("product.lic", profile.getLicFile().getName());
		assertTrue(profile.getFeatureDefinitionFile().isFile());
		// Both .rsp entries count as command-line response files.
		assertEquals(2, profile.getCommandLineRspFile().length);
		assertTrue(new File(profile.getLiceseDir(), "en.txt").isFile());
	}
}
