package com.ibm.ds.ia.install.util.prereq;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * This XML DOM parsing tool helps by searching matched sub-nodes or field under a root node.
 * 
 */
public class XMLUtils {

	/** root node */
	private Node	rootNode;

	/**
	 * 
	 * Constructor
	 * @param rootNode
	 */
	public XMLUtils(Node rootNode) {
		this.rootNode = rootNode;
	}

	/**
	 * find the matched sub-node or field under the root node with specified name/tag. it will return the first matched node only.
	 * 
	 * @param searchString node name, or field name, or tag
	 * @return matched node
	 */
	public Node getFirstMatchingNode(String searchString) {
		// Only direct children of the root are scanned, never deeper descendants, and text,
		// comment and other non-element nodes are skipped; a null root node throws here.
		Node cursor = rootNode.getFirstChild();

		while (cursor != null) {
			if (
			/* Must be an ELEMENT_NODE */
			cursor.getNodeType() == Node.ELEMENT_NODE
			/* And its node name should match the search string */
					&& cursor.getNodeName().equals(searchString)) {
				/* If so, then break out the while loop and return the node */
				break;
			}
			/* Otherwise take one step forward and continue the comparison */
			cursor = cursor.getNextSibling();

		}

		// Returns null when no child element has the name, so callers must check for null before
		// using the result.
		return cursor;
	}

	/**
	 * find all matched sub-nodes or field under the root node with specified name/tag.
	 * 
	 * @param searchString node name, or field name, or tag
	 * @return list of matched nodes 
	 */
	public List<Node> getAllMatchingNodes(String searchString) {
		// The list keeps document order and is empty, not null, when nothing matches; the name
		// comparison is case-sensitive.
		List<Node> matchingNodes = new ArrayList<Node>();
		Node cursor = rootNode.getFirstChild();

		while (cursor != null) {
			if (
			/* Must be an ELEMENT_NODE */
			cursor.getNodeType() == Node.ELEMENT_NODE
			/* And its node name should match the search string */
					&& cursor.getNodeName().equals(searchString)) {
				matchingNodes.add(cursor);
			}
			/* Let's compare the next sibling */
			cursor = cursor.getNextSibling();
		}

		return matchingNodes;
	}

	public static void main(String[] args) {

	}
}
