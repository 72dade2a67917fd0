package com.ibm.ds.ia.install.util.prereq.osprereq.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;

/**
 * All OS Version checking functionality are provided by this class.
 *
 */ 

public class CheckingOSVersion extends APrereqCheckingOption { 

  /**
   * Check if the current OS version matches the given instance.
   *
   * @param inputOSVersion version conditions separated by semicolons
   *            (e.g. ">=5.1;<6.1"); anything after "|" is ignored.
   * @return true/false.
   */
  @Override
  public boolean check(String inputOSVersion) {
    
    boolean fResult = true;

    // Everything from "|" onward is dropped before the conditions are checked.
    int index = inputOSVersion.indexOf(OSPrereqConstants.S_VERTICAL_LINE);
    if (index != -1)
      inputOSVersion = inputOSVersion.substring(0, index);

    String sSupportedVersions[] = inputOSVersion.split(OSPrereqConstants.S_SEMI_COLON);
    String sVersion = getOSVersion();
    try {
      // Versions to check might contain more than one condition.
      for (String sSupportedVersion : sSupportedVersions) {
        // All conditions must hold; the first failing one ends the loop, so ">=5.1;<6.1" accepts
        // 5.2 but not 6.1.
        fResult = isThisVersionAcceptableToThisVersionParam(sVersion, 
                                                            sSupportedVersion);
        if (!fResult) {
          return fResult;
        }
      }
    } catch (java.lang.NumberFormatException e) {
      // A condition that cannot be parsed as a number makes the whole check fail rather than
      // throw.
      fResult = false;
    }
    return fResult;
  }
  
  /**
   * Return a string that represents the version of the operating system.
   *
   * @Return a string that represents the version of the operating system.
   */
  public static String getOSVersion() {
    String osName = System.getProperty(OSPrereqConstants.S_OS_NAME);
    String osVersion = System.getProperty(OSPrereqConstants.S_OS_VERSION);

    if (osName.matches(".*[Ww][Ii][Nn][Dd][Oo][Ww][Ss].*")) {
      osVersion = getVersionNumber(osVersion, OSPrereqConstants.S_VERSION_PATTERN);
    } else if (osName.matches(".*[Ll][Ii][Nn][Uu][Xx].*")) {
        // On Linux the version comes from the first nonblank line of the release file, Red Hat's
        // taking precedence; "release 5.2 (Tikanga)" yields "5.2". If the file can't be read,
        // os.version is kept.
        File releaseInfoFile = new File(OSPrereqConstants.S_RELEASEINFOFILE_REDHAT);
        if (!releaseInfoFile.exists()) {
          releaseInfoFile = new File(OSPrereqConstants.S_RELEASEINFOFILE_SUSE);     
        }
      
      BufferedReader bufferedreaderIn;
      try {
        bufferedreaderIn = new BufferedReader( new FileReader(releaseInfoFile));
        for (String sLine = bufferedreaderIn.readLine(); sLine != null; 
          sLine = bufferedreaderIn.readLine()) {
          if (!OSPrereqConstants.S_EMPTY.equals(sLine)) {
            osVersion = getVersionNumber(sLine, OSPrereqConstants.S_VERSION_PATTERN);
            break;
          }
        }
        bufferedreaderIn.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    } 
    return osVersion;
  }
  
  /**
   * Extract version number from a prerequisite parameter formatted as
   * '<operator><version>' (e.g. '>=5.1'). If the parameter contains '|',
   * the text after it is returned.
   *
   * @param sVersionParam the version parameter.
   * @Return version number appeared in the parameter
   */
  public static String getSupportedVersionNumber(String sVersionParam) {
    // Text after "|" is returned unparsed, e.g. "x|5.1" gives "5.1".
    int index = sVersionParam.indexOf(OSPrereqConstants.S_VERTICAL_LINE);
    if (index != -1) {
      return sVersionParam.substring(index + 1, sVersionParam.length());
    }

    String supportedVersionNumber = OSPrereqConstants.S_EMPTY;
    Matcher matcherVersion = OSPrereqConstants.PATTERN_VERSION_PARAM.matcher(
                                                               sVersionParam);
    if (matcherVersion.matches()) {
      // Group 2 holds the first version only, so ">=5.1;<6.1" returns "5.1"; an unparsable
      // parameter returns the empty string.
      supportedVersionNumber = matcherVersion.group(2);
    }    
    return supportedVersionNumber;
  }
}
