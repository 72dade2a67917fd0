/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Does the host's part of an installer run: runs the steps of a step file in order, in silent,
 * console or swing mode, over one shared variable store.
 *
 * <pre>
 * Launcher [-uninstall] [-f variables.properties] [-r rec.properties] silent|console|swing steps.txt [NAME=value ...]
 * </pre>
 *
 * A step file has one step a line ('#' starts a comment):
 *
 * <pre>
 * kind target [@label] [if $VAR$=value | if $VAR$!=value]
 * </pre>
 *
 * kind is action (a CustomCodeAction), panel (a CustomCodePanel, swing mode), console (a
 * CustomCodeConsoleAction, console mode) or dialog, whose target is the label of an earlier step:
 * it shows $DIALOG_TITLE$ and $DIALOG_MESSAGE$ and goes back to that step. Silent mode runs the
 * actions only; an uninstall run calls uninstall on the actions in reverse order. An action's
 * status message is shown as it starts. -r writes the variables registered for recording, as a
 * response file that -f reads.
 */
public class Launcher {

	private static final String USAGE = "usage: Launcher [-uninstall] [-f variables.properties] [-r rec.properties] "
			+ "silent|console|swing <step file> [NAME=value ...]";

	/** One line of a step file. */
	static class Step {
		String kind;
		String target;
		String label;
		String conditionVariable;
		String conditionValue;
		boolean negated;

		boolean runsIn(String mode) {
			if ("panel".equals(kind)) {
				return "swing".equals(mode);
			}
			if ("console".equals(kind)) {
				return "console".equals(mode);
			}
			if ("dialog".equals(kind)) {
				return !"silent".equals(mode);
			}
			return true;
		}

		boolean holds(Host host) {
			if (conditionVariable == null) {
				return true;
			}
			return negated != conditionValue.equals(host.substitute(conditionVariable));
		}
	}

	private final Host host;

	private final String mode;

	private final List<Step> steps;

	private final Map<Integer, Object> instances = new HashMap<Integer, Object>();

	private SwingWindow window;

	private TerminalConsole console;

	private int status = 0;

	Launcher(Host host, String mode, List<Step> steps) {
		this.host = host;
		this.mode = mode;
		this.steps = steps;
	}

	public static void main(String[] args) {
		System.exit(run(args, System.in, System.out));
	}

	/** Runs an installer as main does and gives its exit status. */
	public static int run(String[] args, InputStream in, PrintStream out) {
		boolean uninstall = false;
		String record = null;
		Properties variables = new Properties();
		List<String> rest = new ArrayList<String>();
		try {
			for (int i = 0; i < args.length; i++) {
				if ("-uninstall".equals(args[i])) {
					uninstall = true;
				} else if ("-f".equals(args[i]) && i + 1 < args.length) {
					try (InputStream file = new FileInputStream(args[++i])) {
						variables.load(file);
					}
				} else if ("-r".equals(args[i]) && i + 1 < args.length) {
					record = args[++i];
				} else if (rest.size() >= 2 && args[i].indexOf('=') > 0) {
					int eq = args[i].indexOf('=');
					variables.setProperty(args[i].substring(0, eq), args[i].substring(eq + 1));
				} else {
					rest.add(args[i]);
				}
			}
			String mode = rest.size() == 2 ? rest.get(0).toLowerCase() : "";
			if (!mode.matches("silent|console|swing")) {
				out.println(USAGE);
				return 1;
			}
			List<Step> steps = parse(Files.readAllLines(Paths.get(rest.get(1)), StandardCharsets.UTF_8));
			Host host = new Host(mode);
			for (String name : variables.stringPropertyNames()) {
				host.set(name, variables.getProperty(name));
			}
			IASys.out = out;
			Launcher launcher = new Launcher(host, mode, steps);
			if ("console".equals(mode)) {
				launcher.console = new TerminalConsole(new BufferedReader(new InputStreamReader(in)), out);
				host.putService(ConsoleUtils.class, launcher.console);
				CustomCodeConsoleAction.consoleProxy = new CustomCodeConsoleProxy(host);
			}
			int result = uninstall ? launcher.uninstall() : launcher.install();
			if (record != null) {
				((ReplayVariableService) host.getService(ReplayVariableService.class)).write(host, new File(record));
			}
			return result;
		} catch (IOException | IllegalArgumentException e) {
			out.println(e.getMessage());
			out.println(USAGE);
			return 1;
		}
	}

