/*
 * Stand-in for the installer framework's public API (com.zerog.ia.api.pub), the host that runs
 * this project's custom code. Not the real framework: only the members the project calls.
 */
package com.zerog.ia.api.pub;

import java.util.Vector;

/**
 * Prompts and choice lists on the console. Each prompt throws PreviousRequestException when the
 * user types "back". Choice indexes are 0-based; an int after the list is the default choice.
 */
public interface ConsoleUtils {

	int[] createChoiceList(Vector choiceList);

	int[] createChoiceList(String[] choiceList);

	int[] createChoiceList(Vector choiceList, int type);

	int[] createChoiceList(String[] choiceList, int type);

	int[] createChoiceList(String[] choiceList, int[] types);

	int[] createChoiceListAndGetMultipleValues(String prompt, Vector choiceList) throws PreviousRequestException;

	int[] createChoiceListAndGetMultipleValues(String prompt, String[] choiceList) throws PreviousRequestException;

	int[] createChoiceListAndGetMultipleValuesWithDefaults(String prompt, Vector choiceList, int[] defaults)
			throws PreviousRequestException;

	int createChoiceListAndGetValue(String prompt, Vector choiceList) throws PreviousRequestException;

	int createChoiceListAndGetValue(String prompt, String[] choiceList) throws PreviousRequestException;

	int createChoiceListAndGetValue(String prompt, Vector choiceList, int defaultChoice) throws PreviousRequestException;

	int createChoiceListAndGetValue(String prompt, String[] choiceList, int defaultChoice)
			throws PreviousRequestException;

	void enterToContinue() throws PreviousRequestException;

	void enterToContinue(String prompt) throws PreviousRequestException;

	boolean isThisCorrectPrompt() throws PreviousRequestException;

	String promptAndBilateralChoice(String prompt, String first, String second) throws PreviousRequestException;

	String promptAndGetValue(String prompt) throws PreviousRequestException;

	String promptAndGetValue(String prompt, boolean allowEmpty) throws PreviousRequestException;

	String promptAndGetValueWithDefaultValue(String prompt, String defaultValue) throws PreviousRequestException;

	String promptAndGetValueWithEchoCharacter(String prompt, char echo) throws PreviousRequestException;

	boolean promptAndYesNoChoice(String prompt) throws PreviousRequestException;

	void wprint(String text);

	void wprint(String text, int indent);

	void wprintln(String text);

	void wprintln(String text, int indent);

	void wprintlnWithBreaks(String text) throws PreviousRequestException;

	void wprintlnWithBreaks(String text, String prompt, int indent, int lines) throws PreviousRequestException;

	String promptAndGetSensitiveInformation(String prompt) throws PreviousRequestException;
}
