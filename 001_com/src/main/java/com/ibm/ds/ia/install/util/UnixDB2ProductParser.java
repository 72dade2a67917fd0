/*
 * Turns each matching line into an existing UnixDB2Product with a four-part version, fixpack and
 * description, kept in first-seen order for getProducts; the copy and feature getters return null.
 * A line that does not match throws IOException.
 */
package com.ibm.ds.ia.install.util;

import com.installshield.product.SoftwareVersion;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnixDB2ProductParser extends UnixDb2lsParser {
  /**
   * Like the feature pattern but with two trailing fields; version parts have one or more digits,
   * as in 10.5.0.0 or 9.7.0.11.
   */
  private static final Pattern PRODUCT_PATTERN = Pattern.compile(
    "(.+):((\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)):(.*):(.*)"
  );
  
  private Set products = new LinkedHashSet(4);
  
  public UnixDB2ProductParser(ILineParserOwner parserOwner) {
    super(parserOwner);
  }
  
  public DB2Component[] getCopies(){
  	return null;
  }
  public DB2Component[] getFeatures(){
  	return null;
  }
  public DB2Component[] getProducts() {
    return (DB2Component[])products.toArray(new DB2Component[products.size()]);
  }
  
  public void parseLine(String line) throws IOException {
    Matcher m = PRODUCT_PATTERN.matcher(line);
    if (m.matches()) {
      String name = m.group(1).trim();
      String formatted = m.group(2).trim();
      // Re-rendering drops leading zeros, so 09 becomes 9 while formatted keeps 09; a part beyond
      // int range throws NumberFormatException instead of IOException.
      int major = Integer.parseInt(m.group(3));
      int minor = Integer.parseInt(m.group(4));
      int maintenance = Integer.parseInt(m.group(5));
      int update = Integer.parseInt(m.group(6));
      String fixpack = m.group(7).trim();
      String description = m.group(8).trim();
      
      SoftwareVersion productVersion = new SoftwareVersion();
      productVersion.setMajor(String.valueOf(major));
      productVersion.setMinor(String.valueOf(minor));
      productVersion.setMaintenance(String.valueOf(maintenance));
      productVersion.setUpdate(String.valueOf(update));
      productVersion.setFormatted(formatted);
      
      UnixDB2Product product = new UnixDB2Product();
      product.version = productVersion;
      product.fixpack=fixpack;
      product.description = description;
      product.name = name;
      product.existing = true;
      
      // A product equal to one already held is not added again, so the first line wins.
      products.add(product);
    } else {
      throw new IOException("Invalid format");
    }
  }
}
