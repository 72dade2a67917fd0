/*
 * Reads one attribute value from an XML file while an installer or uninstaller runs. Both install
 * and uninstall take the node path, the attribute name and the file location from installer
 * variables, then call getValueFromNode. That method parses the file, finds a node under "//" plus
 * the path, and returns the named attribute. It reports failures through PLUGIN_RC via the shared
 * _ip field, so _ip must be assigned before the call.
 */
package com.ibm.ds.ia.install.product.plugin.common.valueRetriever;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class XMLValueRetriever extends CustomCodeAction {
	/**
	 * Assigned at the start of install or uninstall so getValueFromNode writes its result codes to
	 * the proxy of the current run.
	 */
	private IAProxy _ip = null;

	@Override
	public String getInstallStatusMessage() {
		return null;
	}

	@Override
	public String getUninstallStatusMessage() {
		return null;
	}

	@Override
	public void install(InstallerProxy ip) throws InstallException {
		_ip = ip;
		
		String node2Search = null;
		String name2Search = null;
		String xmlLocation = null;
		String varName = null;
		
		// Cleared first so no earlier code survives; on a null result install keeps whatever
		// failure code getValueFromNode set here.
		_ip.setVariable("PLUGIN_RC", "");
		
		node2Search = ip.substitute( "$NODE_TO_SEARCH$" );
		name2Search = ip.substitute( "$NAME_TO_SEARCH$" );
		xmlLocation = ip.substitute( "$XML_FILE_LOCATION$" );
		varName = ip.substitute( "$VALUE_RETRIEVED_VARIABLE_NAME$" );
		// values may themselves reference another variable, so resolve once more
		if (node2Search.startsWith( "$" )) {
			node2Search = ip.substitute( node2Search );
		}
		if (name2Search.startsWith( "$" )) {
			name2Search = ip.substitute( name2Search );
		}
		if (xmlLocation.startsWith( "$" )) {
			xmlLocation = ip.substitute( xmlLocation );
		}
		if (varName.startsWith( "$" )) {
			varName = ip.substitute( varName );
		}
		
		// Emptied before the lookup so the target variable never keeps an older value when the
		// search fails.
		ip.setVariable( varName, "");
		
		try {
			String retrievedValue = getValueFromNode( xmlLocation, node2Search, name2Search );
			if (retrievedValue == null) {
				ip.setVariable( varName, "");
			} else {
				ip.setVariable("PLUGIN_RC", "SUCCESSFUL");
				ip.setVariable( varName, retrievedValue);
			}
				
		} catch (Exception e) {
			// Catches runtime failures not handled inside getValueFromNode, leaving the target
			// variable empty.
			ip.setVariable("PLUGIN_RC", "UNKNOW_EXCEPTIONS");
		}
	}
	private String getValueFromNode(String xmlFile, String node, String name) {
		DocumentBuilderFactory docBuilderFactory = null;
		DocumentBuilder docBuilder = null;
		Document document = null;
		try {
			docBuilderFactory = DocumentBuilderFactory.newInstance();
			// Turning off both external entity features keeps the parser from reading external
			// entity content referenced by the file.
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilder = docBuilderFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e1) {
			_ip.setVariable("PLUGIN_RC", "INCORRECT_XML_FORMAT");
			return null;
		}
		
		try {
			document = docBuilder.parse(new File( xmlFile ));
		} catch (SAXException e) {
			_ip.setVariable("PLUGIN_RC", "INCORRECT_XML_FORMAT");
			return null;
		} catch (IOException e) {
			_ip.setVariable("PLUGIN_RC", "ERROR_TO_READ_FILE");
			return null;
		}
		
		XPath xpath = XPathFactory.newInstance().newXPath();
		// Example: node "server/config" gives "//server/config", which matches config elements
		// under a server element anywhere in the document.
		String expression = "//" + node;
		Node matchedNode = null;
		try {
		  // XPathConstants.NODE yields only the first match in document order, so when several
		  // nodes match, only the first one's attribute is read.
		  matchedNode = (Node) xpath.evaluate(expression, document, XPathConstants.NODE);
		} catch (XPathExpressionException e) {
			_ip.setVariable("PLUGIN_RC", "XPATH_ERROR");
			return null;
		}
		if (matchedNode == null) {
			_ip.setVariable("PLUGIN_RC", "NODE_NOT_FOUND");
  			return null;
		}
		
		Node attributeNode = matchedNode.getAttributes().getNamedItem(name);
  		if (attributeNode == null) {
  			_ip.setVariable("PLUGIN_RC", "ATTRIBUTE_NOT_FOUND");
  			return null;
  		}
		
		return attributeNode.getNodeValue();
	}
	@Override
	public void uninstall(UninstallerProxy up) throws InstallException {
			String node2Search = null;
			String name2Search = null;
			String xmlLocation = null;
			_ip = up;
		
			node2Search = up.substitute( "$NODE_TO_SEARCH$" );
			name2Search = up.substitute( "$NAME_TO_SEARCH$" );
			xmlLocation = up.substitute( "$XML_FILE_LOCATION$" );
			if (node2Search.startsWith( "$" )) {
				node2Search = up.substitute( node2Search );
			}
			if (name2Search.startsWith( "$" )) {
				name2Search = up.substitute( name2Search );
			}
			if (xmlLocation.startsWith( "$" )) {
				xmlLocation = up.substitute( xmlLocation );
			}
			try {
				String retrievedValue = getValueFromNode( xmlLocation, node2Search, name2Search );
				if (retrievedValue == null) {
					// Unlike install, a null result here replaces the specific code from
					// getValueFromNode with FAILURE, and the value goes to the fixed
					// VALUE_RETRIEVED variable.
					up.setVariable("PLUGIN_RC", "FAILURE");
					up.setVariable("VALUE_RETRIEVED", "");
				} else {
					up.setVariable("PLUGIN_RC", "SUCCESSFUL");
					up.setVariable("VALUE_RETRIEVED", retrievedValue);
				}
					
			} catch (Exception e) {
				// Exceptions are only printed, so PLUGIN_RC keeps whatever was last set.
				e.printStackTrace();
			}
	}
}
