/*
 * Builds two database product copies in a temporary root with the scripts under
 * ../stubs/src/main/db2, creates OS users and instances in them, and then drives the instance,
 * administration server, registry variable, licence, database and product registry classes against
 * those copies. makeCopies must run first and needs root; otherwise the Assume skips the whole
 * class. The scripts leave their effects as files under each copy's state directory, and the tests
 * read these back through state to see what a call did. user.home is moved under the temporary
 * root for the run, and removeUsers puts it back.
 */
package com.ibm.ds.ia.install.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DB2 copies, instances, registry variables, licences and databases on two stand-in copies made
 * for the run, one of version 10.5.0.0 and one of 9.7.0.11.
 */
public class DB2Test {

	/**
	 * Instance owner; makeCopies deletes and recreates the user, and gives it the instance of type
	 * ese.
	 */
	private static final String OWNER = "iadb2inst";

	/**
	 * User that owns the instance made with type das, used as the administration server.
	 */
	private static final String DAS = "iadasusr";

	/**
	 * Resolved against the working directory, so the tests must run from a module directory that
	 * sits beside stubs.
	 */
	private static final File STANDIN = new File("../stubs/src/main/db2").getAbsoluteFile();

	/**
	 * Temporary root holding every copy, the home directory and each file the tests write;
	 * removeUsers deletes it.
	 */
	private static File root;

	private static File copyA;

	private static File copyB;

	/**
	 * Non-null only once makeCopies has created the users and instances, so removeUsers does
	 * nothing when the class was skipped.
	 */
	private static String savedHome;

	/**
	 * inheritIO sends the scripts' output to the test's own console; the exit code is returned.
	 */
	private static int run(String... command) throws Exception {
		return new ProcessBuilder(command).inheritIO().start().waitFor();
	}

	@BeforeClass
	public static void makeCopies() throws Exception {
		// Skips the class instead of failing it, since useradd and userdel need root.
		Assume.assumeTrue("makes OS users: needs root", "root".equals(System.getProperty("user.name")));
		root = Files.createTempDirectory("db2").toFile();
		// ownerOnly false makes the root searchable by everyone, so the users created below can
		// reach the copies inside it.
		root.setExecutable(true, false);
		copyA = new File(root, "copyA");
		copyB = new File(root, "copyB");
		File db2ls = new File(root, "home/sqllib/install");
		run("sh", new File(STANDIN, "newcopy.sh").getPath(), copyA.getPath(), "10.5.0.0", db2ls.getPath());
		run("sh", new File(STANDIN, "newcopy.sh").getPath(), copyB.getPath(), "9.7.0.11", db2ls.getPath());
		// Replaces copyB's feature list with two colon-separated records, BASE_CLIENT and JDK; the
		// registry test expects exactly these two, in this order.
		Files.write(new File(copyB, "state/features").toPath(),
				"BASE_CLIENT:9.7.0.11:11:Base client support:\nJDK:9.7.0.11:11:Java support:BASE_CLIENT\n".getBytes());
		for (String user : new String[] {OWNER, DAS}) {
			// userdel first clears a user left from an earlier run, and its failure when there is
			// none is ignored.
			run("userdel", "-r", user);
			run("useradd", "-m", user);
		}
		// copyA gets three instances: OWNER as ese, db2inst2 with no type, and DAS as das; the
		// instance listing later counts only two.
		run("sh", new File(STANDIN, "newinstance.sh").getPath(), copyA.getPath(), OWNER, "ese");
		run("sh", new File(STANDIN, "newinstance.sh").getPath(), copyA.getPath(), "db2inst2");
		run("sh", new File(STANDIN, "newinstance.sh").getPath(), copyA.getPath(), DAS, "das");
		savedHome = System.getProperty("user.home");
		// user.home becomes root/home, the directory above the db2ls location given to both
		// copies.
		System.setProperty("user.home", new File(root, "home").getPath());
		// Set to the directory in which createDatabase puts SAMPLE.
		System.setProperty("jdbc.databases", new File(copyA, "state/databases").getPath());
	}

