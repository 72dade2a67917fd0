package com.ibm.ds.ia.install.util.prereq.osprereq;

import com.ibm.ds.ia.install.util.prereq.PrereqPlugin;
import com.ibm.ds.ia.install.util.prereq.XMLUtils;

import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class serves as the superclass for all the type of OS Prerequisites-checking class.
 *
 */
public abstract class OSPrereqPlugin extends PrereqPlugin {
	/**
	 * XML element names and id values used to locate the OS prereq section.
	 */
	protected static final String	prereqsTag	= "prereqs";
	protected static final String	osprereqTag	= "osprereqs";
	protected static final String	privilegeTag = "privilegeprereqs";
	/**
	 * The prereq XML of this plug-in, set by the subclass constructor.
	 */
	protected PrereqPlugin	prPlugin;

	public abstract boolean getFlag() throws Throwable;
	
	public abstract String getPrereqFailureMessage(boolean isAdminImage) throws Throwable;

	/**
	 * This method is to get the last prereqs node with id="osprereqs" in prereq flat XML.
	 * return Node type to represent the node  
	 */
	protected Node getOSPrereqPluginNode(XMLUtils prereqsNode) throws Throwable {
		// Unlike the platform lookups, this loop does not break, so the last prereqs element with
		// id "osprereqs" wins; a prereqs element without an id throws.
		Node osNode = null;
		List<Node> nodeList = prereqsNode.getAllMatchingNodes(OSPrereqPlugin.prereqsTag);
		for (int i = 0; i < nodeList.size(); i++) {
			Node curNode = nodeList.get(i);
			NamedNodeMap attrs = curNode.getAttributes();
			if (attrs.getNamedItem("id").getNodeValue().equals(OSPrereqPlugin.osprereqTag)) {
				osNode = curNode;
			}
		}
		return osNode;
	}
}
