/*
 * Turns each matching line into an existing UnixDB2Feature with a four-part version, fixpack and
 * description, keeping them in first-seen order for getFeatures; the copy and product getters
 * return null. A line that does not match throws IOException.
 */
package com.ibm.ds.ia.install.util;

import com.installshield.product.SoftwareVersion;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnixDB2FeatureParser extends UnixDb2lsParser {
  private static final Pattern FEATURE_PATTERN = Pattern.compile(
    "(.+):((\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)):(.*):(.*):(.*)"
  );
  
  private Set features = new LinkedHashSet(4);
  
  public UnixDB2FeatureParser(ILineParserOwner parserOwner) {
    super(parserOwner);
  }
  
  public DB2Component[] getCopies(){
  	return null;
  }
  public DB2Component[] getFeatures() {
    return (DB2Component[])features.toArray(new DB2Component[features.size()]);
  }
  public DB2Component[] getProducts(){
  	return null;
  }
  
  public void parseLine(String line) throws IOException {
    Matcher m = FEATURE_PATTERN.matcher(line);
    if (m.matches()) {
      String name = m.group(1).trim();
      String formatted = m.group(2).trim();
      // Re-rendering the parsed parts drops leading zeros, so 09 becomes 9 while formatted keeps
      // 09; a part beyond int range throws NumberFormatException.
      int major = Integer.parseInt(m.group(3));
      int minor = Integer.parseInt(m.group(4));
      int maintenance = Integer.parseInt(m.group(5));
      int update = Integer.parseInt(m.group(6));
      String fixpack = m.group(7).trim();
      String description = m.group(8).trim();
      
      SoftwareVersion featureVersion = new SoftwareVersion();
      featureVersion.setMajor(String.valueOf(major));
      featureVersion.setMinor(String.valueOf(minor));
      featureVersion.setMaintenance(String.valueOf(maintenance));
      featureVersion.setUpdate(String.valueOf(update));
      featureVersion.setFormatted(formatted);
      
      UnixDB2Feature feature = new UnixDB2Feature();
      feature.version = featureVersion;
      feature.fixpack=fixpack;
      feature.name = name;
      feature.description = description;
      feature.existing = true;
      
      // A feature equal to one already held is not added again, so the first line wins.
      features.add(feature);
    } else {
      throw new IOException("Invalid format");
    }
  }
}
