/*
 * Tests the application-server helpers against server trees that newwas.sh, under STANDIN, builds
 * fresh for each test. They cover install and profile discovery, wsadmin command runs, and
 * AppSrvConfigurator with its registered beans and its server, security, role and application
 * methods. setUp points user.home at the temporary folder, builds a BASE tree and an ND tree that
 * share one .nifregistry file under it, and registers an AppSrvProperties bean for profile
 * AppSrv01. Several tests set the server's state through the profile's standin/server.properties
 * and read it back; tests that start the server stop it in a finally block.
 */
package com.ibm.ds.ia.install.util.appSrv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.ds.ia.install.util.CommonLogger;
import com.ibm.ds.ia.install.util.WASCommandExecUtil;
import com.ibm.ds.ia.install.util.WASDectionHelper;
import com.ibm.ds.ia.install.util.WASProfileDetection;
import com.ibm.ds.ia.install.util.WebSphereInfo;
import com.ibm.ds.ia.install.util.WsAdmin;
import com.ibm.ds.ia.install.util.appSrv.exception.AppSrvConfigException;
import com.ibm.ds.ia.install.util.appSrv.exception.NoSuchExternMethodException;
import com.ibm.ds.ia.install.util.appSrv.extension.LoggerAdapter;
import com.ibm.ds.ia.install.util.appSrv.extension.was.ScriptConfigurator;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Random;
import java.util.logging.Level;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Application server detection, profiles, scripts and configuration over JMX, on stand-in server
 * trees made for each test.
 */
public class AppServerTest {

	/**
	 * Resolved against the working directory, so the tests must run from a folder next to stubs.
	 */
	private static final File STANDIN = new File("../stubs/src/main/was").getAbsoluteFile();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File base;

	private File nd;

	/**
	 * The AppSrv01 profile inside base, which holds standin/server.properties and the bin scripts.
	 */
	private File profile;

	private String port;

	/**
	 * getInstance returns a shared configurator, so setUp initialises it and registers the bean
	 * again before every test.
	 */
	private final AppSrvConfigurator configurator = AppSrvConfigurator.getInstance();

	/**
	 * Runs a command with this JVM's stdout and stderr and waits; the exit code is ignored.
	 */
	private static void run(String... command) throws Exception {
		new ProcessBuilder(command).inheritIO().start().waitFor();
	}

	@Before
	public void setUp() throws Exception {
		// Set before newwas.sh runs, so the registry file and anything else under user.home stay
		// inside the temporary folder.
		System.setProperty("user.home", tmp.getRoot().getPath());
		File nif = new File(tmp.getRoot(), ".ibm/.nif/.nifregistry");
		base = new File(tmp.getRoot(), "was70");
		nd = new File(tmp.getRoot(), "was85");
		// nextInt(20000) gives 0 to 19999, so the port falls between 20000 and 39999; for example
		// 20000 + 1234 = 21234.
		port = String.valueOf(20000 + new Random().nextInt(20000));
		run("sh", new File(STANDIN, "newwas.sh").getPath(), base.getPath(), "BASE", "7.0.0.11", "AppSrv01", port, nif.getPath());
		run("sh", new File(STANDIN, "newwas.sh").getPath(), nd.getPath(), "ND", "8.5.5.0", "Dmgr01", "1", nif.getPath());
		profile = new File(base, "profiles/AppSrv01");
		// init attaches a LoggerAdapter, and the "WAS" domain set next is the one the
		// AppSrvProperties bean is registered under.
		configurator.init(new LoggerAdapter());
		configurator.setAppDomain("WAS");
		AppSrvProperties properties = new AppSrvProperties();
		properties.setProfileRoot(profile.getPath());
		properties.setSrvLocation(base.getPath());
		properties.setServerName("server1");
		properties.setServerURL("localhost");
		configurator.register("WAS", "AppSrvProperties", properties);
	}

	/**
	 * Overwrites the profile's standin/server.properties; the tests call this before starting the
	 * server.
	 */
	private void serverState(String text) throws Exception {
		Files.write(new File(profile, "standin/server.properties").toPath(), text.getBytes());
	}