	@AfterClass
	public static void removeUsers() throws Exception {
		// Nothing to undo if makeCopies stopped before saving the home directory.
		if (savedHome != null) {
			System.setProperty("user.home", savedHome);
			run("userdel", "-r", OWNER);
			run("userdel", "-r", DAS);
			run("rm", "-rf", root.getPath());
		}
	}

	/**
	 * Reads a file that the scripts keep under copyA/state; null means the file is absent, which
	 * the tests take as a stopped service or a licence not stored.
	 */
	private static String state(String name) throws Exception {
		File file = new File(copyA, "state/" + name);
		return file.exists() ? new String(Files.readAllBytes(file.toPath())) : null;
	}

	@Test
	public void aDatabaseCreatedLocallyIsFoundAndAnUnknownOneIsNot() throws Exception {
		// The name is given in lower case but is stored and looked up in upper case, as SAMPLE.
		new LocalDatabase(copyA.getPath(), "sample", OWNER, "pw").createDatabase();
		assertTrue(new File(copyA, "state/databases/SAMPLE").isDirectory());
		// doesDatabaseExist answers with class constants; an unknown name gives
		// DATABASE_NOT_EXISTS, not an error.
		assertEquals(DatabaseUtils.DATABASE_EXISTS,
				DatabaseUtils.doesDatabaseExist(copyA.getPath(), "localhost", 50000, "SAMPLE", OWNER, "pw"));
		assertEquals(DatabaseUtils.DATABASE_NOT_EXISTS,
				DatabaseUtils.doesDatabaseExist(copyA.getPath(), "localhost", 50000, "OTHER", OWNER, "pw"));

		// One map is reused and only dbType changes: DB2LUW builds host:port/dbName, DB2Z uses
		// location instead of dbName, and INFORMIX_JDBC adds the server name and DELIMIDENT=y.
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("dbType", DB.DBTYPE.DB2LUW);
		info.put("dbName", "sample");
		info.put("host", "localhost");
		info.put("port", "50000");
		info.put("location", "LOC1");
		info.put("idsServer", "ids1");
		info.put("user", OWNER);
		info.put("password", "pw");
		assertEquals("jdbc:db2://localhost:50000/sample", new DB(info).getConnectionURL());
		assertTrue(new DB(info).testConnection());
		info.put("dbType", DB.DBTYPE.DB2Z);
		assertEquals("jdbc:db2://localhost:50000/LOC1", new DB(info).getConnectionURL());
		// testConnection returns true for DB2LUW and INFORMIX_JDBC here, and false for DB2Z and
		// EMBEDDED.
		assertFalse(new DB(info).testConnection());
		info.put("dbType", DB.DBTYPE.INFORMIX_JDBC);
		assertEquals("jdbc:informix-sqli://localhost:50000/sample:INFORMIXSERVER=ids1;DELIMIDENT=y;",
				new DB(info).getConnectionURL());
		assertTrue(new DB(info).testConnection());
		info.put("dbType", DB.DBTYPE.EMBEDDED);
		assertFalse(new DB(info).testConnection());

		// startDB2Service leaves the same running marker for the owner that db2start leaves.
		new LocalDatabase(copyA.getPath(), "sample", OWNER, "pw").startDB2Service();
		assertTrue("the service runs", state("running." + OWNER) != null);
	}

	@Test
	public void instancesAreListedStoppedUpdatedAndDropped() throws Exception {
		// Only two instances are listed for copyA, without the das one; the first is OWNER, of
		// type ese.
		DB2InstanceViper[] instances = DB2InstanceViper.getInstances(copyA.getPath());
		assertEquals(2, instances.length);
		assertEquals(OWNER, instances[0].getName());
		assertEquals("ese", instances[0].type);
		// Started outside the library, as the owner, so that stop has a running instance to act
		// on.
		run("su", "-", OWNER, "-c", "db2start");
		assertTrue(state("running." + OWNER) != null);
		assertEquals(0, instances[0].stop());
		assertNull(state("running." + OWNER));
		// instances[1] is db2inst2; after update and drop one instance is left, and a directory
		// that holds no copy lists none.
		assertEquals(0, instances[1].update());
		assertEquals(0, instances[1].drop());
		assertEquals(1, DB2InstanceUnixImpl.getInstances(copyA.getPath()).length);
		assertEquals(0, DB2InstanceUnixImpl.getInstances(root.getPath()).length);
		// With no Windows instance present, the available name falls back to DB2.
		assertEquals("no Windows instances here", "DB2", DB2WindowsServiceUtil.getAvailableInstanceName());
	}

