package com.ibm.ds.ia.install.util.prereq.osprereq;

import com.ibm.ds.ia.install.util.prereq.PrereqPlugin;
import com.ibm.ds.ia.install.util.prereq.XMLUtils;

import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The OS Prerequisite plug-in for Solaris. Its main responsibility is to parse its own prerequisites
 * information from the prereq XML and get determined whether its prerequisites
 * have been satisfied.
 */
public class SolarisPrereqCheckPlugin extends OSPrereqPlugin {

	/**
	 * the constructor for SolarisPrereqCheckPlugin to set prPlugin from superclass.
	 * param prereqXMLName to represent the prereq XML name.
	 */
	public SolarisPrereqCheckPlugin(String prereqXMLName) throws Throwable {
		prPlugin = new PrereqPlugin(prereqXMLName);
	}

	/**
	 * This method is to return whether all the OS requirements on Solaris has been satisfied.
	 * return boolean type to represent the flag
	 */
	public boolean getFlag() throws Throwable {
		boolean checkResult = false;

		// If the XML lacks an osprereqs section, the next call throws before the try block, so the
		// caller sees the Throwable.
		Node osNode = getOSPrereqPluginNode(new XMLUtils(prPlugin.getRootNode()));
		Node solarisNode = getSolarisOSPrereqPluginNode(new XMLUtils(osNode));
		try {
			// Returns false when solarisNode is null or when an Exception occurs during
			// evaluation; an Error is not caught.
			checkResult = OSPrereqCheckCommonLogic.parsePrereqXML(solarisNode);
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
		Node solarisNode = getSolarisOSPrereqPluginNode(new XMLUtils(osNode));

		// Uses the same node resolution as getFlag; a null platform gives the platform-missing
		// message.
		failureMessage = OSPrereqCheckCommonLogic.getFailureMessage(solarisNode, isAdminImage);
		return failureMessage;
	}

	/**
	 * This method is to get the platform node with id="SOLARIS" in prereq flat XML.
	 * return Node type to represent the node  
	 */
	protected Node getSolarisOSPrereqPluginNode(XMLUtils OSprereqNode) throws Throwable {
		// The first platform with id exactly "SOLARIS" is used and later duplicates are ignored; a
		// missing id attribute throws NullPointerException.
		Node solarisNode = null;
		List<Node> nodeList = OSprereqNode.getAllMatchingNodes("platform");
		for (int i = 0; i < nodeList.size(); i++) {
			Node curNode = nodeList.get(i);
			NamedNodeMap attrs = curNode.getAttributes();
			if (attrs.getNamedItem("id").getNodeValue().equals("SOLARIS")) {
				solarisNode = curNode;
				break;
			}
		}
		return solarisNode;
	}
}