	/**
	 * Reads that file back to see what the configurator methods wrote into it.
	 */
	private Properties savedState() throws Exception {
		Properties state = new Properties();
		state.load(Files.newInputStream(new File(profile, "standin/server.properties").toPath()));
		return state;
	}

	@Test
	public void installsAreFoundWithTheirIdsAndVersions() {
		// Each edition's finder returns only its own tree.
		assertArrayEquals(new String[] {base.getPath()}, new WASDectionHelper().getAllInstalledBASEWASLocations());
		assertArrayEquals(new String[] {nd.getPath()}, new WASDectionHelper().getAllInstalledNDWASLocations());
		WebSphereInfo info = WebSphereInfo.getInstance(nd.getPath());
		assertEquals("ND", info.getId());
		assertEquals("8.5.5.0", info.getFormattedVersion());
		assertEquals(5, info.getMinor());
		assertEquals(11, WebSphereInfo.getInstance(base.getPath()).getLevel());
		// A folder without a server tree gives null instead of an instance.
		assertNull(WebSphereInfo.getInstance(tmp.getRoot().getPath()));
	}

	@Test
	public void profilesAreListedAndRemovedOnesDropped() throws Exception {
		WASProfileDetection detection = new WASProfileDetection(base.getPath());
		assertArrayEquals(new String[] {"AppSrv01"}, detection.listProfiles());
		assertTrue(detection.isProfileExisted("AppSrv01"));
		assertFalse(detection.isProfileExisted("AppSrv02"));
		// Once the profile directory is deleted, the same detection object must list nothing, so
		// listProfiles reads the disk on every call.
		run("rm", "-rf", profile.getPath());
		assertEquals(0, detection.listProfiles().length);
		assertEquals(0, new WASProfileDetection(tmp.getRoot().getPath()).listProfiles().length);
	}

	@Test
	public void wsadminRunsCommandsAndScriptsInLocalMode() throws Exception {
		WsAdmin wsadmin = WsAdmin.getInstance(base.getPath());
		// With JYTHON set, the command and the script are Python print statements.
		wsadmin.setLang(WsAdmin.JYTHON);
		assertTrue(new String(wsadmin.execute("print 'hello'").getInputStream().readAllBytes()).contains("hello\n"));
		File script = tmp.newFile("list.py");
		Files.write(script.toPath(), "print 'first'\nprint 'second'\n".getBytes());
		assertTrue(new String(wsadmin.execute(script).getInputStream().readAllBytes()).contains("first\nsecond\n"));
		assertNull(WsAdmin.getInstance(tmp.getRoot().getPath()));

		WASCommandExecUtil util = new WASCommandExecUtil();
		// 3000 lines on stdout and one on stderr: each buffer must be complete, the first ending
		// at 3000 and the second holding only "bad".
		util.processOutputStr(Runtime.getRuntime().exec(new String[] {"sh", "-c", "seq 1 3000; echo bad >&2"}), "wastest");
		new File("C:\\temp\\wastest.log").delete();
		assertTrue(util.getOutBuffer().endsWith("2999\n3000\n"));
		assertEquals("bad\n", util.getErrBuffer());
		// The extension's WsAdmin must report a successful SOAP connection to AppSrv01 with these
		// credentials.
		assertTrue(new com.ibm.ds.ia.install.util.appSrv.extension.was.WsAdmin().connectWithSoap(base.getPath(),
				"AppSrv01", "admin", "pw"));
	}