	@Test
	public void windowsInstancesRunTheCopysBinPrograms() throws Exception {
		// A third copy with the Windows layout: programs are found as BIN\name.exe, which on Unix
		// is one file name with a backslash, each a copy of db2standin.
		File copy = new File(root, "win");
		run("sh", new File(STANDIN, "newcopy.sh").getPath(), copy.getPath(), "10.5.0.0");
		for (String program : new String[] {"db2ilist", "db2idrop", "db2stop"}) {
			File exe = new File(copy, "BIN\\" + program + ".exe");
			Files.copy(new File(STANDIN, "db2standin").toPath(), exe.toPath(), StandardCopyOption.REPLACE_EXISTING);
			exe.setExecutable(true);
		}
		// The instances this copy reports, in order: DB2, then DB2_01.
		Files.write(new File(copy, "state/instances").toPath(), "DB2\nDB2_01\n".getBytes());
		File profiles = new File(root, "profiles/DB2");
		profiles.mkdirs();
		// DB2INSTPROF in global scope names the profiles parent; an instance's path joins it with
		// the instance name, so DB2 resolves to root/profiles/DB2.
		DB2Set.getInstance(copy.getPath()).setProperty(DB2Set.PropertyScope.G, "DB2INSTPROF", profiles.getParent());
		DB2InstanceViper[] instances = DB2InstanceWinImpl.getInstances(copy.getPath());
		assertEquals("DB2_01", instances[1].getName());
		assertEquals(profiles.getPath(), instances[0].getPath());
		// stop returns 1 because the instance was never started; drop returns 0 and leaves one
		// instance.
		assertEquals("not started", 1, instances[0].stop());
		assertEquals(0, instances[1].drop());
		assertEquals(1, DB2InstanceWinImpl.getInstances(copy.getPath()).length);
	}

	@Test
	public void theAdministrationServerIsFoundStoppedAndDropped() throws Exception {
		// Finds the server made for DAS; stop removes its das.running marker, a second drop
		// returns 1 as nothing is left, and copyB, which has none, gives null.
		DB2AdministrationServerViper das = DB2AdministrationServerViper.getInstance(copyA.getPath());
		assertEquals(DAS, das.getUserName());
		assertEquals(0, das.stop());
		assertNull(state("das.running"));
		assertEquals(0, das.drop());
		assertEquals(1, das.drop());
		assertNull(DB2AdministrationServerViper.getInstance(copyB.getPath()));
	}

	@Test
	public void aLicenceThatDb2licmRefusesIsNotKept() throws Exception {
		// A licence that db2licm refuses: add returns 1 and nothing is stored under
		// state/licenses, and remove also returns 1.
		File lic = new File(root, "db2ese.lic");
		Files.write(lic.toPath(), "licence".getBytes());
		String db2licm = new File(copyA, "adm/db2licm").getPath();
		assertEquals(1, new DB2LicenseKeysManager(lic.getPath(), db2licm).add());
		assertNull(state("licenses/db2ese.lic"));
		assertEquals(1, new DB2LicenseKeysManager(lic.getPath(), db2licm).remove());
	}

