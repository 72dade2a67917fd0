package com.ibm.ds.ia.install.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * This class provides services of supported programs. An example of a supported
 * program is 'ftp'.
 * 
 */
public class Services {
	/**
	 * Constructor for this class.
	 */
	private Services() {
		serviceList = new HashMap();
	}
	/***************************************************************************
	 * The java.util.Map of all services. The key is the service name, as a
	 * String. The value is a {@link ServiceDefinition}
	 */
	private transient Map serviceList = null;

	/***************************************************************************
	 * The lastModified value of /etc/services.
	 */
	private transient long lastModified = 0;

	/***************************************************************************
	 * The Services objects that is returned by this class's static factory
	 * method.
	 */
	private static transient Services services = null;

	/***************************************************************************
	 * Returns the location of the services file.
	 * 
	 * @return the location of the service file.
	 */
	public static String getPath() {
		String osName = System.getProperty("os.name");
		// Any os.name holding "win" in any case picks the fixed Windows path.
		if (osName.matches(".*[Ww][Ii][Nn].*")) {
			return "C:\\WINDOWS\\system32\\drivers\\etc\\services";
		}

		return "/etc/services";
	}

	/***************************************************************************
	 * Creates a new instance of this class using all services described in
	 * /etc/services.
	 * 
	 * @return an instance of this class
	 */
	public static Services load() throws IOException {
		String path = getPath();
		if (path != null) {
			File etcService = new File(path);
			// Reparses only when the file is newer than the cached copy; otherwise the shared
			// instance is returned as is.
			if (services == null || etcService.lastModified() > services.lastModified) {
				services = new Services();
				BufferedReader etcServicesReader = new BufferedReader(
						new InputStreamReader(new FileInputStream(etcService)));
				services.lastModified = etcService.lastModified();
				String line = null;
				while ((line = etcServicesReader.readLine()) != null) {
					try {
						ServiceDefinition service = services.parseLine(line);
						if (service != null) {
							services.add(service);
						}
					} catch (NumberFormatException nfe) {
					}
				}
			}
		}
		return services;
	}

	/***************************************************************************
	 * Returns an instance of {@link ServiceDefinition} for the given service
	 * name.
	 * 
	 * @param serviceName
	 *                the name of a service
	 * @return an instance of ServiceDefinition describing the service
	 */
	public ServiceDefinition lookup(String serviceName) {
		return (ServiceDefinition) serviceList.get(serviceName);
	}

	/***************************************************************************
	 * Returns an instance of {@link ServiceDefinition} for a service that runs
	 * on the given port.
	 * 
	 * @param portNumber
	 *                the port number for a service
	 * @return an instance of ServiceDefinition describing the service
	 */
	public ServiceDefinition lookupByPort(int portNumber) {
		Set keys = serviceList.keySet();
		Iterator it = keys.iterator();
		while (it.hasNext()) {
			String serviceName = (String) it.next();
			ServiceDefinition service = this.lookup(serviceName);
			// Ranges are inclusive at both ends; with several matches, the one returned depends on
			// HashMap order.
			if (service != null
					&& portNumber >= service.port
					&& portNumber <= service.upperPort) {
				return service;
			}
		}
		return null;
	}

	/***************************************************************************
	 * Returns an array of instances of {@link ServiceDefinition} for service
	 * names that match the given regular expression.
	 * 
	 * @param regex
	 *                a regular expression of the java.util.regex API
	 * @return an array of instances of ServiceDefinition that represent
	 *         matching services
	 */
	public ServiceDefinition[] lookupMatching(String regex) {
		ServiceDefinition service;
		List matchingServices = new ArrayList(5);
		try {
			Pattern regexPattern = Pattern.compile(regex);
			Set keys = serviceList.keySet();
			Iterator it = keys.iterator();
			while (it.hasNext()) {
				String serviceName = (String) it.next();
				Matcher m = regexPattern.matcher(serviceName);
				if (m.matches()) {
					service = this.lookup(serviceName);
					matchingServices.add(service);
				}
			}
		} catch (PatternSyntaxException pse) {
			pse.printStackTrace();
		}

		return (ServiceDefinition[]) matchingServices
				.toArray(new ServiceDefinition[matchingServices.size()]);
	}

