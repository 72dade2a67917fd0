package com.ibm.ds.ia.install.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;

/**
 * This class represents current SHELL type. Typically, a UNIX system offers a
 * user interface which is a form of "shell", a command line interface. These
 * shells come in various forms, and this class supports a limited set of
 * shell types. Not all shells are necessarily installed on any one UNIX
 * system.
 * <p>
 * The shell will be used during command execution.
 */
public class Shell {
	/**
	 * Bourne shell.
	 */
	public static final Shell SH = new Shell("/bin/sh");

	/**
	 * Restricted shell.
	 */
	public static final Shell RSH = new Shell("/bin/rsh");

	/**
	 * Bash (the Bourne Again SHell).
	 */
	public static final Shell BASH = new Shell("/bin/bash");

	/**
	 * C shell.
	 */
	public static final Shell CSH = new Shell("/bin/csh");

	/**
	 * TENEX C shell, a revision of the C shell.
	 */
	public static final Shell TCSH = new Shell("/bin/tcsh");

	/**
	 * Korn shell.
	 */
	public static final Shell KSH = new Shell("/bin/ksh");

	/**
	 * Restricted Korn shell.
	 */
	public static final Shell RKSH = new Shell("/bin/rksh");

	/**
	 * The Z-Shell.
	 */
	public static final Shell ZSH = new Shell("/bin/zsh");

	/**
	 * The Rc shell.
	 */
	public static final Shell RC = new Shell("/bin/rc");

	/**
	 * The Es shell.
	 */
	public static final Shell ES = new Shell("/bin/es");

	private static final String WHICH = "which";

	private Echo echo = null;

	private String shell = null;

	private Shell(String shell) {
		this.shell = shell;
	}

	/**
	 * Create a new shell instance for default search
	 * 
	 * @return a new shell instance for default search
	 * @throws IOException
	 */
	public static Shell newInstance() throws IOException {
		return newInstance(SH);
	}

	/**
	 * Create a new shell instance for specific shell type
	 * 
	 * @param shellType
	 * @return a new shell instance for specific shell type
	 * @throws IOException
	 */
	public static Shell newInstance(Shell shellType) throws IOException {
		if (shellType == null) {
			throw new IllegalArgumentException(
					"parameter \"shellType\" is invalid: " + shellType);
		}

		// Tries the full path first, then only the name, e.g. "/bin/sh" then "sh", to let which
		// find it elsewhere on the PATH.
		File shellFile = new File(shellType.shell);
		String _shell = null;

		/*
		 * For instance: the INPUT shell is "/bin/sh", if the "/bin/sh" is not
		 * found, we will try to use "sh" instead.
		 */

		try {
			_shell = which(shellFile.toString());
		} catch (IOException ioe) {
			// If this lookup also fails the IOException reaches the caller.
			_shell = which(shellFile.getName());
		}

		// The shell path can be null when which succeeded but printed nothing, and later hashCode
		// or equals calls would then fail.
		Shell __shell = new Shell(_shell);
		__shell.echo = Echo.newInstance(__shell);

		return __shell;
	}

	/***************************************************************************
	 * Find the current shell by expanding SHELL environment variable (Use
	 * echo).
	 * 
	 * @return the current shell, or null if it cannot be resolved
	 * @throws IOException
	 */
	public Shell getDefault() throws IOException {
		Shell defaultShell = null;
		// The constant shells get their echo helper on first use.
		if (echo == null)
			echo = Echo.newInstance(this);
		String _shell = echo.echo("$SHELL");

		if (_shell != null) {

			BufferedReader reader = new BufferedReader(new StringReader(_shell));

			// Only the first output line is used as the shell name.
			_shell = which(reader.readLine());

			if (_shell != null) {
				defaultShell = new Shell(_shell);
			}

			reader.close();
		}

		return defaultShell;
	}

	/**
	 * Resolves the full path of a command using the "which" command.
	 * 
	 * @param command
	 *            Name of a particular command
	 * @return the full path of a command
	 */
	public synchronized static String which(String command) throws IOException {

		if (command == null || command.trim().length() == 0) {
			throw new IllegalArgumentException(
					"the parameter \"command\" is null or blank: " + command);
		}

		Runtime rt = Runtime.getRuntime();
		Process process = rt.exec(new String[] { WHICH, command });

		BufferedReader stdout = new BufferedReader(new InputStreamReader(
				process.getInputStream()));

		BufferedReader stderr = new BufferedReader(new InputStreamReader(
				process.getErrorStream()));

		StringBuffer buffer = new StringBuffer(256);

		try {
			// Waits before reading output; a child that fills its pipe buffer could block here.
			process.waitFor();

			boolean hasError = false;
			String line = null;

			while ((line = stderr.readLine()) != null) {
				buffer.append(line).append("\n");
				hasError = true;
			}

			// Any stderr output, or a non-zero exit code, counts as failure.
			if (hasError || process.exitValue() != 0) {
				throw new IOException(buffer.toString());
			}

			// Returns null when which prints nothing.
			return stdout.readLine();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			buffer.setLength(0);
			stdout.close();
			stderr.close();
		}
		// Reached only when the wait is interrupted; the interrupt is printed and null is
		// returned.
		return null;
	}

	/**
	 * Returns the string representation of this Shell object.
	 * 
	 * @return the string representation of this object.
	 */
	public String toString() {
		return this.shell;
	}

	/**
	 * Returns a hash code for this object. By definition, this is the same as
	 * that returned by <code>String.hashCode()</code>.
	 * 
	 * @return a hash code for this object.
	 * @see String#hashCode()
	 */
	public int hashCode() {
		return shell.hashCode();
	}

	/**
	 * Determines whether this object is same as the specified object.
	 * 
	 * @param aShell
	 *            - object to compare.
	 * @return true if the this object is same as the specified object, false
	 *         otherwise.
	 */
	public boolean equals(Object aShell) {
		if (aShell == null || false == aShell instanceof Shell) {
			return false;
		}
		Shell _shell = (Shell) aShell;
		// Two shells are equal when their path strings are equal.
		return this.shell.equals(_shell.shell);
	}
}
