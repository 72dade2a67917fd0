package com.ibm.ds.ia.install.util.prereq.osprereq;

import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.prereq.XMLUtils;
import com.ibm.ds.ia.install.util.prereq.osprereq.tools.CheckingArch;
import com.ibm.ds.ia.install.util.prereq.osprereq.tools.CheckingOSName;
import com.ibm.ds.ia.install.util.prereq.osprereq.tools.CheckingOSPatch;
import com.ibm.ds.ia.install.util.prereq.osprereq.tools.CheckingOSVersion;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Node;

/**
 * Evaluates prereq/param elements by loading the class named in each element's class attribute and
 * calling its check method by reflection.
 */
public class OSPrereqCheckCommonLogic {

	/**
	 * This method is to parse the platform node. If one of the prereq nodes' name matches the OS name and all of its
	 * param nodes' values match the current system, then return true.
	 * param platformNode to represent the platform node which is used to retrive the prereq nodes.
	 */
	public static boolean parsePrereqXML(Node platformNode) throws Throwable {
		// No platform node means the platform is unsupported, reported as false rather than an
		// error.
		if (platformNode == null) {
			return false;
		}

		XMLUtils nodeUtil = new XMLUtils(platformNode);
		List<Node> prereqNodes = nodeUtil.getAllMatchingNodes("prereq");

		for (Node prereqNode : prereqNodes) {

			// A prereq is skipped unless its class confirms the id matches the running OS.
			boolean checkOSName = checkPrereqNode(prereqNode);

			if (!checkOSName) {
				continue;
			}

			XMLUtils paramUtil = new XMLUtils(prereqNode);
			List<Node> paramNodes = paramUtil.getAllMatchingNodes("param");

			boolean allNodesMatched = true;
			// A prereq passes only if every param check passes; a prereq with no params passes as
			// soon as its OS name matches.
			for (Node paramNode : paramNodes) {
				boolean checkResult = checkParamNode(paramNode);
				if (!checkResult) {
					allNodesMatched = false;
					break;
				}
			}

			// Any one fully matching prereq is enough, so prereqs act as alternatives.
			if (allNodesMatched) {
				return true;
			}
		}

		return false;
	}

