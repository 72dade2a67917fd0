package com.ibm.ds.ia.install.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class uses to parse and handler response file which includes four kinds
 * of properties. During the parse process, all values of properties return to
 * per-property-handler which was defined in <code>IResponseFileHandler</code>.
 * Specified <code>IResponseFileHandler</code> is REQUIRED through method
 * <code>setHandler</code>, otherwise it still use default
 * <code>IResponseFileHandler</code> to handle properties.
 * 
 */
public class ResponseFileParser {
	/** The response file to be parsed */
	private final File responseFile;

	/** The handler of response file properties */
	private IResponseFileHandler handler = null;

	/** Default handler, don't handler any key/value */
	private static final IResponseFileHandler DEFAULT_HANDLER = new IResponseFileHandler() {

		public void wizardProperty(String[] property, String value) {
		}

		public void systemProperty(String property, String value) {
		}

		public void productProperty(String[] property, String value) {
		}

		public void globalWizardProperty(String property, String value) {
		}

		public void comment(String comment) {
		}

	};

	/** Property "option" should match the regex */
	private static final String OPTION_REGEX = "\\s*-\\s*([jgpwJGPW])\\s*(\\w*(?:\\.(?:\\w*))*)\\s*=\\s*(?:\"(.*)\"|'(.*)'|([^\"'#]*?))\\s*";

	/** Line of file should match the regex */
	private static final String LINE_REGEX = "\\s*(?:#(.*))?|" + "("
			+ OPTION_REGEX + ")" + "(?:#(.*))?";

	/** Pre-compiled pattern for classified processor */
	private static final Pattern LINE_PATTERN;

	/** Pre-compiled pattern for property tokenizer: <code>"."</code> */
	private static final Pattern PROPERTY_TOKENIZER;

	static {
		LINE_PATTERN = Pattern.compile(LINE_REGEX);

		PROPERTY_TOKENIZER = Pattern.compile("\\.");
	}

	/**
	 * Constructs <code>ResponseFileParser</code> with <code>ResponseFile</code>
	 * and the default handler, which ignores all properties
	 * 
	 * @param responseFile
	 *            the response file instance
	 */
	public ResponseFileParser(File responseFile) {
		this.responseFile = responseFile;
		handler = DEFAULT_HANDLER;
	}

	/**
	 * Parses the multiple classifies properties
	 * 
	 * @throws Exception
	 *             if any I/O errors occurs or a line has an invalid format
	 */
	public void parse() throws Exception {
		BufferedReader reader = new BufferedReader(new FileReader(responseFile));
		String line = null, comment = null;
		char optionType = 0;
		String property = null, value = null;
		Matcher lineMatcher = LINE_PATTERN.matcher("");

		// Line numbers start at 1 for the error message.
		for (int i = 1; (line = reader.readLine()) != null; i++) {
			lineMatcher.reset(line);
			if (!lineMatcher.matches()) {
				reader.close();
				throw new Exception("Invalid format at line: " + i);
			}

			comment = lineMatcher.group(1);
			// option line
			if ((comment == null) && (lineMatcher.group(2) != null)) {
				optionType = lineMatcher.group(3).charAt(0);
				property = lineMatcher.group(4);
				// get raw value
				value = lineMatcher.group(5);

				// if value is not enclosed with double-quotes then try single
				// ones
				if ((value == null) && ((value = lineMatcher.group(6)) == null)) {
					value = lineMatcher.group(7);
				}

				switch (optionType) {
				case 'j':
				case 'J':
					handler.systemProperty(property, value);
					break;
				case 'g':
				case 'G':
					handler.globalWizardProperty(property, value);
					break;
				case 'p':
				case 'P':
					// Product and wizard names are split on "." into parts, e.g. "a.b.c" gives
					// {"a","b","c"}; system and global names are passed whole.
					handler.productProperty(PROPERTY_TOKENIZER.split(property),
							value);
					break;
				case 'w':
				case 'W':
					handler.wizardProperty(PROPERTY_TOKENIZER.split(property),
							value);
					break;
				default:
				}

				if ((comment = lineMatcher.group(8)) != null) {
					handler.comment(comment);
				}
			} else {
				handler.comment(comment);
			}
		}
		reader.close();
	}

	// Accessors

	public IResponseFileHandler getHandler() {
		return handler;
	}

	public void setHandler(IResponseFileHandler handler) {
		// Null is ignored so the handler is never null during parse.
		if (handler != null) {
			this.handler = handler;
		}
	}

	public File getResponseFile() {
		return responseFile;
	}

}
