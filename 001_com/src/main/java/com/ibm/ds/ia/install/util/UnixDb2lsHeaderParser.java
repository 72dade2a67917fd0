/*
 * Reads the first line of db2ls output, which must be a column header, and hands the rest of the
 * parse to a section parser. parseLine tries three patterns in turn (copy, product, feature) and
 * installs the matching parser on the shared owner, so each later line goes to that parser. Any
 * other first line throws IOException.
 */
package com.ibm.ds.ia.install.util;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnixDb2lsHeaderParser extends UnixDb2lsParser {
	
	/**
	 * Matches a copy header such as "#PATH:VRMF:FIXPACK:SPECIAL:INSTALLTIME" with any spacing, an
	 * optional leading '#' and an optional trailing INSTALLERUID column.
	 */
	private static final Pattern COPY_HEADER_PATTERN=
        Pattern.compile("\\s*#?\\s*PATH\\s*:\\s*VRMF\\s*:\\s*FIXPACK\\s*:\\s*SPECIAL\\s*:\\s*INSTALLTIME\\s*(:\\s*INSTALLERUID\\s*){0,1}");
	
	private static final Pattern PRODUCT_HEADER_PATTERN=
        Pattern.compile("\\s*#?\\s*PRODUCT\\s*:\\s*VRMF\\s*:\\s*FIXPACK\\s*:\\s*NAME\\s*");
	
	private static final Pattern FEATURE_HEADER_PATTERN=
        Pattern.compile("\\s*#?\\s*FEATURE\\s*:\\s*VRMF\\s*:\\s*FIXPACK\\s*:\\s*NAME\\s*:\\s*PREREQS\\s*");

    public UnixDb2lsHeaderParser(ILineParserOwner parserOwner)
    {
    	super(parserOwner);
    }

	/**
	 * @see com.ibm.ds.ia.install.util.UnixDb2lsParser#getCopies()
	 */
	public DB2Component[] getCopies() {
		return null;
	}

	/**
	 * @see com.ibm.ds.ia.install.util.UnixDb2lsParser#getFeatures()
	 */
	public DB2Component[] getFeatures() {
		return null;
	}

	/**
	 * @see com.ibm.ds.ia.install.util.UnixDb2lsParser#getProducts()
	 */
	public DB2Component[] getProducts() {
		return null;
	}

	/**
	 * Recognises a db2ls header line and switches the owner to the matching
	 * section parser.
	 */
	public void parseLine(String line) throws IOException {
		// matches() needs the whole line to fit, so a header with extra columns fails all three
		// tests.
		Matcher matchHeader=COPY_HEADER_PATTERN.matcher(line);
		if (matchHeader.matches())
			this.parserOwner.setParser(new UnixDB2CopyParser(this.parserOwner));
		else {
			matchHeader=PRODUCT_HEADER_PATTERN.matcher(line);
			if (matchHeader.matches())
				this.parserOwner.setParser(new UnixDB2ProductParser(this.parserOwner));
			else {
				matchHeader=FEATURE_HEADER_PATTERN.matcher(line);
				if (matchHeader.matches())
					this.parserOwner.setParser(new UnixDB2FeatureParser(this.parserOwner));
				else
					throw new IOException("Invalid data format");
			}
		}
	}
}