	/***************************************************************************
	 * Constant for parsing
	 */
	private static final int START = 0;

	/***************************************************************************
	 * Constant for parsing
	 */
	private static final int SERVICE_NAME = 1;

	/***************************************************************************
	 * Constant for parsing
	 */
	private static final int PORT_NUMBER = 2;

	/***************************************************************************
	 * Constant for parsing
	 */
	private static final int PORT_RANGE = 3;

	/***************************************************************************
	 * Constant for parsing
	 */
	private static final int PROTOCOL_NAME = 4;

	/***************************************************************************
	 * Constant for parsing
	 */
	private static final int ALIASES = 5;

	/***************************************************************************
	 * Constant for parsing
	 */
	private static final int COMMENT = 6;

	/**
	 * Reads a line such as "ftp 21/tcp alias # text" character by character: name, then port or
	 * port range "a-b", "/" then protocol, then up to five aliases. Returns null for blank or
	 * comment-only lines.
	 */
	private ServiceDefinition parseLine(String line) throws IOException {
		int state = START;
		StringReader lineReader = new StringReader(line);
		StringBuffer buff = new StringBuffer();
		ServiceDefinition service = null;
		int c = -1;
		int index = 0;
		String[] aliases = new String[5];

		while ((c = lineReader.read()) != -1) {
			// Whitespace ends the current token; while reading the port it is ignored, so "21
			// /tcp" still parses.
			if (Character.isWhitespace((char) c)) {
				switch (state) {
				case SERVICE_NAME:
					service = new ServiceDefinition(buff.toString());
					buff.setLength(0);
					state = PORT_NUMBER;
					break;
				case PROTOCOL_NAME:
					service.protocol = buff.toString();
					buff.setLength(0);
					state = ALIASES;
					break;
				case ALIASES:
					if (index < aliases.length && buff.length() > 0) {
						aliases[index] = buff.toString();
						service.aliases = aliases;
						buff.setLength(0);
						index++;
					}
					break;
				default:
					break;
				}
			} else if (c == '#') {
				switch (state) {
				case START:
					state = COMMENT;
					break;
				case SERVICE_NAME:
				case PORT_NUMBER:
				case PORT_RANGE:
				case PROTOCOL_NAME:
				case ALIASES:
					// A "#" after the name stores the pending text, if any, as an alias even outside
					// the alias state.
					if (index < aliases.length && buff.length() > 0) {
						aliases[index] = buff.toString();
						service.aliases = aliases;
						buff.setLength(0);
						index++;
					}
					state = COMMENT;
					break;
				default:
					break;
				}
			} else if (c == '/') {
				switch (state) {
				case PORT_NUMBER:
					service.port = Integer.parseInt(buff.toString());
					// A single port is a range of one, so lookupByPort matches it exactly.
					service.upperPort = service.port;
					buff.setLength(0);
					state = PROTOCOL_NAME;
					break;
				case PORT_RANGE:
					service.upperPort = Integer.parseInt(buff.toString());
					buff.setLength(0);
					state = PROTOCOL_NAME;
					break;
				default:
					break;
				}
			} else if (c == '-') {
				switch (state) {
				case PORT_NUMBER:
					service.port = Integer.parseInt(buff.toString());
					buff.setLength(0);
					state = PORT_RANGE;
					break;
				default:
					// part of a name, such as netbios-ns
					buff.append((char) c);
					break;
				}
			} else {
				switch (state) {
				case START:
					state = SERVICE_NAME;
					break;
				default:
					break;
				}
				buff.append((char) c);
			}
		}

		// The last token has no whitespace after it and is stored here.
		if (service != null) {
			switch (state) {
			case PROTOCOL_NAME:
				service.protocol = buff.toString();
				break;
			case ALIASES:
				if (index < aliases.length && buff.length() > 0) {
					aliases[index] = buff.toString();
					buff.setLength(0);
					index++;
				}
				service.aliases = aliases;
				break;
			default:
				break;
			}
			buff.setLength(0);
		}

		return service;
	}