	static List<Step> parse(List<String> lines) {
		List<Step> steps = new ArrayList<Step>();
		for (String line : lines) {
			int hash = line.indexOf('#');
			String[] words = (hash < 0 ? line : line.substring(0, hash)).trim().split("\\s+");
			if (words[0].length() == 0) {
				continue;
			}
			if (words.length < 2 || !words[0].matches("action|panel|console|dialog")) {
				throw new IllegalArgumentException("Bad step: " + line);
			}
			Step step = new Step();
			step.kind = words[0];
			step.target = words[1];
			for (int i = 2; i < words.length; i++) {
				if (words[i].startsWith("@")) {
					step.label = words[i].substring(1);
				} else if ("if".equals(words[i]) && i + 1 < words.length) {
					String condition = words[++i];
					int eq = condition.indexOf('=');
					if (eq < 1) {
						throw new IllegalArgumentException("Bad condition: " + line);
					}
					step.negated = condition.charAt(eq - 1) == '!';
					step.conditionVariable = condition.substring(0, step.negated ? eq - 1 : eq);
					step.conditionValue = condition.substring(eq + 1);
				} else {
					throw new IllegalArgumentException("Bad step: " + line);
				}
			}
			steps.add(step);
		}
		return steps;
	}

	private int install() {
		Deque<Integer> shown = new ArrayDeque<Integer>();
		InstallerProxy installer = new InstallerProxy(host);
		int i = 0;
		try {
			while (i < steps.size() && host.abortStatus == null && status == 0) {
				Step step = steps.get(i);
				if (!step.runsIn(mode) || !step.holds(host)) {
					i++;
				} else if ("action".equals(step.kind)) {
					runAction(i, installer);
					i++;
				} else if ("dialog".equals(step.kind)) {
					showDialog();
					int target = indexOf(step.target, i);
					while (!shown.isEmpty() && shown.peek() >= target) {
						shown.pop();
					}
					i = target;
				} else {
					Boolean forward = "panel".equals(step.kind) ? showPanel(i) : runConsole(i);
					if (forward == null) {
						i++;
					} else if (forward) {
						shown.push(i);
						i++;
					} else if (!shown.isEmpty()) {
						i = shown.pop();
					}
				}
			}
		} catch (TerminalConsole.InputEnded e) {
			host.log("The input ended: installation stopped.");
			status = 1;
		} finally {
			if (window != null) {
				window.dispose();
			}
			host.writeInstallLog();
		}
		return host.abortStatus != null ? host.abortStatus : status;
	}

	private int uninstall() {
		UninstallerProxy uninstaller = new UninstallerProxy(host);
		for (int i = steps.size() - 1; i >= 0 && host.abortStatus == null && status == 0; i--) {
			Step step = steps.get(i);
			if ("action".equals(step.kind) && step.holds(host)) {
				try {
					CustomCodeAction action = (CustomCodeAction) create(i);
					showStatus(action.getUninstallStatusMessage());
					action.uninstall(uninstaller);
				} catch (Exception | LinkageError e) {
					failed(step, e);
				}
			}
		}
		if (window != null) {
			window.dispose();
		}
		host.writeInstallLog();
		return host.abortStatus != null ? host.abortStatus : status;
	}

	private int indexOf(String label, int before) {
		for (int i = 0; i < before; i++) {
			if (label.equals(steps.get(i).label) && steps.get(i).runsIn(mode)) {
				return i;
			}
		}
		throw new IllegalArgumentException("No earlier step labelled " + label);
	}