	@Test
	public void registryVariablesAreSetAndReadPerScope() throws Exception {
		// Bound to copyB and instance inst9: I-scope values belong to that instance and G-scope
		// ones to the copy, so another instance sees no DB2COMM.
		DB2Set db2set = DB2Set.getInstance(copyB.getPath(), "inst9");
		db2set.setProperty(DB2Set.PropertyScope.I, "DB2COMM", "TCPIP");
		db2set.setProperty(DB2Set.PropertyScope.G, "DB2SYSTEM", "host1");
		// Writes a value straight into a registry file; after clear, the reads must still return
		// the values that were set through the API.
		Files.write(new File(copyB, "state/registry.n").toPath(), "DB2NODE=x\n".getBytes());
		db2set.clear();
		assertEquals("TCPIP", db2set.getProperty("DB2COMM"));
		assertEquals(DB2Set.PropertyScope.G, db2set.getPropertyScope("DB2SYSTEM"));
		assertEquals("host1", db2set.getProperty("DB2SYSTEM", DB2Set.PropertyScope.G));
		assertNull(DB2Set.getInstance(copyB.getPath(), "other").getProperty("DB2COMM"));
		// A directory that holds no copy gives no DB2Set at all.
		assertNull(DB2Set.getInstance(root.getPath()));

		File broken = new File(root, "broken");
		run("sh", new File(STANDIN, "newcopy.sh").getPath(), broken.getPath(), "10.5.0.0");
		// With db2set unrunnable, getProperty must return, and return null, rather than retry for
		// ever.
		new File(broken, "adm/db2set").setExecutable(false, false);
		assertNull("db2set cannot run: no answer, no endless retry",
				DB2Set.getInstance(broken.getPath()).getProperty("DB2COMM"));
	}

	@Test
	public void copiesProductsAndFeaturesAreListedByDb2ls() {
		// The Unix registry lists the copies in the shared db2ls directory: copyA first, then
		// copyB.
		DB2ProductRegistry registry = DB2RegistryFactory.getDB2Registry(UnixDB2ProductRegistry.class);
		DB2Component[] copies = registry.getCopies();
		assertEquals(2, copies.length);
		assertEquals(copyA.getPath(), copies[0].getInstallLocation());
		assertEquals("10.5.0.0", copies[0].getVersion().getFormatted());
		assertEquals("11", copies[1].getVersion().getUpdate());
		DB2Component[] products = registry.getProducts(copies[0]);
		assertEquals(DB2ProductRegistry.ESE, products[0].getName());
		assertEquals("10", products[0].getVersion().getMajor());
		assertEquals("BASE_DB2_ENGINE", registry.getFeatures(copies[0])[0].getName());
		// Features are read per copy; asking for copyA again after copyB must give copyA's own
		// list, so one copy's results must not carry over to the next.
		assertEquals(2, registry.getFeatures(copies[1]).length);
		assertEquals("JDK", registry.getFeatures(copies[1])[1].getName());
		assertEquals("the first copy's own features again", "BASE_DB2_ENGINE",
				registry.getFeatures(copies[0])[0].getName());

		// The V8 registry finds no copies here.
		assertEquals(0, DB2RegistryFactory.getDB2Registry(UnixDB2V8ProductRegistry.class).getCopies().length);
	}

	@Test
	public void db2lsOutputOtherThanItsSectionsIsRefused() throws Exception {
		List<String> refused = new ArrayList<String>();
		// The product parser refuses all three: a header line, a three-part version and a
		// five-part one.
		for (String line : new String[] {"#PRODUCT:VRMF:FIXPACK:NAME", "NAME:10.5:0:x", "NAME:10.5.0.0.1:0:x"}) {
			try {
				new UnixDB2ProductParser(null).parseLine(line);
			} catch (java.io.IOException e) {
				refused.add(line);
			}
		}
		assertEquals(3, refused.size());
		// The reader is built on a null stream and never run; the header parser is only asked to
		// judge one line, and a plain "PATH VRMF" throws "Invalid data format".
		UnixDb2lsHeaderParser header = new UnixDb2lsHeaderParser(new AsynchronousLineReader(null));
		try {
			header.parseLine("PATH VRMF");
			throw new AssertionError("not a header");
		} catch (java.io.IOException e) {
			assertEquals("Invalid data format", e.getMessage());
		}
	}

