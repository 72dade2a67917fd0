/*
 * Reads an engine XML document, from a file or a stream, into a list of PricedFeature objects,
 * each holding key attributes, files and three ordered command lists. parse clears the shared
 * features list and calls loadEngineXml, which builds a DOM with external entities and DTDs turned
 * off, stores doc and root, and then treats each element child of root as one feature. For each
 * feature, the definition section fills the key map and file list, and the activation,
 * deactivation and validation sections become Command objects chosen by element name. Attribute
 * values pass through translateValue, so the three path values must be set through their setters
 * before parse runs.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.engine;

import com.ibm.ds.ia.install.productSpecific.activationTool.command.AddDirCommand;
import com.ibm.ds.ia.install.productSpecific.activationTool.command.AddFileCommand;
import com.ibm.ds.ia.install.productSpecific.activationTool.command.AddFileToJarCommand;
import com.ibm.ds.ia.install.productSpecific.activationTool.command.CheckFileCommand;
import com.ibm.ds.ia.install.productSpecific.activationTool.command.CheckFileInJarCommand;
import com.ibm.ds.ia.install.productSpecific.activationTool.command.Command;
import com.ibm.ds.ia.install.productSpecific.activationTool.command.RemoveDirCommand;
import com.ibm.ds.ia.install.productSpecific.activationTool.command.RemoveFileCommand;
import com.ibm.ds.ia.install.productSpecific.activationTool.command.RemoveFileInJarCommand;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class ActivationEngineXMLPasrer extends Parser{
	/**
	 * Maps lowercase command element names to the Command class created for them. loadCommands
	 * lowercases each element name before the lookup, so names in the XML match regardless of
	 * case; for example, ADD_FILE picks AddFileCommand.
	 */
	private static Map<String, Class> _commands = new HashMap<String, Class>();
	private File _xmlFile;
	private InputStream _xmlStream;
	static {
		_commands.put("add_dir", AddDirCommand.class);
		_commands.put("add_file", AddFileCommand.class);
		_commands.put("add_file_to_jar", AddFileToJarCommand.class);
		_commands.put("remove_dir", RemoveDirCommand.class);
		_commands.put("remove_file", RemoveFileCommand.class);
		_commands.put("remove_file_from_jar", RemoveFileInJarCommand.class);
		_commands.put("check_file", CheckFileCommand.class);
		_commands.put("check_file_in_jar", CheckFileInJarCommand.class);
	}

	/**
	 * Reads from this file; loadEngineXml uses it only when no stream was given.
	 */
	public ActivationEngineXMLPasrer(File xmlFile) {
		_xmlFile = xmlFile;

	}

	/**
	 * A non-null stream takes precedence over the file in loadEngineXml.
	 */
	public ActivationEngineXMLPasrer(InputStream is) {
		_xmlStream = is;
	}

	/* @see com.ibm.ds.ia.install.productSpecific.activationTool.engine.Parser#parse() */
	@Override
	public List<PricedFeature> parse() {
		// Clearing first keeps repeated calls from appending the same features twice. The returned
		// list is the features field itself, so callers share it with getFeatures.
		this.features.clear();
		loadEngineXml();
		return this.features;
	}

	List features = new ArrayList<PricedFeature>();

	public List getFeatures() {
		return features;
	}

	/**
	 * Replacing the list changes where later parse calls put features, since parse clears and
	 * fills whatever list this field holds.
	 */
	public void setFeatures(List features) {
		this.features = features;
	}

	public void loadEngineXml() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities or DTDs
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		factory.setExpandEntityReferences(false);
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			if (_xmlStream == null) {
				log(_xmlFile.getAbsolutePath());
				this.doc = builder.parse(_xmlFile.getAbsolutePath());
			} else {
				this.doc = builder.parse(_xmlStream);
			}
			// getFirstChild returns the document's first node, so the XML must begin with the root
			// element; a leading comment or DOCTYPE node would become root instead.
			this.root = doc.getFirstChild();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		loadFeaturs();
	}

	private void loadFeaturs() {
		// Every element child of root is one feature, whatever its tag name, and text and comment
		// nodes between them are skipped. Each one needs name and id attributes, because the
		// result of getNamedItem is used directly.
		for (Node nodeFeature = root.getFirstChild(); nodeFeature != null; nodeFeature = nodeFeature.getNextSibling()) {
			if (nodeFeature.getNodeType() == Node.ELEMENT_NODE) {
				log("##################Priced Feature Begin##############");
				PricedFeature feature = new PricedFeature();
				feature.setName(nodeFeature.getAttributes().getNamedItem("name").getNodeValue());
				feature.setId(nodeFeature.getAttributes().getNamedItem("id").getNodeValue());
				log("name," + feature.getName());
				log("id," + feature.getId());
				// The four sections are loaded in this order into the same feature. The three
				// command loaders need activation, deactivation and validation children, because
				// loadCommands calls methods on the node it is given.
				loadKeyFiles(feature, nodeFeature);
				loadActivationCommands(feature, nodeFeature);
				loadDeactivationCommands(feature, nodeFeature);
				loadValidateCommands(feature, nodeFeature);
				features.add(feature);
			}
		}
	}

	/**
	 * Returns the first element child whose tag equals nodeName, ignoring case, or null when none
	 * matches; later elements with the same name are ignored.
	 */
	private Node getChildNodeByName(Node parent, String nodeName) {
		Node child = parent.getFirstChild();
		while (child != null) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				if (definitionEquals(child.getNodeName(), nodeName)) {
					return child;
				}
			}
			child = child.getNextSibling();
		}
		return null;
	}

	/**
	 * Compares by lowercasing both strings. Two nulls count as equal, and a single null never
	 * matches.
	 */
	private boolean definitionEquals(String str1, String str2) {
		if ((str1 != null) && (str2 != null)) {
			if (str1.toLowerCase().equals(str2.toLowerCase())) {
				return true;
			}
		} else if ((str1 == null) && (str2 == null)) {
			return true;
		}
		return false;
	}

	/**
	 * load key and files
	 * 
	 * @param nodeFeature
	 */
	private void loadKeyFiles(PricedFeature feature, Node nodeFeature) {
		// A feature without a definition element keeps an empty key map and no files.
		Node nodeDefinition = getChildNodeByName(nodeFeature, "definition");
		if (nodeDefinition == null) {
			return;
		}
		log("##################definition Begin##############");
		for (Node nodeDefChild = nodeDefinition.getFirstChild(); nodeDefChild != null; nodeDefChild = nodeDefChild.getNextSibling()) {
			if (nodeDefChild.getNodeType() == Node.ELEMENT_NODE) {
				if (definitionEquals(nodeDefChild.getNodeName(), "key")) {
					log("#######Key########");
					// Every attribute of a key element is stored after path translation. With
					// several key elements, a later attribute of the same name replaces the
					// earlier value.
					for (int i = 0; i < nodeDefChild.getAttributes().getLength(); i++) {
						Node attribute = nodeDefChild.getAttributes().item(i);
						log(attribute.getNodeName() + "," + this.translateValue(attribute.getNodeValue()));
						feature.getKeyFile().put(attribute.getNodeName(), this.translateValue(attribute.getNodeValue()));
					}
				}
				if (definitionEquals(nodeDefChild.getNodeName(), "file")) {
					PricedFeature.FeatureFile featureFile = new PricedFeature.FeatureFile();
					// A file element needs name and location attributes; only the location goes
					// through translateValue, and the name is kept as written.
					featureFile.setName(nodeDefChild.getAttributes().getNamedItem("name").getNodeValue().toString());
					featureFile.setLocation(this.translateValue(nodeDefChild.getAttributes().getNamedItem("location").getNodeValue().toString()));

					log("#######File########");
					log("name," + featureFile.getName());
					log("location," + featureFile.getLocation());
					feature.addFile(featureFile);
				}
			}
		}
		log("##################definition End##############");
	}

	private void loadFiles(PricedFeature feature) {

	}

	private void loadActivationCommands(PricedFeature feature, Node nodeFeature) {
		log("##################Activation Commands##############");
		Node nodeActivation = getChildNodeByName(nodeFeature, "activation");
		// Commands are appended to the list the feature returns, so their order in the XML is the
		// order in which Engine performs them.
		loadCommands(feature.getActivationCommands(), nodeActivation, feature);
	}

	private void loadDeactivationCommands(PricedFeature feature, Node nodeFeature) {
		log("##################deactivation Commands##############");

		Node nodeDeactivation = getChildNodeByName(nodeFeature, "deactivation");
		loadCommands(feature.getDeactivationCommands(), nodeDeactivation, feature);
	}

	private void loadValidateCommands(PricedFeature feature, Node nodeFeature) {
		log("##################validation Commands##############");
		Node nodeValidation = getChildNodeByName(nodeFeature, "validation");
		loadCommands(feature.getValidatorCommands(), nodeValidation, feature);

	}

	private void iterateChildElementNode(final String functionName, Node parent, Class parameterTypes, Object[] args) {
		Method method = null;
		try {
			method = this.getClass().getMethod(functionName, parameterTypes);
		} catch (Exception e) {
			return;
		}
		Node child = parent.getFirstChild();
		boolean keepGoing = false;
		while (child != null) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				try {
					keepGoing = Boolean.getBoolean(method.invoke(this, args).toString());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}

			}
			child = child.getNextSibling();
			if (!keepGoing) {
				break;
			}
		}
	}

	private String translateValue(String value) {
		value = value.replaceAll(INSTALLATION_DIR, transPath(INSTALLATION_DIR_VALUE));
		value = value.replaceAll(ACTIVATION_TOOL, transPath(ACTIVATION_TOOL_VALUE));
		value = value.replaceAll(ACTVIATION_KIT, transPath(ACTVIATION_KIT_VALUE));
		return value;
	}

	private String transPath(String path){
		// Quotes the path for replaceAll, so its backslashes and dollars are taken literally.
		String result=Matcher.quoteReplacement(path);
		
		return result;
	}

	private void log(String str) {
	}

	/**
	 * Creates one Command per element child of nodeCommands through its no-argument constructor,
	 * gives add_file and add_file_to_jar commands the owning feature, and then passes every
	 * attribute as a translated name-value pair. An element name missing from the map, or any
	 * failure while building a command, prints a stack trace and skips only that command.
	 */
	public void loadCommands(List commands, Node nodeCommands, PricedFeature feature) {
		for (Node nodeCommand = nodeCommands.getFirstChild(); nodeCommand != null; nodeCommand = nodeCommand.getNextSibling()) {
			if (nodeCommand.getNodeType() == Node.ELEMENT_NODE) {
				String nodeName = nodeCommand.getNodeName();
				Class commandClass = _commands.get(nodeName.toLowerCase());
				log("#####" + nodeName + "####");
				try {
					Command command = (Command) commandClass.newInstance();
					if (nodeName.toLowerCase().equals("add_file") || nodeName.toLowerCase().equals("add_file_to_jar")) {
						// Both element names are cast to AddFileCommand so that the command knows
						// its feature before its attributes are set.
						AddFileCommand addFileCommand = ((AddFileCommand) command);
						addFileCommand.setFeature(feature);
					}
					for (int i = 0; i < nodeCommand.getAttributes().getLength(); i++) {
						Node attribute = nodeCommand.getAttributes().item(i);
						log(attribute.getNodeName() + "," + this.translateValue(attribute.getNodeValue()));
						command.setAttribute(attribute.getNodeName(), this.translateValue(attribute.getNodeValue()));
					}
					// Added only after all attributes are set, so a command whose setup throws is
					// left out of the list.
					commands.add(command);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// for test
	private void testAttributes() {
		Node ffeature = root.getFirstChild();
		while (ffeature != null) {
			if (ffeature.getNodeType() == Node.ELEMENT_NODE) {
				break;
			}
			ffeature = ffeature.getNextSibling();
		}
		log(ffeature.getAttributes().getLength() + "");
		for (int i = 0; i < ffeature.getAttributes().getLength(); i++) {
			Node attribute = ffeature.getAttributes().item(i);
			log(attribute.getNodeName() + "," + attribute.getNodeValue());
		}
	}

	private void testEngineXml() {
		String nodeValue = null;
		String[] featureNames = { "name", "id", "comments", "definition" };
		Node root = this.doc.getFirstChild();

		log("NodeName ," + root.getNodeName());
		root.getChildNodes();

		for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				log("feature getting begin #################");
				String feature = node.getNodeName();// feature node
				log("NodeName ," + feature);

				for (int j = 0; j < featureNames.length; j++) {
					nodeValue = node.getAttributes().getNamedItem(featureNames[j]).getNodeValue();
					log(featureNames[j] + "," + nodeValue);
				}
				log("feature getting end #################");
			}
		}
	}
	
	public static void main(String[] args) {
		ActivationEngineXMLPasrer activationEngineXMLPasrer=new ActivationEngineXMLPasrer(new File("C:\\workspace\\pureQuery\\ACTIVATION_TEST\\ACTIVATION_TOOL_FILES\\engine.xml"));
		System.out.println(activationEngineXMLPasrer.transPath("C:\\workspace\\pureQuery\\ACTIVATION_TEST\\ACTIVATION_TOOL_FILES\\engine.xml"));
	}
	

	/**
	 * These are regex patterns; the escaped dollars make each one match a literal placeholder such
	 * as $INSTALLATION_DIR$ in attribute values.
	 */
	private static final String INSTALLATION_DIR = "\\$INSTALLATION_DIR\\$";
	private static final String ACTIVATION_TOOL = "\\$ACTIVATION_TOOL\\$";
	private static final String ACTVIATION_KIT = "\\$ACTIVATION_KIT\\$";
	/**
	 * Default replacement paths, held per instance. The setters below override them, and a new
	 * value affects only values translated afterwards.
	 */
	private String INSTALLATION_DIR_VALUE = "C://program files/pureQuery";
	private String ACTIVATION_TOOL_VALUE = "C://ACTIVATION_TOOL";
	private String ACTVIATION_KIT_VALUE = "C://ACTVIATION_KIT";

	/**
	 * Set by loadEngineXml and read by loadFeaturs; root stays null until a parse has run.
	 */
	Document doc;
	Node root;

	public String getINSTALLATION_DIR_VALUE() {
		return INSTALLATION_DIR_VALUE;
	}

	public void setINSTALLATION_DIR_VALUE(String installation_dir_value) {
		INSTALLATION_DIR_VALUE = installation_dir_value;
	}

	public String getACTIVATION_TOOL_VALUE() {
		return ACTIVATION_TOOL_VALUE;
	}

	public void setACTIVATION_TOOL_VALUE(String activation_tool_value) {
		ACTIVATION_TOOL_VALUE = activation_tool_value;
	}

	public String getACTVIATION_KIT_VALUE() {
		return ACTVIATION_KIT_VALUE;
	}

	public void setACTVIATION_KIT_VALUE(String actviation_kit_value) {
		ACTVIATION_KIT_VALUE = actviation_kit_value;
	}

}
