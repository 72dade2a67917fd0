package com.ibm.ds.ia.install.util.prereq.osprereq;

import com.ibm.ds.ia.install.util.prereq.PrereqPlugin;
import com.ibm.ds.ia.install.util.prereq.XMLUtils;

import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * It is a plugin for user to check the user's os according to db2prereqcheck.xml
 *
 */
public class WindowsPrereqCheckPlugin extends OSPrereqPlugin {
	/**
	 * construct with the db2prereq.xml type name which is like "db2w_prereq.xml" or "db2p_prereq.xml"
	 * @param prereqXMLName
	 * @throws Throwable
	 */
	public WindowsPrereqCheckPlugin( String prereqXMLName ) throws Throwable {
		// The XML is loaded once here; both getFlag and getPrereqFailureMessage read their nodes
		// from this same plugin.
		this.prPlugin = new PrereqPlugin(prereqXMLName);

	}
	
	/**
	 * this is WindowsPrereqCheckPlugin entry point
	 */
	@Override
	public boolean getFlag() throws Throwable {
		boolean checkResult = false;
		// The node is looked up again on each call, so getFlag and getPrereqFailureMessage always
		// read the same platform node.
		Node osNode = this.getOSPrereqPluginNode(new XMLUtils( this.prPlugin.getRootNode() ));
		Node winNode = this.getWindowsOSPrereqPluginNode( new XMLUtils(osNode) );
		
		try {
			// Any Exception from the parse is reported as a failed check rather than thrown;
			// Throwables that are not Exceptions still propagate.
			checkResult = OSPrereqCheckCommonLogic.parsePrereqXML(winNode);
		} catch (Exception e) {
			e.printStackTrace();
			checkResult = false;
		}

		return checkResult;
	}
	
	/**
	 * get the failure message.
	 */
	@Override
	public String getPrereqFailureMessage(boolean isAdminImage)
			throws Throwable {
		String failureMessage = "";
		
		Node osNode = this.getOSPrereqPluginNode(new XMLUtils( this.prPlugin.getRootNode() ));
		Node winNode = this.getWindowsOSPrereqPluginNode( new XMLUtils(osNode) );
		failureMessage = OSPrereqCheckCommonLogic.getFailureMessage(winNode, isAdminImage);
		
		return failureMessage;
	}
	
	/**
	 * get the windows platform node os-prereqs/platform[@id=WINDOWS]
	 * @param OSprereqNode: the node os-prereqs
	 * @return os-prereqs/platform[@id=WINDOWS]
	 * @throws Throwable
	 */
	protected Node getWindowsOSPrereqPluginNode(XMLUtils OSprereqNode) throws Throwable {
		Node winNode = null;
		List<Node> nodeList = OSprereqNode.getAllMatchingNodes("platform");
		
		// The first platform whose id is exactly "WINDOWS" wins; later duplicates are ignored and
		// null is returned when none matches.
		for( int i=0; i<nodeList.size(); i++ ) {
			Node curNode = nodeList.get(i);
			NamedNodeMap attrs = curNode.getAttributes();
			// Every platform node is expected to carry an id attribute; a node without one makes
			// getNamedItem return null here.
			if( attrs.getNamedItem("id").getNodeValue().equals("WINDOWS") ) {
				winNode = curNode;
				break;
			}
		}
		
		return winNode;
	}
	
	public static void main( String[] args ) throws Throwable {
		String prereqXML = "D:/db2w_prereq.xml";
		// Times one full check plus, on failure, the message lookup, which reads the XML nodes a
		// second time.
		long start = System.currentTimeMillis();
		
		WindowsPrereqCheckPlugin plugin = new WindowsPrereqCheckPlugin(prereqXML);
		boolean flag = plugin.getFlag();
		if( flag == false ) {
			System.out.println(plugin.getPrereqFailureMessage(true));
		} else {
			System.out.println(flag);
		}
		
		long end = System.currentTimeMillis();
		System.out.println("Escaped: " + (end-start) + "ms");
	}
}
