package com.ibm.ds.ia.install.util.prereq.osprereq;

import com.ibm.ds.ia.install.util.prereq.PrereqPlugin;
import com.ibm.ds.ia.install.util.prereq.XMLUtils;

import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The OS Prerequisite plug-in for Linux. Its main responsibility is to parse its own prerequisites
 * information from the prereq XML and get determined whether its prerequisites
 * have been satisfied.
 */
public class LinuxPrereqCheckPlugin extends OSPrereqPlugin {

	/**
	 * the constructor for LinuxPrereqCheckPlugin to set prPlugin from superclass.
	 * param prereqXMLName to represent the prereq XML name.
	 */
	public LinuxPrereqCheckPlugin(String prereqXMLName) throws Throwable {
		prPlugin = new PrereqPlugin(prereqXMLName);
	}

	/**
	 * This method is to return whether all the OS requirements on Linux has been satisfied.
	 * return boolean type to represent the flag
	 */
	public boolean getFlag() throws Throwable {
		boolean checkResult = false;

		// Lookups happen on each call, so a missing osprereqs node throws from here rather than
		// returning false.
		Node osNode = getOSPrereqPluginNode(new XMLUtils(prPlugin.getRootNode()));
		Node linuxNode = getLinuxOSPrereqPluginNode(new XMLUtils(osNode));
		try {
			// A null linuxNode gives false; exceptions during the reflective checks are logged and
			// also give false.
			checkResult = OSPrereqCheckCommonLogic.parsePrereqXML(linuxNode);
		}
		catch (Exception e) {
			e.printStackTrace();
			checkResult = false;
		}

		return checkResult;
	}

	@Override
	public String getPrereqFailureMessage(boolean isAdminImage) throws Throwable {
		String failureMessage = "";
		Node osNode = getOSPrereqPluginNode(new XMLUtils(prPlugin.getRootNode()));
		Node linuxNode = getLinuxOSPrereqPluginNode(new XMLUtils(osNode));

		// Error text is built from the same platform node that getFlag evaluates, so both agree on
		// which prereqs apply.
		failureMessage = OSPrereqCheckCommonLogic.getFailureMessage(linuxNode, isAdminImage);
		return failureMessage;
	}

	/**
	 * This method is to get the platform node with id="LINUX" in prereq flat XML.
	 * return Node type to represent the node  
	 */
	protected Node getLinuxOSPrereqPluginNode(XMLUtils OSprereqNode) throws Throwable {
		// Matches the first platform with id exactly "LINUX"; returns null if none, and throws if
		// a platform lacks an id attribute.
		Node linuxNode = null;
		List<Node> nodeList = OSprereqNode.getAllMatchingNodes("platform");
		for (int i = 0; i < nodeList.size(); i++) {
			Node curNode = nodeList.get(i);
			NamedNodeMap attrs = curNode.getAttributes();
			if (attrs.getNamedItem("id").getNodeValue().equals("LINUX")) {
				linuxNode = curNode;
				break;
			}
		}
		return linuxNode;
	}
}
