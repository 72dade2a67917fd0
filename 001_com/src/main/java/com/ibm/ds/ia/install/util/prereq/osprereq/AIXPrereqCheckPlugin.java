package com.ibm.ds.ia.install.util.prereq.osprereq;

import com.ibm.ds.ia.install.util.prereq.PrereqPlugin;
import com.ibm.ds.ia.install.util.prereq.XMLUtils;

import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The OS Prerequisite plug-in for AIX. Its main responsibility is to parse its own prerequisites
 * information from the prereq XML and get determined whether its prerequisites
 * have been satisfied.
 */
public class AIXPrereqCheckPlugin extends OSPrereqPlugin {

	public AIXPrereqCheckPlugin(String prereqXMLName) throws Throwable {
		prPlugin = new PrereqPlugin(prereqXMLName);
	}

	/**
	 * This method is to return whether all the OS requirements on AIX has been satisfied.
	 * return boolean type to represent the flag
	 */
	public boolean getFlag() throws Throwable {
		boolean checkResult = false;

		// If no osprereqs node exists, osNode is null and XMLUtils then throws when searched; that
		// Throwable is thrown out of this method before the try block.
		Node osNode = getOSPrereqPluginNode(new XMLUtils(prPlugin.getRootNode()));
		Node aixNode = getAIXOSPrereqPluginNode(new XMLUtils(osNode));
		try {
			// A null aixNode makes parsePrereqXML return false rather than throw.
			checkResult = OSPrereqCheckCommonLogic.parsePrereqXML(aixNode);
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
		Node aixNode = getAIXOSPrereqPluginNode(new XMLUtils(osNode));

		// The same two lookups as getFlag are repeated here, so both methods read whatever XML
		// prPlugin holds at call time.
		failureMessage = OSPrereqCheckCommonLogic.getFailureMessage(aixNode, isAdminImage);
		return failureMessage;
	}

	/**
	 * This method is to get the platform node with id="AIX" in prereq flat XML.
	 * return Node type to represent the node  
	 */
	protected Node getAIXOSPrereqPluginNode(XMLUtils OSprereqNode) throws Throwable {
		// The first platform whose id is exactly "AIX" wins; a platform element without an id
		// attribute causes a NullPointerException.
		Node aixNode = null;
		List<Node> nodeList = OSprereqNode.getAllMatchingNodes("platform");
		for (int i = 0; i < nodeList.size(); i++) {
			Node curNode = nodeList.get(i);
			NamedNodeMap attrs = curNode.getAttributes();
			if (attrs.getNamedItem("id").getNodeValue().equals("AIX")) {
				aixNode = curNode;
				break;
			}
		}
		return aixNode;
	}
}
