/*
 * Stand-in for the application server installer's registry of installed offerings (NIFRegistry),
 * outside code that cannot be had. The registry is an XML file, by default
 * <user.home>/.ibm/.nif/<file name>, of <offering id="BASE" location="/opt/..."/> elements.
 */
package com.ibm.ws.install.ni.framework.registry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The installed offerings and their locations. */
public class NIFRegistry {

	private final File file;

	private NIFRegistry(File file) {
		this.file = file;
	}

	/** The registry in the given directory, or the default one for a null directory. */
	public static NIFRegistry getNIFRegistryInstance(String directory, String fileName) {
		File dir = directory != null ? new File(directory) : new File(System.getProperty("user.home"), ".ibm/.nif");
		return new NIFRegistry(new File(dir, fileName));
	}

	/** The locations where the offering (such as BASE or ND) is installed; none without a registry. */
	public String[] getOfferingLocationStringArrayByOffering(String offering) throws Exception {
		List<String> locations = new ArrayList<String>();
		if (file.isFile()) {
			NodeList offerings = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
					.getElementsByTagName("offering");
			for (int i = 0; i < offerings.getLength(); i++) {
				Element e = (Element) offerings.item(i);
				if (offering.equals(e.getAttribute("id"))) {
					locations.add(e.getAttribute("location"));
				}
			}
		}
		return locations.toArray(new String[0]);
	}
}
