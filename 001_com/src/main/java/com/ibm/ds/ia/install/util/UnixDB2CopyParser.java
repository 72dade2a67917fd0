/*
 * Turns each colon-separated line passed to parseLine into an existing UnixDB2Copy and keeps the
 * copies in first-seen order for getCopies. The install location also serves as the copy's name,
 * and the version is split into four numeric parts. A line that does not match throws IOException,
 * so the caller decides whether one bad line ends the listing.
 */
package com.ibm.ds.ia.install.util;

import com.installshield.product.SoftwareVersion;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnixDB2CopyParser extends UnixDb2lsParser {
  private static final Pattern COPY_PATTERN = Pattern.compile(
    "(.+):((\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)):\\s*(\\w+)\\s*:(\\w?):(.*)"
  );
  
  private Set copies = new LinkedHashSet(4);
  
  public UnixDB2CopyParser(ILineParserOwner parserOwner) {
    super(parserOwner);
  }
  
  public DB2Component[] getCopies() {
    return (DB2Component[])copies.toArray(new DB2Component[copies.size()]);
  }
  
  /**
   * Null, not an empty array, since this parser only yields copies.
   */
  public DB2Component[] getFeatures(){
  	return null;
  }
  public DB2Component[] getProducts(){
  	return null;
  }
  
  public void parseLine(String line) throws IOException {
    Matcher m = COPY_PATTERN.matcher(line);
    if (m.matches()) {
      String installLocation = m.group(1).trim();
      String formatted = m.group(2).trim();
      // Parsing and re-rendering drops leading zeros, so 09 becomes 9 while formatted keeps 09; a
      // part beyond int range makes parseInt throw NumberFormatException rather than IOException.
      int major = Integer.parseInt(m.group(3));
      int minor = Integer.parseInt(m.group(4));
      int maintenance = Integer.parseInt(m.group(5));
      int update = Integer.parseInt(m.group(6));
      String fixpack=m.group(7).trim();
      String special=m.group(8).trim();
      String installTime=m.group(9).trim();
      
      SoftwareVersion copyVersion = new SoftwareVersion();
      copyVersion.setMajor(String.valueOf(major));
      copyVersion.setMinor(String.valueOf(minor));
      copyVersion.setMaintenance(String.valueOf(maintenance));
      copyVersion.setUpdate(String.valueOf(update));
      copyVersion.setFormatted(formatted);
      
      UnixDB2Copy copy = new UnixDB2Copy();
      copy.installLocation = installLocation;
      copy.name = installLocation;
      copy.version = copyVersion;
      copy.fixpack=fixpack;
      copy.special=special;
      copy.installTime=installTime;
      copy.existing = true;
      
      copies.add(copy);
    } else {
      throw new IOException("Invalid format");
    }
  }
}
