/*
 * Runs real Unix programs through the command wrappers and checks what they capture: standard
 * output and error, exit codes, failure to start, and the stream readers the wrappers use. The
 * TemporaryFolder rule gives every test its own directory for files and logs. The process check
 * and the chmod, chown, which and echo helpers act on the live system. The tests therefore need
 * /usr/bin/seq, /bin/sh, a sleep program and a user named daemon.
 */
package com.ibm.ds.ia.install.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Running commands and reading their output, and the Unix programs the helpers run. */
public class CommandsTest {

	/**
	 * JUnit creates this folder before each test and deletes it afterwards, so files made in one
	 * test never reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * An absolute path, so the first command runs with no shell or PATH lookup.
	 */
	private static final String SEQ = "/usr/bin/seq";

	/**
	 * Builds the exact text that seq 1 n prints, each number on its own line with a trailing
	 * newline: for n = 3 it gives "1\n2\n3\n", and for n = 0 an empty string. A lost or cut-off
	 * line in the captured output then fails the comparison.
	 */
	private static String numbers(int n) {
		StringBuilder s = new StringBuilder();
		for (int i = 1; i <= n; i++) {
			s.append(i).append('\n');
		}
		return s.toString();
	}

	@Test
	public void commonCommandsCaptureLongOutputAndTheExitCode() throws Exception {
		CommonCommand command = new CommonCommand(new String[] {SEQ, "1", "2000"});
		assertEquals(0, command.execute());
		assertEquals(numbers(2000), command.getCommandOut());
		// Through sh, one word goes to stdout and one to stderr; asserting only "err\n" as the
		// error text shows that the two streams are kept apart.
		command = new CommonCommand(new String[] {"/bin/sh", "-c", "echo out; echo err >&2"});
		command.execute();
		assertEquals("err\n", command.getCommandErr());
		// The class of the same simple name in another package must behave alike: it returns the
		// script's exit code 3 and still captures both streams in full.
		com.ibm.ds.ia.install.util.appSrv.extension.was.CommonCommand was =
				new com.ibm.ds.ia.install.util.appSrv.extension.was.CommonCommand(new String[] {"/bin/sh", "-c",
						"seq 1 2000; echo oops >&2; exit 3"});
		assertEquals(3, was.execute());
		assertEquals(numbers(2000), was.getCommandOut());
		assertEquals("oops\n", was.getCommandErr());
	}

	@Test
	public void commandsThatCannotRunAreReported() throws Exception {
		File notExecutable = tmp.newFile("plain");
		// A file without execute permission does not throw here, and execute returns 0.
		assertEquals("no exception for a program that cannot start", 0,
				new CommonCommand(new String[] {notExecutable.getPath()}).execute());
		try {
			// A path that does not exist throws instead, and the message is checked word for word.
			new CommonCommand(new String[] {new File(tmp.getRoot(), "missing").getPath()}).execute();
			fail();
		} catch (Exception e) {
			assertEquals("Execute File does not exist!!", e.getMessage());
		}
	}

	/**
	 * The timeout turns a hang, such as a child blocked on stderr that nobody reads, into a
	 * failure.
	 */
	@Test(timeout = 20000)
	public void commandLogsOutputAndExitCode() throws Exception {
		File log = tmp.newFile("command.log");
		// Command writes through the shared logger, so the logger is first pointed at this test's
		// file at INFO level.
		CommonLogger.init(log.getPath(), java.util.logging.Level.INFO);
		new Command().execCommand(new String[] {"/bin/sh", "-c", "echo hello; seq 1 20000 >&2; exit 4"}, null, tmp.getRoot());
		String text = new String(Files.readAllBytes(log.toPath()));
		// The leading space allows for whatever prefix the logger puts before each logged line.
		assertTrue(text, text.contains(" hello\n"));
		// The last two numbers prove that all 20000 stderr lines were read and logged.
		assertTrue("stderr is logged whole", text.contains("19999\n20000\n"));
		assertTrue(text, text.contains("Process returned with rc = 4"));
	}

	@Test
	public void streamHelpersReadWholeStreams() throws Exception {
		// The input has no trailing newline, yet the reader must return both lines, each ending in
		// a newline.
		StreamReaderThread reader = new StreamReaderThread(new ByteArrayInputStream("a\nb".getBytes()));
		reader.start();
		// The pause lets the thread read everything before die asks it to stop, and join then
		// waits for it to end.
		Thread.sleep(200);
		reader.die();
		reader.join();
		assertEquals("a\nb\n", reader.getOutput());

		// 5000 zero bytes read in 1024-byte chunks on the calling thread: the count must include
		// the last partial chunk of 904 bytes (5000 - 4 × 1024).
		DefaultStreamHandler sink = new DefaultStreamHandler(new ByteArrayInputStream(new byte[5000]), 1024);
		sink.run();
		assertEquals(5000, sink.getTotalByteRead());

		List<String> lines = new ArrayList<String>();
		AsynchronousLineReader lineReader = new AsynchronousLineReader(new ByteArrayInputStream("x\ny\n".getBytes()));
		// Each line reaches the parser without its newline, in order.
		lineReader.setParser(line -> lines.add(line));
		lineReader.run();
		assertEquals(List.of("x", "y"), lines);

		StreamLogger logger = new StreamLogger(new BufferedReader(new InputStreamReader(
				new ByteArrayInputStream(numbers(500).getBytes()))), "[OUT]");
		logger.start();
		logger.join(5000);
		assertEquals(numbers(500), logger.getOut());
	}

	@Test
	public void runningProcessesAreFoundForTheirUser() throws Exception {
		// A real sleep process gives the check something to find, and finally destroys it even if
		// an assertion fails.
		Process sleeper = new ProcessBuilder("sleep", "30").start();
		try {
			CheckRunningProcesses check = new CheckRunningProcesses();
			// The process is found by name alone and again when the check is narrowed to the
			// current user; an unknown name is not found.
			check.setProcess("sleep");
			assertTrue(check.isRunning());
			check.setUserName(System.getProperty("user.name"));
			assertTrue(check.isRunning());
			check.setProcess("no-such-process");
			assertFalse(check.isRunning());
		} finally {
			sleeper.destroy();
		}
	}

	@Test
	public void chmodChownWhichAndEcho() throws Exception {
		File file = tmp.newFile("f");
		// 0640 is octal for owner read-write, group read and others nothing, which is rw-r-----
		// when read back.
		assertEquals(0, Chmod.newInstance().chmod(0640, file));
		assertEquals("rw-r-----", PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())));
		assertEquals(0, Chown.newInstance().chown("daemon", "daemon", file));
		assertEquals("daemon", Files.getOwner(file.toPath()).getName());
		try {
			// An unknown user throws IOException, and the message names that user.
			Chown.newInstance().chown("no-such-user", file);
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage().contains("no-such-user"));
		}
		assertTrue(Shell.which("sh").endsWith("/sh"));
		// The run of spaces comes back as one, and a newline is added.
		assertEquals("hi there\n", Echo.newInstance().echo("hi   there"));
		// With no argument newInstance gives SH; asking for ES, which must be absent here, throws
		// IOException.
		assertEquals(Shell.SH, Shell.newInstance());
		try {
			Shell.newInstance(Shell.ES);
			fail("a shell that is not installed is refused");
		} catch (IOException e) {
		}
	}
}
