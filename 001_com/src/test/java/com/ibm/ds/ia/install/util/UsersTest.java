/*
 * Checks the user and group lookups against real accounts on this machine and against small passwd
 * and group files. A @BeforeClass step creates a dedicated user and group with shell commands,
 * which needs root; the whole class is skipped otherwise. @AfterClass deletes them again. Each
 * test looks the account up through UserFactory, OSUser, EtcGroupUnix, EtcPasswdUnix, the Swing
 * UserNameSelectionDialog or WindowsUserFactoryImpl. EtcGroupUnix.ETC_GROUP and
 * EtcPasswdUnix.ETC_PASSWD are static, so the test that points them at temporary files puts them
 * back in a finally block.
 */
package com.ibm.ds.ia.install.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.ds.ia.install.util.ut.VariableManagerHelper;
import com.ibm.ds.ia.install.util.variable.VariableManager;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** OS users and groups, the user picker and the password checks, on this machine. */
public class UsersTest {

	/**
	 * Account name created by makeUser and used by every test; GROUP is its primary group.
	 */
	private static final String USER = "iatestuser";

	private static final String GROUP = "iatestgrp";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Runs a command with this JVM's stdout and stderr and waits for it. The exit code is ignored,
	 * so deleting an account that does not exist does not stop setup.
	 */
	private static void run(String... command) throws Exception {
		new ProcessBuilder(command).inheritIO().start().waitFor();
	}

	/** A user made for the run, in its own primary group and also in "daemon", with a password. */
	@BeforeClass
	public static void makeUser() throws Exception {
		// An assumption failing in @BeforeClass skips every test in the class unless the JVM runs
		// as root.
		Assume.assumeTrue("makes a user: needs root", "root".equals(System.getProperty("user.name")));
		// Removes anything left from an earlier run so that groupadd and useradd start from
		// nothing.
		run("userdel", "-r", USER);
		run("groupdel", GROUP);
		run("groupadd", GROUP);
		// -g makes GROUP the primary group, -G adds "daemon" as a secondary group, and -m creates
		// the /home directory that the home-directory assertions expect.
		run("useradd", "-m", "-g", GROUP, "-G", "daemon", USER);
		// Sets the password that passwordsAreCheckedByTheNativeLibraries later accepts.
		run("sh", "-c", "echo " + USER + ":Pa55w0rd-x | chpasswd");
	}

	@AfterClass
	public static void removeUser() throws Exception {
		run("userdel", "-r", USER);
		run("groupdel", GROUP);
	}

	@Test
	public void usersAreFoundWithGroupAndHome() throws Exception {
		User root = UserFactory.getInstance().getUser("root");
		assertEquals("root", root.getPrimaryGroup());
		assertEquals("/root", root.getHomeDirectory());
		User user = UserFactory.getInstance().getUser(USER);
		assertEquals(GROUP, user.getPrimaryGroup());
		assertEquals("/home/" + USER, user.getHomeDirectory());
		// containsAll lets the check hold whatever other groups the lookup also reports.
		assertTrue(user.getGroups().containsAll(List.of(GROUP, "daemon")));
		OSUser os = OSUser.getUser(USER);
		assertEquals(GROUP, os.getPrimaryGroup());
		assertEquals("/home/" + USER, os.getHomeDirectory());
	}

	@Test
	public void groupsListTheirUsersWithoutBlanks() throws Exception {
		EtcGroupUnix etcGroup = new EtcGroupUnix();
		// reset comes before load, the same order the temporary-file test uses after changing the
		// paths.
		etcGroup.reset();
		etcGroup.load();
		List<String> members = new ArrayList<String>();
		for (Object group : etcGroup.getAllGroups()) {
			Vector users = ((UnixGroupImpl) group).getUserList();
			// Every group is checked for null members, not only the two of interest.
			assertFalse(group + " has no blank entries", users.contains(null));
			// Only GROUP and "daemon" are collected, as "group:user" strings, because the other
			// groups differ from machine to machine.
			if (GROUP.equals(group.toString()) || "daemon".equals(group.toString())) {
				for (Object user : users) {
					members.add(group + ":" + user);
				}
			}
		}
		assertTrue(members.toString(), members.containsAll(List.of(GROUP + ":" + USER, "daemon:" + USER)));
		// getGroupName turns the numeric group id of the passwd entry into a group name.
		assertEquals(GROUP, EtcPasswdUnix.getUserByName(USER).getGroupName());
	}

	@Test
	public void groupFilesWithEmptyOrUnknownMembersGiveOnlyRealUsers() throws Exception {
		File passwd = tmp.newFile("passwd");
		File group = tmp.newFile("group");
		// Two users: a with group id 100 and b with group id 200.
		Files.write(passwd.toPath(), "a:x:1001:100::/home/a:/bin/sh\nb:x:1002:200::/home/b:/bin/sh\n".getBytes());
		// Group one has an empty member field; group two lists a and a name that has no passwd
		// entry.
		Files.write(group.toPath(), "one:x:100:\ntwo:x:200:a,ghost\n".getBytes());
		EtcGroupUnix etcGroup = new EtcGroupUnix();
		try {
			// These paths are static, so the finally block must restore them even when an
			// assertion fails; otherwise later tests would read these files.
			EtcGroupUnix.ETC_GROUP = group.getPath();
			EtcPasswdUnix.ETC_PASSWD = passwd.getPath();
			etcGroup.reset();
			etcGroup.load();
			Vector groups = etcGroup.getAllGroups();
			// A synthetic "All Users" entry comes first, then the groups in file order.
			assertEquals("[All Users, one, two]", groups.toString());
			// Group one lists no members, yet a appears, because a's passwd entry gives 100 as its
			// primary group id.
			assertEquals("[a]", ((UnixGroupImpl) groups.get(1)).getUserList().toString());
			// Group two gets b through primary group id 200 and then a from its member list;
			// "ghost" is dropped because no passwd entry has that name.
			assertEquals("[b, a]", ((UnixGroupImpl) groups.get(2)).getUserList().toString());
			assertEquals("one", EtcPasswdUnix.getUserByName("a").getGroupName());
			// The uid is the third passwd field, 1002 for b.
			assertEquals(1002, EtcPasswdUnix.getUserByName("b").getUid());
		} finally {
			EtcGroupUnix.ETC_GROUP = "/etc/group";
			EtcPasswdUnix.ETC_PASSWD = "/etc/passwd";
			// Clears what was loaded from the temporary files so that later loads read /etc again.
			etcGroup.reset();
		}
	}