	@Test
	public void theRegistryLogsRegistersQueriesAndInvokes() throws Exception {
		assertTrue(configurator.isConfiguratorInited());
		File log = tmp.newFile("registry.log");
		CommonLogger.init(log.getPath(), Level.INFO);
		// A name without a "domain:" prefix goes to the Logger bean, and its text must show up in
		// the CommonLogger file opened just before.
		configurator.invoke("log", new Object[] {"through the Logger bean"});
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("through the Logger bean"));
		// The empty domain works for both register and query.
		configurator.register("", "plain", "a bean");
		assertEquals("a bean", configurator.query("", "plain"));
		try {
			// A "domain:method" name the WAS beans do not have throws NoSuchExternMethodException.
			configurator.invoke("WAS:noSuchMethod", new Object[0]);
			fail();
		} catch (NoSuchExternMethodException e) {
			// unknown methods are refused
		}
		try {
			// An unknown bean name ends in NullPointerException rather than a null result.
			configurator.query("WAS", "noSuchBean");
			fail();
		} catch (NullPointerException e) {
			// an unknown bean has nothing to return
		}
	}

	@Test
	public void aStoppedServerStartsReportsRunningAndStops() throws Exception {
		// invokeAppSrvMethod returns the method's Boolean result, and the server built by setUp
		// starts out stopped.
		assertEquals(Boolean.FALSE, configurator.invokeAppSrvMethod("isServerRunning", null));
		assertEquals(Boolean.TRUE, configurator.invokeAppSrvMethod("startServer", null));
		assertEquals(Boolean.TRUE, configurator.invokeAppSrvMethod("isServerRunning", null));
		// A ScriptConfigurator built directly reads the same registered AppSrvProperties, so it
		// sees the state the configurator just changed.
		assertTrue("the script's last code is read", new ScriptConfigurator().isServerRunning());
		assertEquals(Boolean.TRUE, configurator.invokeAppSrvMethod("restartServer", new Object[] {true}));
		assertEquals(Boolean.TRUE, configurator.invokeAppSrvMethod("stopServer", null));
		assertFalse(new ScriptConfigurator().isServerRunning());
		assertFalse("a stopped server cannot stop", new ScriptConfigurator().stopServer());
		// startServer.sh is replaced by a script that exits 1, so every later start fails.
		Files.write(new File(profile, "bin/startServer.sh").toPath(), "#!/bin/sh\nexit 1\n".getBytes());
		// With the server stopped, restartServer(false) fails because its start fails, both when
		// called directly and through the configurator.
		assertFalse("a failed start is no restart", new ScriptConfigurator().restartServer(false));
		assertEquals(Boolean.FALSE, configurator.invokeAppSrvMethod("restartServer", new Object[] {false}));
	}

	@Test
	public void serverScriptsRefuseWrongCredentials() throws Exception {
		// Turns security on with a single registry user.
		serverState("security.enabled=true\nregistry.user.admin=secret\n");
		new ScriptConfigurator().startServer();
		AppSrvProperties properties = (AppSrvProperties) configurator.query("WAS", "AppSrvProperties");
		// The credentials are set on the shared bean that query returns, so the next
		// ScriptConfigurator uses them.
		properties.setUserId("admin");
		properties.setPasswd("wrong");
		try {
			// A wrong password makes the status check throw an AppSrvConfigException marked as a
			// login problem instead of returning false.
			new ScriptConfigurator().isServerRunning();
			fail();
		} catch (AppSrvConfigException e) {
			assertTrue(e.isLoginProblem());
		}
		properties.setPasswd("secret");
		assertTrue(new ScriptConfigurator().isServerRunning());
		new ScriptConfigurator().stopServer();
	}

	@Test
	public void securityCredentialsRolesAndApplicationsOverJmx() throws Exception {
		// State: global security on and application security off; a primary admin and a second
		// user; application dwe with roles Administrator and User, one user already mapped to
		// Administrator, and not running.
		serverState("security.enabled=true\nsecurity.appEnabled=false\nregistry.primaryAdminId=wasadmin\n"
				+ "registry.user.wasadmin=pw\nregistry.user.bob=pw2\n"
				+ "app.dwe.roles=Administrator,User\napp.dwe.role.Administrator=bobby\napp.dwe.running=false\n");
		new ScriptConfigurator().startServer();
		try {
			AppSrvProperties properties = (AppSrvProperties) configurator.query("WAS", "AppSrvProperties");
			properties.setUserId("wasadmin");
			properties.setPasswd("pw");
			// initAppEnv is called before the security queries, as EnvInitAction also does.
			configurator.invokeAppSrvMethod("initAppEnv", null);
			assertEquals(Boolean.TRUE, configurator.invokeAppSrvMethod("isGlobalSecurityOn", null));
			assertEquals(Boolean.FALSE, configurator.invokeAppSrvMethod("isAppSecurityOn", null));
			assertEquals(Boolean.TRUE, configurator.invokeAppSrvMethod("isSecurityUserCredential", new Object[] {"wasadmin", "pw"}));
			// A registry user who is not the primary admin is refused, and so is the admin with a
			// wrong password.
			assertEquals(Boolean.FALSE, configurator.invokeAppSrvMethod("isSecurityUserCredential", new Object[] {"bob", "pw2"}));
			assertEquals(Boolean.FALSE, configurator.invokeAppSrvMethod("isSecurityUserCredential", new Object[] {"wasadmin", "x"}));
			// the last check connected with wrong credentials: security still reads as on
			assertEquals(Boolean.TRUE, configurator.invokeAppSrvMethod("isGlobalSecurityOn", null));
			configurator.invokeAppSrvMethod("initSecurityEnv", null);

			// Mapping appends the user to the role's list with "|" and creates the property for a
			// role that had none.
			configurator.invokeAppSrvMethod("mapUserRole", new Object[] {"dwe", "bob", "Administrator"});
			configurator.invokeAppSrvMethod("mapUserRole", new Object[] {"dwe", "carol", "User"});
			assertEquals("bobby|bob", savedState().getProperty("app.dwe.role.Administrator"));
			assertEquals("carol", savedState().getProperty("app.dwe.role.User"));
			// Repeating a mapping leaves the list as it was.
			configurator.invokeAppSrvMethod("mapUserRole", new Object[] {"dwe", "bob", "Administrator"});
			assertEquals("mapped once", "bobby|bob", savedState().getProperty("app.dwe.role.Administrator"));

			assertEquals(Boolean.FALSE, configurator.invokeAppSrvMethod("isAppRunning", new Object[] {"dwe"}));
			// restartApplication starts the stopped application, and the new running state is
			// written to server.properties.
			configurator.invokeAppSrvMethod("restartApplication", new Object[] {"dwe", false});
			assertEquals(Boolean.TRUE, configurator.invokeAppSrvMethod("isAppRunning", new Object[] {"dwe"}));
			assertEquals("true", savedState().getProperty("app.dwe.running"));
		} finally {
			new ScriptConfigurator().stopServer();
		}
	}

	@Test
	public void envInitAddsToTheHostsSystemClassLoader() throws Exception {
		// The server is started before the second JVM connects and is stopped in finally.
		new ScriptConfigurator().startServer();
		// A java.security file in the server tree's JRE; the child run must report
		// java.security.properties pointing at it.
		File security = new File(base, "java/jre/lib/security/java.security");
		security.getParentFile().mkdirs();
		Files.write(security.toPath(), "ssl.KeyManagerFactory.algorithm=SunX509\n".getBytes());
		try {
			File steps = tmp.newFile("env.steps");
			Files.write(steps.toPath(), ("action " + EnvInitAction.class.getName() + "\n").getBytes());
			// A new JVM is needed because java.system.class.loader can only be set at start-up. It
			// uses HostClassLoader, opens java.net to unnamed-module code, and runs EnvInitAction
			// through the launcher with PROFILE and INSTALL set.
			Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
					"-Djava.system.class.loader=com.zerog.ia.api.pub.HostClassLoader",
					"--add-opens", "java.base/java.net=ALL-UNNAMED", "-cp", System.getProperty("java.class.path"),
					"com.zerog.ia.api.pub.Launcher", "silent", steps.getPath(), "PROFILE=" + profile, "INSTALL=" + base)
					.redirectErrorStream(true).start();
			// The output is read to the end before waitFor, so the child cannot stall on a full
			// pipe.
			String out = new String(p.getInputStream().readAllBytes());
			p.waitFor();
			// EnvInitAction prints these lines: the system properties that initAppEnv set, and the
			// security state seen through the configurator.
			assertTrue(out, out.contains("user.install.root=" + profile));
			assertTrue(out, out.contains("java.security.properties=" + new File(base, "java/jre/lib/security/java.security")));
			assertTrue(out, out.contains("globalSecurity=false"));
		} finally {
			new ScriptConfigurator().stopServer();
		}
	}
}
