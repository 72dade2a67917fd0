package com.ibm.ds.ia.install.util.prereq.osprereq;

import com.ibm.ds.ia.install.util.prereq.PrereqPlugin;
import com.ibm.ds.ia.install.util.prereq.XMLUtils;

import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The OS Prerequisite plug-in for HP. Its main responsibility is to parse its own prerequisites
 * information from the prereq XML and get determined whether its prerequisites
 * have been satisfied.
 */
public class HpPrereqCheckPlugin extends OSPrereqPlugin {

	/**
	 * the constructor for HpPrereqCheckPlugin to set prPlugin from superclass.
	 * param prereqXMLName to represent the prereq XML name.
	 */
	public HpPrereqCheckPlugin(String prereqXMLName) throws Throwable {
		prPlugin = new PrereqPlugin(prereqXMLName);
	}

	/**
	 * This method is to return whether all the OS requirements on HP has been satisfied.
	 * return boolean type to represent the flag
	 */
	public boolean getFlag() throws Throwable {
		boolean checkResult = false;

		// A missing osprereqs node leaves osNode null, and the next lookup throws outside the try
		// block, so the failure propagates to the caller.
		Node osNode = getOSPrereqPluginNode(new XMLUtils(prPlugin.getRootNode()));
		Node hpNode = getHpuxOSPrereqPluginNode(new XMLUtils(osNode));
		try {
			// Only an Exception raised while evaluating the prereqs is turned into false; a null
			// hpNode also yields false.
			checkResult = OSPrereqCheckCommonLogic.parsePrereqXML(hpNode);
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
		Node hpNode = getHpuxOSPrereqPluginNode(new XMLUtils(osNode));

		// A null hpNode produces the platform-missing message instead of an exception.
		failureMessage = OSPrereqCheckCommonLogic.getFailureMessage(hpNode, isAdminImage);
		return failureMessage;
	}

	/**
	 * This method is to get the platform node with id="HP" in prereq flat XML.
	 * return Node type to represent the node  
	 */
	protected Node getHpuxOSPrereqPluginNode(XMLUtils OSprereqNode) throws Throwable {
		// The id match is case-sensitive against "HP", and only the first matching platform is
		// used; a platform without an id throws.
		Node hpNode = null;
		List<Node> nodeList = OSprereqNode.getAllMatchingNodes("platform");
		for (int i = 0; i < nodeList.size(); i++) {
			Node curNode = nodeList.get(i);
			NamedNodeMap attrs = curNode.getAttributes();
			if (attrs.getNamedItem("id").getNodeValue().equals("HP")) {
				hpNode = curNode;
				break;
			}
		}
		return hpNode;
	}
}