	/***************************************************************************
	 * Returns a String representation of this instance.
	 * 
	 * @return a String representation of this instance
	 */
	public String toString() {
		Set keys = serviceList.keySet();
		StringBuffer buff = new StringBuffer(32 * keys.size());
		Iterator it = keys.iterator();
		while (it.hasNext()) {
			String serviceName = (String) it.next();
			ServiceDefinition service = this.lookup(serviceName);
			buff.append(service);
			buff.append("\n");
		}
		return buff.toString();
	}

	/***************************************************************************
	 * Adds the given service definition.
	 * 
	 * @param service
	 */
	private ServiceDefinition add(ServiceDefinition service) {
		// A later line with the same service name replaces the earlier one.
		return (ServiceDefinition) serviceList.put(service.name, service);
	}

	/**
	 * Defines a service.
	 */
	public class ServiceDefinition {
		String name = null;

		/**
		 * Only meaningful once port is set; the parser always sets both.
		 */
		int upperPort = 1;

		int port = -1;

		String protocol = null;

		String[] aliases = null;

		/***************************************************************************
		 * Returns the aliases for the service
		 * 
		 * @return the aliases for the service
		 */
		public String[] getAliases() {
			return aliases;
		}

		/***************************************************************************
		 * Sets the aliases for the service
		 * 
		 * @param aliases
		 */
		void setAliases(String[] aliases) {
			this.aliases = aliases;
		}

		/***************************************************************************
		 * Returns the name of the service
		 * 
		 * @return the name of the service
		 */
		public String getName() {
			return name;
		}

		/***************************************************************************
		 * Sets the name of the service
		 * 
		 * @param name
		 */
		void setName(String name) {
			this.name = name;
		}

		/***************************************************************************
		 * Returns the port for the service
		 * 
		 * @return the port for the service
		 */
		public int getPort() {
			return port;
		}

		/***************************************************************************
		 * Sets the port for the service.
		 * 
		 * @param port
		 */
		void setPort(int port) {
			this.port = port;
			if (port > upperPort) {
				this.upperPort = port;
			}
		}

		/***************************************************************************
		 * Returns the upper port of ports that can be used for the service
		 * 
		 * @return the upper port of ports that can be used for the service
		 */
		public int getUpperPort() {
			return upperPort;
		}

		/***************************************************************************
		 * Sets the upper port for the service
		 * 
		 * @param upperPort
		 */
		void setUpperPort(int upperPort) {
			this.upperPort = upperPort;
		}

		/***************************************************************************
		 * Returns the protocol name for the service
		 * 
		 * @return the protocol name for the service
		 */
		public String getProtocol() {
			return protocol;
		}

		/***************************************************************************
		 * Sets the protocol name for the service
		 * 
		 * @param protocol
		 */
		void setProtocol(String protocol) {
			this.protocol = protocol;
		}

		/***************************************************************************
		 * Constructor for this class
		 * 
		 * @param serviceName
		 *                the name of the service
		 */
		ServiceDefinition(String serviceName) {
			this.name = serviceName;
		}

		/***************************************************************************
		 * Returns a String representation of this instance.
		 * 
		 * @return a String representation of this instance.
		 */
		public String toString() {
			StringBuffer buff = new StringBuffer(32);
			buff.append(this.name);
			buff.append('\t');
			buff.append(this.port);
			if (this.upperPort > this.port) {
				buff.append('-');
				buff.append(this.upperPort);
			}
			buff.append('/');
			buff.append(this.protocol);
			if (this.aliases != null) {
				// Aliases are stored in a fixed array of five; the first null slot ends the list.
				for (int i = 0; i < this.aliases.length
						&& this.aliases[i] != null; i++) {
					buff.append('\t');
					buff.append(this.aliases[i]);
				}
			}
			return buff.toString();
		}
	}
}
