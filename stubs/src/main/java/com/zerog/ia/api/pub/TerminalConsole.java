/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The host's console: prompts on the terminal, answers read line by line. "back" asks for the
 * previous step; the end of the input ends the run.
 */
class TerminalConsole implements ConsoleUtils {

	/** Thrown when the input ends while a prompt waits. */
	static class InputEnded extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}

	private final BufferedReader in;

	private final PrintStream out;

	TerminalConsole(BufferedReader in, PrintStream out) {
		this.in = in;
		this.out = out;
	}

	private String read(String prompt) throws PreviousRequestException {
		out.print(prompt + " ");
		out.flush();
		String line;
		try {
			line = in.readLine();
		} catch (IOException e) {
			line = null;
		}
		if (line == null) {
			out.println();
			throw new InputEnded();
		}
		line = line.trim();
		if ("back".equalsIgnoreCase(line)) {
			throw new PreviousRequestException();
		}
		return line;
	}

	private static String[] strings(Vector choices) {
		String[] result = new String[choices.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = String.valueOf(choices.get(i));
		}
		return result;
	}

	private void list(String[] choices, int[] marked) {
		for (int i = 0; i < choices.length; i++) {
			boolean mark = false;
			for (int m : marked) {
				mark |= m == i;
			}
			out.println((mark ? "  ->" : "    ") + (i + 1) + "- " + choices[i]);
		}
	}

	private int[] choose(String prompt, String[] choices, int[] defaults, boolean multiple)
			throws PreviousRequestException {
		list(choices, defaults);
		while (true) {
			StringBuilder shown = new StringBuilder();
			for (int d : defaults) {
				shown.append(shown.length() > 0 ? "," : "").append(d + 1);
			}
			String answer = read(prompt + (defaults.length > 0 ? " (DEFAULT: " + shown + "):" : ":"));
			if (answer.length() == 0 && defaults.length > 0) {
				return defaults;
			}
			List<Integer> picked = new ArrayList<Integer>();
			try {
				for (String part : answer.split(",")) {
					int n = Integer.parseInt(part.trim()) - 1;
					if (n < 0 || n >= choices.length) {
						throw new NumberFormatException();
					}
					picked.add(n);
				}
			} catch (NumberFormatException e) {
				picked.clear();
			}
			if (!picked.isEmpty() && (multiple || picked.size() == 1)) {
				int[] result = new int[picked.size()];
				for (int i = 0; i < result.length; i++) {
					result[i] = picked.get(i);
				}
				return result;
			}
			out.println("Please enter a number from the list.");
		}
	}

	private int[] defaultOf(int choice, int size) {
		return choice >= 0 && choice < size ? new int[] {choice} : new int[0];
	}

	public int[] createChoiceList(Vector choiceList) {
		return createChoiceList(strings(choiceList));
	}

	public int[] createChoiceList(String[] choiceList) {
		list(choiceList, new int[0]);
		return new int[0];
	}

	public int[] createChoiceList(Vector choiceList, int type) {
		return createChoiceList(strings(choiceList), type);
	}

	public int[] createChoiceList(String[] choiceList, int type) {
		int[] marked = defaultOf(type, choiceList.length);
		list(choiceList, marked);
		return marked;
	}

	public int[] createChoiceList(String[] choiceList, int[] types) {
		list(choiceList, types);
		return types;
	}

	public int[] createChoiceListAndGetMultipleValues(String prompt, Vector choiceList)
			throws PreviousRequestException {
		return choose(prompt, strings(choiceList), new int[0], true);
	}

	public int[] createChoiceListAndGetMultipleValues(String prompt, String[] choiceList)
			throws PreviousRequestException {
		return choose(prompt, choiceList, new int[0], true);
	}

	public int[] createChoiceListAndGetMultipleValuesWithDefaults(String prompt, Vector choiceList, int[] defaults)
			throws PreviousRequestException {
		return choose(prompt, strings(choiceList), defaults, true);
	}

	public int createChoiceListAndGetValue(String prompt, Vector choiceList) throws PreviousRequestException {
		return createChoiceListAndGetValue(prompt, strings(choiceList), -1);
	}

	public int createChoiceListAndGetValue(String prompt, String[] choiceList) throws PreviousRequestException {
		return createChoiceListAndGetValue(prompt, choiceList, -1);
	}

	public int createChoiceListAndGetValue(String prompt, Vector choiceList, int defaultChoice)
			throws PreviousRequestException {
		return createChoiceListAndGetValue(prompt, strings(choiceList), defaultChoice);
	}

	public int createChoiceListAndGetValue(String prompt, String[] choiceList, int defaultChoice)
			throws PreviousRequestException {
		return choose(prompt, choiceList, defaultOf(defaultChoice, choiceList.length), false)[0];
	}

	public void enterToContinue() throws PreviousRequestException {
		enterToContinue("PRESS <ENTER> TO CONTINUE:");
	}

	public void enterToContinue(String prompt) throws PreviousRequestException {
		read(prompt);
	}

	public boolean isThisCorrectPrompt() throws PreviousRequestException {
		return promptAndYesNoChoice("IS THIS CORRECT?");
	}

	public String promptAndBilateralChoice(String prompt, String first, String second)
			throws PreviousRequestException {
		while (true) {
			String answer = read(prompt + " (" + first + "/" + second + "):");
			if (answer.equalsIgnoreCase(first) || answer.equalsIgnoreCase(second)) {
				return answer.equalsIgnoreCase(first) ? first : second;
			}
		}
	}

	public String promptAndGetValue(String prompt) throws PreviousRequestException {
		return promptAndGetValue(prompt, false);
	}

	public String promptAndGetValue(String prompt, boolean allowEmpty) throws PreviousRequestException {
		while (true) {
			String answer = read(prompt);
			if (allowEmpty || answer.length() > 0) {
				return answer;
			}
		}
	}

	public String promptAndGetValueWithDefaultValue(String prompt, String defaultValue)
			throws PreviousRequestException {
		String answer = read(prompt + " (DEFAULT: " + defaultValue + "):");
		return answer.length() == 0 ? defaultValue : answer;
	}

	public String promptAndGetValueWithEchoCharacter(String prompt, char echo) throws PreviousRequestException {
		return promptAndGetSensitiveInformation(prompt);
	}

	public boolean promptAndYesNoChoice(String prompt) throws PreviousRequestException {
		return "Y".equals(promptAndBilateralChoice(prompt, "Y", "N"));
	}

	public void wprint(String text) {
		out.print(text);
		out.flush();
	}

	public void wprint(String text, int indent) {
		wprint(indent(indent) + text);
	}

	public void wprintln(String text) {
		out.println(text);
	}

	public void wprintln(String text, int indent) {
		out.println(indent(indent) + text);
	}

	public void wprintlnWithBreaks(String text) throws PreviousRequestException {
		out.println(text);
	}

	public void wprintlnWithBreaks(String text, String prompt, int indent, int lines)
			throws PreviousRequestException {
		String[] all = text.split("\n", -1);
		for (int i = 0; i < all.length; i++) {
			if (lines > 0 && i > 0 && i % lines == 0) {
				enterToContinue(prompt);
			}
			wprintln(all[i], indent);
		}
	}

	public String promptAndGetSensitiveInformation(String prompt) throws PreviousRequestException {
		return read(prompt);
	}

	private static String indent(int n) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++) {
			s.append(' ');
		}
		return s.toString();
	}
}
