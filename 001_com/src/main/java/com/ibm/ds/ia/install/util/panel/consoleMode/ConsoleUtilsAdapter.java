/*
 * Implements every ConsoleUtils method with a fixed answer and no console input or output.
 * Choice-list methods return null, single-choice methods return index 0, yes/no and correctness
 * prompts return false, text prompts return null, and the print and continue methods return at
 * once. None of them throws PreviousRequestException, so a Previous request never reaches the
 * caller. An instance can be passed wherever a ConsoleUtils is expected, such as
 * AbstractConsoleAction.setConsoleUtils or ConsoleProgressMonitor.ConsoleUtilsInstance.
 */
package com.ibm.ds.ia.install.util.panel.consoleMode;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.util.Vector;

/**
 *
 * This is a default implementation for ConsoleUtils
 * 
 *
 */
public class ConsoleUtilsAdapter implements ConsoleUtils{

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.ConsoleUtils#createChoiceList(java.util.Vector)
	 */
	@Override
	public int[] createChoiceList(Vector choiceList) {

		// Returns null rather than an empty array, so a caller must check for null before reading
		// its length or indexing it.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.ConsoleUtils#createChoiceList(java.lang.String[])
	 */
	@Override
	public int[] createChoiceList(String[] choiceList) {

		return null;
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.ConsoleUtils#createChoiceList(java.util.Vector, int)
	 */
	@Override
	public int[] createChoiceList(Vector choiceList, int type) {

		return null;
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.ConsoleUtils#createChoiceList(java.lang.String[], int)
	 */
	@Override
	public int[] createChoiceList(String[] choiceList, int type) {

		return null;
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.ConsoleUtils#createChoiceList(java.lang.String[], int[])
	 */
	@Override
	public int[] createChoiceList(String[] choiceList, int[] types) {

		return null;
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.ConsoleUtils#createChoiceListAndGetMultipleValues(java.lang.String, java.util.Vector)
	 */
	@Override
	public int[] createChoiceListAndGetMultipleValues(String str,
			Vector choiceList) throws PreviousRequestException {

		return null;
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.ConsoleUtils#createChoiceListAndGetMultipleValues(java.lang.String, java.lang.String[])
	 */
	@Override
	public int[] createChoiceListAndGetMultipleValues(String str,
			String[] choiceList) throws PreviousRequestException {

		return null;
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.ConsoleUtils#createChoiceListAndGetMultipleValuesWithDefaults(java.lang.String, java.util.Vector, int[])
	 */
	@Override
	public int[] createChoiceListAndGetMultipleValuesWithDefaults(String str,
			Vector choiceList, int[] types) throws PreviousRequestException {

		return null;
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.ConsoleUtils#createChoiceListAndGetValue(java.lang.String, java.util.Vector)
	 */
	@Override
	public int createChoiceListAndGetValue(String str, Vector choiceList)
			throws PreviousRequestException {

		// Always 0, the first entry, whatever the list holds.
		return 0;
	}

	public int createChoiceListAndGetValue(String str, String[] choiceList)
			throws PreviousRequestException {

		return 0;
	}

	public int createChoiceListAndGetValue(String str, Vector choiceList,
			int type) throws PreviousRequestException {

		return 0;
	}

	/**
	 * ReuseConsoleGUIPanelTemplate calls this overload with a default of 1 when a reusable copy
	 * exists. The returned 0 equals its installNewSel, so displayConsole takes the install-new
	 * path.
	 */
	public int createChoiceListAndGetValue(String str, String[] choiceList,
			int type) throws PreviousRequestException {

		return 0;
	}

	/**
	 * Returns at once without waiting for the Enter key.
	 */
	public void enterToContinue() throws PreviousRequestException {


	}

	public void enterToContinue(String str) throws PreviousRequestException {


	}

	/**
	 * The false answer is what ReuseConsoleGUIPanelTemplate.displaySummaryInfo checks before it
	 * calls displayConsole again.
	 */
	public boolean isThisCorrectPrompt() throws PreviousRequestException {

		return false;
	}

	public String promptAndBilateralChoice(String str, String str1, String str2)
			throws PreviousRequestException {

		return null;
	}

	/**
	 * Null rather than an empty string, for any prompt.
	 */
	public String promptAndGetValue(String str) throws PreviousRequestException {

		return null;
	}

	public String promptAndGetValue(String str, boolean flag)
			throws PreviousRequestException {

		return null;
	}

	public String promptAndGetValueWithDefaultValue(String str, String str1)
			throws PreviousRequestException {

		return null;
	}

	public String promptAndGetValueWithEchoCharacter(String str, char ch)
			throws PreviousRequestException {

		return null;
	}

	/**
	 * False is read by callers as a No answer.
	 */
	public boolean promptAndYesNoChoice(String str)
			throws PreviousRequestException {

		return false;
	}

	/**
	 * Output is dropped. ConsoleProgressBar writes its title, message and bar characters through
	 * wprint, so nothing appears with this adapter.
	 */
	public void wprint(String str) {


	}

	public void wprint(String str, int i) {


	}

	public void wprintln(String str) {


	}

	public void wprintln(String str, int i) {


	}

	public void wprintlnWithBreaks(String str)
			throws PreviousRequestException {


	}

	public void wprintlnWithBreaks(String str, String str1, int i, int i1)
			throws PreviousRequestException {


	}

	/**
	 * Null, like the other text prompts.
	 */
	@Override
	public String promptAndGetSensitiveInformation(String arg0)
			throws PreviousRequestException {
		return null;
	}
	
}