	private Object create(int i) throws ReflectiveOperationException {
		Object instance = instances.get(i);
		if (instance == null) {
			instance = Class.forName(steps.get(i).target).getDeclaredConstructor().newInstance();
			instances.put(i, instance);
		}
		return instance;
	}

	private void failed(Step step, Throwable e) {
		if (e instanceof InvocationTargetException) {
			e = e.getCause();
		}
		host.log("ERROR: " + step.target + ": " + e);
		if (e instanceof FatalInstallException || e instanceof ReflectiveOperationException
				|| e instanceof LinkageError) {
			status = 1;
		}
	}

	private void runAction(int i, InstallerProxy installer) {
		try {
			CustomCodeAction action = (CustomCodeAction) create(i);
			showStatus(action.getInstallStatusMessage());
			action.install(installer);
		} catch (Exception | LinkageError e) {
			failed(steps.get(i), e);
		}
	}

	/** Runs a console step: true to go on, false to go back, null when it was skipped. */
	private Boolean runConsole(int i) {
		try {
			CustomCodeConsoleAction action = (CustomCodeConsoleAction) create(i);
			CustomCodeConsoleAction.consoleProxy = new CustomCodeConsoleProxy(host);
			if (!action.setup()) {
				return null;
			}
			action.executeConsoleAction();
			return Boolean.TRUE;
		} catch (PreviousRequestException e) {
			return Boolean.FALSE;
		} catch (TerminalConsole.InputEnded e) {
			throw e;
		} catch (Exception | LinkageError e) {
			failed(steps.get(i), e);
			return null;
		}
	}

	/** Shows a panel: true to go on, false to go back, null when it was skipped. */
	private Boolean showPanel(int i) {
		try {
			openWindow();
			CustomCodePanel panel = (CustomCodePanel) create(i);
			CustomCodePanelProxy proxy = new CustomCodePanelProxy(host);
			boolean[] ok = new boolean[1];
			onEventThread(() -> {
				window.reset();
				panel.setSize(600, 420);
				panel.setCustomCodePanelProxy(proxy);
				ok[0] = panel.setupUI(proxy);
				if (ok[0]) {
					window.show(panel);
					panel.panelIsDisplayed();
				}
			});
			if (!ok[0]) {
				return null;
			}
			while (true) {
				boolean next = window.waitForButton();
				onEventThread(() -> ok[0] = next ? panel.okToContinue() : panel.okToGoPrevious());
				if (ok[0]) {
					return next;
				}
			}
		} catch (Exception | LinkageError e) {
			failed(steps.get(i), e);
			return null;
		}
	}

	private void openWindow() throws InterruptedException, InvocationTargetException {
		if (window == null) {
			onEventThread(() -> window = new SwingWindow());
			host.putService(GUIAccess.class, window);
		}
	}

	/** Shows an action's status message as the action starts; null or empty shows nothing. */
	private void showStatus(String message) throws InterruptedException, InvocationTargetException {
		if (message == null || message.length() == 0) {
			return;
		}
		host.log(message);
		if (console != null) {
			console.wprintln(message);
		} else if ("swing".equals(mode)) {
			openWindow();
			onEventThread(() -> window.showStatus(message));
		}
	}

	private void showDialog() {
		String title = host.substitute("$DIALOG_TITLE$");
		String message = host.substitute("$DIALOG_MESSAGE$");
		if (console != null) {
			console.wprintln(title);
			console.wprintln(message);
			try {
				console.enterToContinue();
			} catch (PreviousRequestException e) {
				// going back is what the dialog does anyway
			}
		} else {
			try {
				onEventThread(() -> JOptionPane.showMessageDialog(window == null ? null : window.getFrame(),
						message, title, JOptionPane.INFORMATION_MESSAGE));
			} catch (Exception e) {
				host.log("ERROR: dialog " + title + ": " + e);
			}
		}
	}

	private static void onEventThread(Runnable task) throws InterruptedException, InvocationTargetException {
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeAndWait(task);
		}
	}
}