	@Test
	public void filesetsNotInstalledAreReportedSo() throws Exception {
		// The fileset is not installed here, so execute leaves isInstalled false and the version
		// null.
		FilesetChecker checker = new FilesetChecker();
		checker.setFileset("IBM_db2cliv81");
		checker.execute();
		assertFalse(checker.isInstalled());
		assertNull(checker.getVersion());
	}

	@Test
	public void theWindowsRegistryGivesCopiesProductsFeaturesAndPrivileges() throws Exception {
		// Runs the Windows checks in a separate JVM through the launcher in silent mode, with
		// os.name forced to Windows 7 and the registry read from a .reg file. The steps file runs
		// InitEnvAction and then WindowsChecksAction, and the merged output is searched for the
		// reported copies, product, feature count and privilege flags.
		File steps = new File(root, "windows.steps");
		Files.write(steps.toPath(), ("action com.ibm.ds.ia.install.productSpecific.activationTool.action.InitEnvAction\n"
				+ "action " + WindowsChecksAction.class.getName() + "\n").getBytes());
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dos.name=Windows 7", "-Dwin32.registry=" + new File("src/test/resources/test/windows-db2.reg").getAbsolutePath(),
				"-cp", System.getProperty("java.class.path"), "com.zerog.ia.api.pub.Launcher", "silent", steps.getPath(),
				"log=" + new File(root, "windows.log"), "USER_INSTALL_DIR=" + root).redirectErrorStream(true).start();
		// All output is read before waitFor, so the child cannot block on a full pipe.
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		assertTrue(out, out.contains("copies=DB2COPY1 10.5.0.0 administrator;DB2COPY2 9.7.0.11 db2admin;"));
		assertTrue(out, out.contains("product=DB2 Enterprise Server Edition 10.5 {D8F53726-C7AD-0000-0000-000000000000}"));
		assertTrue(out, out.contains("features=2 JDK"));
		assertTrue(out, out.contains("writable=true"));
		assertTrue(out, out.contains("missingParentWritable=false"));
		assertTrue(out, out.contains("admin=true"));
		assertTrue(out, out.contains("ep=true"));
		assertTrue(out, out.contains("disableMSIis1=false"));
	}

	@Test
	public void regFilesAreFilledAndExported() throws Exception {
		// A small .reg template: header, one key, a Path value holding a placeholder, and a
		// default value written as @.
		File template = new File(root, "template.reg");
		Files.write(template.toPath(), ("Windows Registry Editor Version 5.00\n\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\Product]\n"
				+ "\"Path\"=\"INSTALL_DIR\"\n@=\"default\"\n").getBytes());
		Map<String, String> replaced = new HashMap<String, String>();
		// Keys are matched as written, quotes included, so only the quoted value "INSTALL_DIR" is
		// replaced.
		replaced.put("\"INSTALL_DIR\"", "\"C:\\Program Files\\Product\"");
		RegFile reg = new RegFile(Files.newInputStream(template.toPath()), replaced);
		reg.setValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Product", "Version", "\"1.0\"");
		assertEquals(Arrays.asList("HKEY_LOCAL_MACHINE\\SOFTWARE\\Product"), reg.getAllPath());
		File out = new File(root, "out.reg");
		reg.exportToRegFile(out);
		List<String> lines = Files.readAllLines(out.toPath());
		assertEquals("Windows Registry Editor Version 5.00", lines.get(0));
		// On export the backslashes in the replaced path come out as forward slashes.
		assertTrue(lines.contains("\"Path\"=\"C:/Program Files/Product\""));
		assertTrue(lines.contains("\"Version\"=\"1.0\""));
		assertTrue(lines.contains("@=\"default\""));
		// The delete export writes each key with a leading minus, the .reg form that removes a
		// key.
		reg.exportDeleteAllRegFile(out.getPath());
		assertArrayEquals(new String[] {"[-HKEY_LOCAL_MACHINE\\SOFTWARE\\Product]"},
				Files.readAllLines(out.toPath()).stream().filter(l -> l.startsWith("[")).toArray());
	}
}