	/**
	 * This method is to get the failure message if some OS prereqs are not met. If the platform node is missing, the
	 * failure message says so. If the OS name isn't supported by the prereq system, the failure message contains system
	 * information and all the supported OS names. If the architecture isn't supported, the failure message contains
	 * system information and the supported architectures. If the version isn't supported, the failure message contains
	 * system information and the supported OS versions. If a required patch is missing, the failure message contains
	 * the required patches. Otherwise an empty string is returned.
	 * param platformNode to represent the platform node which is used to retrive the prereq nodes.
	 * param isAdminImage to represent if current media is an admin image
	 * return String to represent failure message
	 */
	public static String getFailureMessage(Node platformNode, boolean isAdminImage) {
		StringBuilder failureMessage = new StringBuilder("");

		if (platformNode == null) {
			failureMessage
					.append(Messages.getFormatted("osPrereqCheck.platformNodeMissing",
							new String[] { CheckingOSName.getDisplayedOSName() }));
			return failureMessage.toString();
		}

		XMLUtils nodeUtil = new XMLUtils(platformNode);
		List<Node> prereqNodes = nodeUtil.getAllMatchingNodes("prereq");
		List<Node> currentOSNodes = new ArrayList<Node>();
		List<Node> tempList = new ArrayList<Node>();

		// The synchronized wrapper returned here is discarded, so currentOSNodes itself stays an
		// ordinary ArrayList.
		Collections.synchronizedList(currentOSNodes);

		Set<String> allOSNames = new LinkedHashSet<String>();

		for (Node prereqNode : prereqNodes) {

			String currentNodeOSName = prereqNode.getAttributes().getNamedItem("id").getNodeValue();
			// Names are deduplicated case-insensitively, keeping the first spelling seen, e.g.
			// "Linux" then "LINUX" keeps only "Linux".
			if (!isNameExisted(currentNodeOSName, allOSNames)) {
				allOSNames.add(currentNodeOSName);
			}

			boolean checkOSName = checkPrereqNode(prereqNode);
			if (checkOSName) {
				currentOSNodes.add(prereqNode);
			}
		}

		// Stages narrow the candidate prereqs in order: OS name, then arch, then version, then
		// patch; the first stage that empties the list picks the message.
		if (currentOSNodes.size() == 0) {
			String currentOSName = CheckingOSName.getDisplayedOSName();
			failureMessage.append(Messages.getFormatted("osPrereqCheck.osNotSupported", new String[] { currentOSName }));
			failureMessage.append("<ul>");
			failureMessage.append("<li>");

			Iterator<String> iterator = allOSNames.iterator();
			// With no prereq elements the list item stays empty.
			if (iterator.hasNext())
				failureMessage.append(iterator.next());
			while (iterator.hasNext()) {
				failureMessage.append(", ");
				failureMessage.append(iterator.next());
			}
			failureMessage.append("</li></ul>");

			return failureMessage.toString();
		}

		Set<String> allSupportedArchitecture = new LinkedHashSet<String>();

		for (Node currentOSNode : currentOSNodes) {

			XMLUtils paramUtil = new XMLUtils(currentOSNode);
			List<Node> paramNodes = paramUtil.getAllMatchingNodes("param");

			for (Node paramNode : paramNodes) {

				String checkName = paramNode.getAttributes().getNamedItem("name").getNodeValue();

				if (!checkName.equals("arch")) {
					continue;
				}

				String supportedArchitecureList = CheckingArch.getDisplayedSupportedArchitecture(paramNode
						.getAttributes().getNamedItem("value").getNodeValue());

				// The displayed list is semicolon-separated, e.g. "x86;x64" adds two entries.
				String[] supportedArchitectures = supportedArchitecureList.split(";");

				for (String architecture : supportedArchitectures) {
					allSupportedArchitecture.add(architecture);
				}

				boolean isArchSupported = checkParamNode(paramNode);
				if (!isArchSupported) {
					// A node may be added once per failing arch param; removeAll drops every
					// occurrence, so duplicates are harmless.
					tempList.add(currentOSNode);
				}
			}
		}

		currentOSNodes.removeAll(tempList);
		tempList.clear();

		if (currentOSNodes.size() == 0) {
			String currentOSName = CheckingOSName.getDisplayedOSName();
			String currentArchitecture = CheckingArch.getArchitecture();
			failureMessage
					.append(Messages.getFormatted("osPrereqCheck.archNotSupported", new String[] { currentOSName,
							currentArchitecture }));
			failureMessage.append("<ul>");
			failureMessage.append("<li>");

			Iterator<String> iterator = allSupportedArchitecture.iterator();
			// Throws if no surviving prereq had an arch param, since the set would then be empty.
			String supportedArchitecture = iterator.next();
			failureMessage.append(supportedArchitecture);
			while (iterator.hasNext()) {
				failureMessage.append(", ");
				failureMessage.append(iterator.next());
			}
			failureMessage.append("</li></ul>");

			return failureMessage.toString();
		}

		Set<String> supportedOSVersions = new LinkedHashSet<String>();

		for (Node currentOSNode : currentOSNodes) {
			XMLUtils paramUtil = new XMLUtils(currentOSNode);
			List<Node> paramNodes = paramUtil.getAllMatchingNodes("param");

			for (Node paramNode : paramNodes) {
				String checkName = paramNode.getAttributes().getNamedItem("name").getNodeValue();
				if (!checkName.equals("version")) {
					continue;
				}

				String inputVersion = paramNode.getAttributes().getNamedItem("value").getNodeValue();

				String supportedVersion = CheckingOSVersion.getSupportedVersionNumber(inputVersion);

				supportedOSVersions.add(supportedVersion);

				boolean isVersionSupported = checkParamNode(paramNode);
				if (!isVersionSupported) {
					tempList.add(currentOSNode);
				}
			}
		}

		currentOSNodes.removeAll(tempList);
		tempList.clear();

		if (currentOSNodes.size() == 0) {
			String currentOSName = CheckingOSName.getDisplayedOSName();
			String currentOSVersion = CheckingOSVersion.getOSVersion();
			failureMessage.append(Messages.getFormatted("osPrereqCheck.versionNotSupported", new String[] {
					currentOSName, currentOSVersion }));
			failureMessage.append("<ul>");
			failureMessage.append("<li>");

			Iterator<String> iterator = supportedOSVersions.iterator();
			// Requires at least one version param among the candidates, otherwise next() throws.
			String supportedOSVersion = iterator.next();

			failureMessage.append(Messages.getFormatted("osPrereqCheck.supportedOSVersion",
					new String[] { supportedOSVersion }));
			while (iterator.hasNext()) {
				failureMessage.append(", ");
				failureMessage.append(Messages.getFormatted("osPrereqCheck.supportedOSVersion",
						new String[] { iterator.next() }));
			}
			failureMessage.append("</li></ul>");

			return failureMessage.toString();
		}

		List<String[]> supportedOSPatches = new ArrayList<String[]>();
		// candidateIndex is 0 only for the first candidate, so only that prereq's missing patches are
		// listed in the message.
		int candidateIndex = 0;
		for (Node currentOSNode : currentOSNodes) {
			XMLUtils paramUtil = new XMLUtils(currentOSNode);
			List<Node> paramNodes = paramUtil.getAllMatchingNodes("param");

			for (Node paramNode : paramNodes) {
				String checkName = paramNode.getAttributes().getNamedItem("name").getNodeValue();
				if (!checkName.equals("patch")) {
					continue;
				}

				boolean isPatchSupported = checkParamNode(paramNode);
				if (!isPatchSupported) {
					tempList.add(currentOSNode);
				}

				if (candidateIndex == 0 && !isPatchSupported) {
					String inputOSPatch = paramNode.getAttributes().getNamedItem("value")
							.getNodeValue();
					String[] supportedOSPatch = CheckingOSPatch.getSupportedOSPatch(inputOSPatch);
					supportedOSPatches.add(supportedOSPatch);
				}
			}
			candidateIndex++;
		}

		currentOSNodes.removeAll(tempList);
		tempList.clear();

		if (currentOSNodes.size() == 0) {
			String currentOSName = CheckingOSName.getDisplayedOSName();
			failureMessage.append(Messages.getFormatted("osPrereqCheck.spNotSupported", new String[] { currentOSName }));
			failureMessage.append("<ul>");
			// Each entry from getSupportedOSPatch must have at least two elements, read as [0] and
			// [1].
			for (String[] supportedOSPatchItem : supportedOSPatches) {
				failureMessage.append("<li>");
				failureMessage.append(Messages.getFormatted("osPrereqCheck.supportedOSPatch", new String[] {
						supportedOSPatchItem[0], supportedOSPatchItem[1] }));
				failureMessage.append("</li>");
			}
			failureMessage.append("</ul>");
		}

		// Empty when every stage left at least one candidate.
		return failureMessage.toString();
	}