	/**
	 * Depth-first search for the first component of the given type. A JButton counts only if its
	 * text contains "OK", so other buttons are passed over. Returns null when nothing matches.
	 */
	private static <T extends Component> T find(Container container, Class<T> type) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && (!(c instanceof JButton) || ((JButton) c).getText().contains("OK"))) {
				return type.cast(c);
			}
			if (c instanceof Container && find((Container) c, type) != null) {
				return find((Container) c, type);
			}
		}
		return null;
	}

	@Test
	public void theDialogReturnsThePickedUser() throws Exception {
		// Skipped on headless JVMs, which cannot show the dialog.
		Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		Messages.init("en");
		UserNameSelectionDialog dialog = UserNameSelectionDialog.getInstance(null, "Pick a user", true);
		// setVisible runs on another thread so that the test thread stays free to drive the
		// dialog. The loop waits at most 100 × 50 ms = 5 s for the dialog to appear.
		new Thread(() -> dialog.setVisible(true)).start();
		for (int i = 0; i < 100 && !dialog.isShowing(); i++) {
			Thread.sleep(50);
		}
		// All Swing changes run on the event dispatch thread, and invokeAndWait returns only after
		// the OK click has been handled.
		SwingUtilities.invokeAndWait(() -> {
			JComboBox groups = find(dialog.getContentPane(), JComboBox.class);
			for (int i = 0; i < groups.getItemCount(); i++) {
				// Selecting GROUP fills the list with that group's members, and the test user must
				// be first.
				if (GROUP.equals(groups.getItemAt(i).toString())) {
					groups.setSelectedIndex(i);
				}
			}
			JList users = find(dialog.getContentPane(), JList.class);
			assertEquals(USER, users.getModel().getElementAt(0).toString());
			users.setSelectedIndex(0);
			find(dialog.getContentPane(), JButton.class).doClick();
		});
		// After OK the dialog reports the chosen user, its group and its home directory.
		assertTrue(dialog.isOkCancel());
		assertEquals(USER, dialog.getUserName());
		assertEquals(GROUP, dialog.getGroupName());
		assertEquals("/home/" + USER, dialog.getHomeName());
		// The dialog is reopened to check that a WINDOW_CLOSING event, not a button, leaves
		// isOkCancel false.
		new Thread(() -> dialog.setVisible(true)).start();
		for (int i = 0; i < 100 && !dialog.isShowing(); i++) {
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		assertFalse("closing the window cancels", dialog.isOkCancel());
	}

	@Test
	public void passwordsAreCheckedByTheNativeLibraries() throws Exception {
		// VariableManagerProxy holds the manager statically, so the current one is saved here and
		// restored in finally.
		VariableManager saved = VariableManagerProxy.getInstance();
		// The mock manager maps $EXTRACTOR_DIR$ to the directory in the stubs.native system
		// property, which these classes use to reach their native libraries.
		VariableManagerProxy.getInstance(VariableManagerHelper.getMockVariableManager(
				Collections.singletonMap("$EXTRACTOR_DIR$", System.getProperty("stubs.native")), null));
		try {
			CheckPwdComplexity check = new CheckPwdComplexity();
			// A short lowercase password must fail the complexity check; a long one mixing cases,
			// digits and symbols must pass.
			assertFalse(check.passwordOK("abc"));
			assertTrue(check.passwordOK("Tr0ub4dor&3-Horse!xq"));

			WindowsUserFactoryImpl windows = new WindowsUserFactoryImpl();
			WindowsUserImpl user = (WindowsUserImpl) windows.getUser(USER);
			assertEquals(USER, user.toString());
			assertEquals(GROUP, user.getPrimaryGroup());
			assertTrue(user.getGroups().contains("daemon"));
			assertTrue(user.hasPassword("Pa55w0rd-x"));
			assertFalse(user.hasPassword("wrong"));
			// With a host given, toString gives the host, a backslash and the user name.
			assertEquals("HOST\\" + USER, windows.getUser(USER, "HOST").toString());
			try {
				// An unknown account throws UserException with ERROR_NO_SUCH_USER, and afterwards
				// the earlier user object reports a non-zero last error with a non-empty message
				// for it.
				windows.getUser("no-such-user-x");
				fail();
			} catch (UserException e) {
				assertEquals(UserException.ERROR_NO_SUCH_USER, e.getErrorCode());
				assertTrue(user.getLastError() != 0);
				assertTrue(user.getFormattedMessage(user.getLastError()).length() > 0);
			}
		} finally {
			VariableManagerProxy.getInstance(saved);
		}
	}
}
