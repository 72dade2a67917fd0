/*
 * Stand-in for the application server's profile registry API (WSProfile), outside code that
 * cannot be had: the registry is <install>/properties/profileRegistry.xml, a <profiles> element
 * with one <profile name=".." path=".."/> a profile.
 */
package com.ibm.wsspi.profile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Reads the profiles of an installation. */
public class WSProfile {

	public static File getRegistryFile(String installLocation) {
		return new File(installLocation, "properties/profileRegistry.xml");
	}

	private static Document read(File registry) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(registry);
	}

	/** Drops the profiles whose directory no longer exists. */
	public static void updateRegistry(File registry) throws Exception {
		Document doc = read(registry);
		NodeList profiles = doc.getElementsByTagName("profile");
		boolean changed = false;
		for (int i = profiles.getLength() - 1; i >= 0; i--) {
			Element profile = (Element) profiles.item(i);
			if (!new File(profile.getAttribute("path")).isDirectory()) {
				profile.getParentNode().removeChild(profile);
				changed = true;
			}
		}
		if (changed) {
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(registry));
		}
	}

	public static List<String> listProfileNames(File registry) throws Exception {
		List<String> names = new ArrayList<String>();
		NodeList profiles = read(registry).getElementsByTagName("profile");
		for (int i = 0; i < profiles.getLength(); i++) {
			names.add(((Element) profiles.item(i)).getAttribute("name"));
		}
		return names;
	}
}