	/**
	 * This method is to check the prereq node to get the matching node for OS name
	 * param prereqNode to represent the prereq node which is need to be checked.
	 * return boolean type
	 */
	public static boolean checkPrereqNode(Node prereqNode) {
		// Both class and id attributes are required; a missing one throws NullPointerException.
		String className = prereqNode.getAttributes().getNamedItem("class").getNodeValue();
		String currentNodeOSName = prereqNode.getAttributes().getNamedItem("id").getNodeValue();

		return checkNode(className, currentNodeOSName);
	}

	/**
	 * This method is to check the param node to get the matching node for OS version, architecture and patch
	 * param paramNode to represent the param node which is need to be checked.
	 * return boolean type
	 */
	public static boolean checkParamNode(Node paramNode) {
		String className = paramNode.getAttributes().getNamedItem("class").getNodeValue();
		String currentValue = paramNode.getAttributes().getNamedItem("value").getNodeValue();

		return checkNode(className, currentValue);
	}

	private static boolean isNameExisted(String name, Set<String> nameSet) {
		boolean existed = false;

		for (String item : nameSet) {
			// Keeps scanning after a match; the result is the same, only the loop runs to the end.
			if (item.toLowerCase().equals(name.toLowerCase())) {
				existed = true;
			}
		}
		return existed;
	}

	/**
	 * This method is to check the prereq node to get the matching node for OS name, architecture, version number and patch
	 * param className to represent the value of class attribute
	 * param params to represent the matching pattern which is used to get the matching name value or number.
	 * return boolean type
	 */
	private static boolean checkNode(String className, Object... params) {
		boolean result = false;
		try {
			// Uses the first declared method named check and passes params as its arguments, so
			// that method must accept them and return Boolean.
			Class clz = Class.forName(className);
			Method[] methods = clz.getDeclaredMethods();
			for (Method method : methods) {
				if (method.getName().equals("check")) {
					result = (Boolean) method.invoke(clz.newInstance(), params);
					return result;
				}
			}
		}
		catch (Exception e) {
			// Any loading, instantiation or invocation failure is logged and counted as a failed
			// check.
			e.printStackTrace();
		}
		return result;
	}
}
