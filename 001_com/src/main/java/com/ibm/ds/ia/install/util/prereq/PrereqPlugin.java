package com.ibm.ds.ia.install.util.prereq;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

/**
 * A prerequisite plug-in built from a prereq XML file, whose root element holds the
 * &lt;prereqs id="..."&gt; sections the plug-ins look up.
 */
public class PrereqPlugin {

	private Node rootNode;

	/**
	 * Leaves rootNode null, so getRootNode returns null for an instance built this way.
	 */
	public PrereqPlugin() {
	}

	/**
	 * Parses the prereq XML file.
	 * 
	 * @param prereqXMLName the path of the prereq XML file
	 * @throws Throwable when the file cannot be read or is not XML
	 */
	public PrereqPlugin(String prereqXMLName) throws Throwable {
		// A factory with default settings, so the parser is not namespace aware.
		// getDocumentElement yields the root element, not the document.
		rootNode = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(prereqXMLName))
				.getDocumentElement();
	}

	/**
	 * @return the root element of the prereq XML
	 */
	public Node getRootNode() {
		return rootNode;
	}
}
