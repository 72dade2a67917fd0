package com.ibm.ds.ia.install.util.prereq.osprereq.tools;

import com.ibm.ds.ia.install.util.prereq.ExecEngine;
import com.ibm.ds.ia.install.util.prereq.NIFConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The class is used to check OS Patch.
 *
 */ 

public class CheckingOSPatch extends APrereqCheckingOption {

  /**
   * Check whether the specified Operation System patched. 
   * inputOSPatch should be "SP;5.1 or patch;K08385962 or
   *                        Update;U4 or SP;SP2"
   *
   * @param inputOSPatch is the desired OS Patch input
   * @return true or false (if OS patched return true, otherwise return false).
   */ 
  @Override
  public boolean check(String inputOSPatch) {
    // Check if its windows system.
    String osName = System.getProperty(OSPrereqConstants.S_OS_NAME);
    // The os.name tests are substring matches tried in this order, so a name containing both
    // "windows" and "linux" takes the Windows branch; an unrecognised OS reports not patched.
    if (osName.matches(".*[Ww][Ii][Nn][Dd][Oo][Ww][Ss].*")) {
      return checkWindowsPatch(inputOSPatch); 
    } else if (osName.matches(".*[Ll][Ii][Nn][Uu][Xx].*")) {
      return checkLinuxPatch(inputOSPatch);
    } else if (osName.matches(".*[Aa][Ii][Xx].*")) {
      return checkAixPatch(inputOSPatch);
    } else if (osName.matches(".*[Ss][Uu][Nn].*")) {
      return checkSolarisPatch(inputOSPatch);
    }
    
    return false;
  }
  
  /**
   * Check if the given Windows Patch exist. 
   *
   * @param inputOSPatch Display Name;version "Windows XP Service Pack 2;2"
   * @return true or false.
   */  
  private boolean checkWindowsPatch(String inputOSPatch) { 
    boolean sPatchFlag = false;
      
    // Input must hold at least two ";"-separated parts, otherwise reading index 1 throws
    // ArrayIndexOutOfBoundsException; "SP;5.1" gives name "SP" and version "5.1".
    String[] sPatchElement = inputOSPatch.split(OSPrereqConstants.S_SEMI_COLON);
    String sPatchName = sPatchElement[0].trim();
    String sPatchVersion = sPatchElement[1].trim();
    // Only a name containing "CSDVersion" is treated as a service pack query; the text before it
    // becomes the registry key exported by regedit, and any other name is checked as a hotfix key.
    if (sPatchName.indexOf(OSPrereqConstants.S_CSDVERSION) >= 0) {
      sPatchName = sPatchName.substring(0, 
          sPatchName.indexOf(OSPrereqConstants.S_CSDVERSION));
      sPatchFlag = checkWinServicePackVersion(sPatchName, sPatchVersion, 
              OSPrereqConstants.S_SP_VERSION_PATTERN);
    } else {
      sPatchFlag = checkWindowsHotFix(sPatchName);
    }
    
    return sPatchFlag;
  }
  
  /**
   * Check if the given Linux Patch exist.  
   * 
   * @param inputOSPatch Update;U4 or Update;4 or SP;SP2
   * @return true or false.  
   */  
  private boolean checkLinuxPatch(String inputOSPatch) { 
    boolean sPatchFlag = false;
    
    String[] sPatchElement = inputOSPatch.split(OSPrereqConstants.S_SEMI_COLON);
    String sPatchName = sPatchElement[0].trim();
    String sPatchVersion = sPatchElement[1].trim();
    
    if (sPatchName.equalsIgnoreCase(OSPrereqConstants.S_UPDATE)) {
      sPatchFlag = checkRedhatUpdateLevel(sPatchVersion);
    } else if (sPatchName.equalsIgnoreCase(OSPrereqConstants.S_SP)) {
      sPatchFlag = checkSLESSPLevel(sPatchVersion);
    } else {
      sPatchFlag = checkLinuxRPM(sPatchName, sPatchVersion);
    }
    return sPatchFlag;
  }
  
  /**
   * Check if the given Aix Patch exist.  
   * 
   * @param inputOSPatch "5300-06" or "5300-06-02" or fileset;Version 
   * @return true or false.  
   */  
  private boolean checkAixPatch(String inputOSPatch) { 
    boolean sPatchFlag = false;

    // Level strings like "5300-06" have no version part.
    String[] sPatchElement = inputOSPatch.split(OSPrereqConstants.S_SEMI_COLON);
    String sPatchName = sPatchElement[0].trim();
    String sPatchVersion = sPatchElement.length > 1 ? sPatchElement[1].trim() : ""; 
    
    // These patterns are tested with matches(), so the whole name must fit; "5300-06" is a
    // maintenance level, "5300-06-02" a service pack level, and anything else is a fileset name.
    if (sPatchName.matches(OSPrereqConstants.S_AIX_ML_PATTERN)) {
      sPatchFlag = checkAixMaintenanceLevel(sPatchName);
    } else if (sPatchName.matches(OSPrereqConstants.S_AIX_SP_PATTERN)) {
      sPatchFlag = checkAixSPLevel(sPatchName);
    } else {
      sPatchFlag = checkAIXPackage(sPatchName, sPatchVersion);
    }
    return sPatchFlag;
  }
  
  /**
   * Check if the given Solaris Patch exist.  
   * 
   * @param inputOSPatch "116362-01"
   * @return true or false.  
   */  
  private boolean checkSolarisPatch(String inputOSPatch) { 
    boolean sPatchFlag = false;
    // Only the first ";"-separated part is used, so "116362-01" works without a version part.
    String[] sPatchElement = inputOSPatch.split(OSPrereqConstants.S_SEMI_COLON);
    String sPatchName = sPatchElement[0].trim();
    try {   
        BufferedReader bufferedreaderIn = new BufferedReader(new StringReader(
          getStandardOutputFromProcessCall(OSPrereqConstants.S_SHOWREV_CMD)));
      for (String sLine = bufferedreaderIn.readLine(); sLine != null; 
      sLine = bufferedreaderIn.readLine()) {  
        String sPatchID = getSolarisPatchID(sLine, OSPrereqConstants.S_PATCH_ID_PATTERN); 
        // The comparison is exact, so "116362-01" does not match a line listing "116362-02"; a
        // line without an ID yields the empty string.
        if (sPatchID.equals(sPatchName)) {
          sPatchFlag = true;
          break;
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }    
    return sPatchFlag;
  }
 
  /**
   * Check if the given Windows Service Pack version exist.  
   * 
   * @param sIn The key string like SOFTWARE\Microsoft\Windows NT\CurrentVersion
   * @param sInVersion
   * @param sPattern Format similar to \\d+.\\d+.
   * @return true or false.  
   */ 
  private boolean checkWinServicePackVersion(String sIn, String sInVersion, 
      String sPattern) {
    File fileTempRegSPOut = new File(OSPrereqConstants.S_TEMP_REG_SP);
    fileTempRegSPOut.deleteOnExit();
    try {
      // The export file is reused if it already exists, so a later call with a different key reads
      // the earlier export; it is removed only when the JVM exits.
      if (!fileTempRegSPOut.exists()) {
        String[] s_regedit_cmd = new String[] { "regedit.exe", "/e", "", "" };
        s_regedit_cmd[s_regedit_cmd.length - 2] = 
                fileTempRegSPOut.getCanonicalPath();
        s_regedit_cmd[s_regedit_cmd.length - 1] = sIn;
        ExecEngine execEngine = new ExecEngine();
        execEngine.executeIncomingArguments(s_regedit_cmd,
                                    NIFConstants.N_DEFAULT_PROCESS_TIME_OUT_TIME);
      }
      
      // regedit writes its export as UTF-16, so reading it with another charset would garble every
      // line.
      BufferedReader bufferedreaderIn = new BufferedReader(
          new InputStreamReader(new FileInputStream(fileTempRegSPOut), 
              OSPrereqConstants.S_UTF_16));
      for (String sLine = bufferedreaderIn.readLine(); sLine != null; 
           sLine = bufferedreaderIn.readLine()) {      
        // Only the first line containing "CSDVersion" decides the result; the first run of digits
        // on it is compared, so "Service Pack 2" yields "2" and equals only "2", not "SP2".
        if (sLine.indexOf(OSPrereqConstants.S_CSDVERSION) >= 0) {
          bufferedreaderIn.close();
          Pattern patternLanguage = Pattern.compile(sPattern);
          Matcher matcher = patternLanguage.matcher(sLine);
          // A CSDVersion line without digits names no service pack.
          if (!matcher.find())
            return false;
          int nStart = matcher.start();
          int nStop = matcher.end();
          String sVersion = sLine.substring(nStart, nStop);          
          if (sVersion.equals(sInVersion)) {
            return true;
          } 
          else {
            return false;
          }
        } 
      }
      bufferedreaderIn.close();
      
    } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        return false;
    } catch (IOException e) {
        e.printStackTrace();
        return false;
    }
    return false;
  }
  
  /**
   * Check if the given Windows hot fix exist.  
   * 
   * @param sIn The key string like SOFTWARE\Microsoft\Windows NT\CurrentVersion
   * @return true or false.  
   */    
  private boolean checkWindowsHotFix(String sIn) {   
    // The counter gives every call its own export file name, so a fresh regedit export is made per
    // hotfix key within one JVM.
    String sCounter = Integer.toString(m_iCounter++);
    File fileTempRegHotFixOut = new File(OSPrereqConstants.S_TEMP_REG_HOTFIX + sCounter);
    fileTempRegHotFixOut.deleteOnExit();
    try {
      if (!fileTempRegHotFixOut.exists()) {
        String[] s_regedit_cmd = new String[] { "regedit.exe", "/e", "", "" };
        s_regedit_cmd[s_regedit_cmd.length - 2] = 
          fileTempRegHotFixOut.getCanonicalPath();
        s_regedit_cmd[s_regedit_cmd.length - 1] = sIn;
        ExecEngine execEngine = new ExecEngine();
        execEngine.executeIncomingArguments(s_regedit_cmd,
                                    NIFConstants.N_DEFAULT_PROCESS_TIME_OUT_TIME);
      }
        
      // regedit may write no file for a key that does not exist, which is read here as the hotfix
      // being absent.
      if (!fileTempRegHotFixOut.exists()) {
        return false;
      }
       
      BufferedReader bufferedreaderIn = new BufferedReader(
            new InputStreamReader(new FileInputStream(fileTempRegHotFixOut), 
                OSPrereqConstants.S_UTF_16));
      for (String sLine = bufferedreaderIn.readLine(); sLine != null; 
        sLine = bufferedreaderIn.readLine()) { 
        // A hit is any exported line containing the key text, typically the key header itself.
        if (sLine.indexOf(sIn) >= 0) {
          return true;
        } 
      } 
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
        
    return false;
  }
  
  /**
   * Check if the given Redhat Update Level exist.  
   * 
   * @param sInVersion 1 or 2
   * @return true or false.  
   */     
  private boolean checkRedhatUpdateLevel(String sInVersion) { 
    // "U4" is compared as "4"
    sInVersion = sInVersion.replaceFirst("^[A-Za-z]+", "");
    File releaseInfoFile = new File(OSPrereqConstants.S_RELEASEINFOFILE_REDHAT);
    if (!releaseInfoFile.exists()) {
      return false;
    }
    try {
      BufferedReader bufferedreaderIn = new BufferedReader( new 
        FileReader(releaseInfoFile));
      for (String sLine = bufferedreaderIn.readLine(); sLine != null; 
      sLine = bufferedreaderIn.readLine()) {  
        // For a line containing "Update", e.g. "... (Nahant Update 4)", the digits after "Update"
        // are taken, giving "4", which must equal the input's digits.
        if (!sLine.equals(OSPrereqConstants.S_EMPTY) && 
              sLine.indexOf(OSPrereqConstants.S_UPDATE) >= 0) {
          String sVersion = getVersionNumber(
                  sLine.substring(sLine.indexOf(OSPrereqConstants.S_UPDATE)).trim(), 
                  OSPrereqConstants.S_VERSION_PATTERN);
          if (sVersion.equals(sInVersion)) {
            return true;
          } 
        /**
         * Update information could be following like "Red Hat Enterprise Linux 
         * Client release 5.2 (Tikanga)". The line doesn't contain the update 
         * information, here we get the update information from redhat version.
         */
        } else if (!sLine.equals(OSPrereqConstants.S_EMPTY) && 
            sLine.matches(OSPrereqConstants.S_EXTEND_VERSION_PATTERN)) {
          // A line without "Update" uses the minor part of the first version number: "release 5.2"
          // gives "2"; a version with no dot ends the check as not found.
          String sVersion = getVersionNumber(sLine, OSPrereqConstants.S_VERSION_PATTERN);
          if (sVersion == null || sVersion.length() == 0)
        	  continue;
          if (sVersion.indexOf(".") == -1)
        	  return false;
          String subVersion = sVersion.substring(sVersion.indexOf(".") + 1, 
                  sVersion.length());
          if (subVersion.equals(sInVersion)) {
            return true;
          } 
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
    return false;
  } 
  
  /**
   * Check if the given SLES SP Level exist.  
   * 
   * @param sInVersion 1 or 2
   * @return true or false.  
   */    
  private boolean checkSLESSPLevel(String sInVersion) { 
    // "SP2" is compared as "2"
    sInVersion = sInVersion.replaceFirst("^[A-Za-z]+", "");
    File releaseInfoFile = new File(OSPrereqConstants.S_RELEASEINFOFILE_SUSE);
    if (!releaseInfoFile.exists()) {
      return false;
    }
    try {
      BufferedReader bufferedreaderIn = new BufferedReader( new 
        FileReader(releaseInfoFile));
      for (String sLine = bufferedreaderIn.readLine(); sLine != null; 
      sLine = bufferedreaderIn.readLine()) {  
        if (!sLine.equals(OSPrereqConstants.S_EMPTY) && 
              sLine.indexOf(OSPrereqConstants.S_PATCHLEVEL) >= 0) {
          // Only lines containing "PATCHLEVEL" count; "PATCHLEVEL = 2" gives "2".
          String sVersion = CheckingOSVersion.getVersionNumber(
                  sLine.substring(sLine.indexOf(OSPrereqConstants.S_PATCHLEVEL)).trim(), 
                  OSPrereqConstants.S_VERSION_PATTERN);
          if (sVersion.equals(sInVersion)) {
            return true;
          } 
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
    return false;
  }
  
   /**
    * Check if the given Linux RPM exist.  
    * 
    * @param sIn name like gpfs.base
    * @param sInVersion
    * @return true or false.  
    */  
  private boolean checkLinuxRPM(String sIn, String sInVersion) { 
     // This writes the package name into the shared command array, so concurrent callers would
     // overwrite each other's argument.
     OSPrereqConstants.S_RPM_CMD[OSPrereqConstants.S_RPM_CMD.length - 1] = sIn;
     BufferedReader bufferedreaderIn = new BufferedReader(new StringReader(
       getStandardOutputFromProcessCall(OSPrereqConstants.S_RPM_CMD)));
    try {
      for (String sLine = bufferedreaderIn.readLine(); sLine != null; 
        sLine = bufferedreaderIn.readLine()) {
        // Name and version are found as plain substrings of the same line, so version "1.2" also
        // matches "11.2" or "1.2.5".
        if (sLine.indexOf(sIn) >= 0 && (sLine.indexOf(sInVersion) >= 0)) {
          return true;
        } 
      }
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }    
    return false;
  }
  
   /**
    * Check if the Aix maintenance level exist.  
    * 
    * @param sIn maintenance level like "5300-06"
    * @return true or false.  
    */
  private boolean checkAixMaintenanceLevel(String sIn) { 
    // Substring match against the oslevel output, so "5300-06" also succeeds for "5300-06-02"
    // output.
    String sMaintenanceLevel = getStandardOutputFromProcessCall(OSPrereqConstants.S_OSLEVEL_R_CMD).trim();
    
    if (sMaintenanceLevel.indexOf(sIn) != -1) {
      return true;
    }
    return false;
  }
  
  /**
   * Check if the Aix service pack level exist.  
   * 
   * @param sIn service pack level like "5300-06-02"
   * @return true or false.  
   */ 
  private boolean checkAixSPLevel(String sIn) { 
    String sSPLevel = getStandardOutputFromProcessCall(OSPrereqConstants.S_OSLEVEL_S_CMD).trim();
    if (sSPLevel.indexOf(sIn) != -1) {
      return true;
    }
    return false;
  }
  
  /**
   * Check if the given Aix Package exist.  
   * 
   * @param sIn package name
   * @param sInVersion
   * @return true or false.  
   */
  private boolean checkAIXPackage(String sIn, String sInVersion) {  
    // This writes the fileset name into the shared command array, so concurrent callers would
    // overwrite each other's argument.
    OSPrereqConstants.S_LSLPP_CMD[OSPrereqConstants.S_LSLPP_CMD.length - 1] = sIn;
    try {
       BufferedReader bufferedreaderIn = new BufferedReader(new StringReader(
           getStandardOutputFromProcessCall(OSPrereqConstants.S_LSLPP_CMD)));
      for (String sLine = bufferedreaderIn.readLine(); sLine != null; 
        sLine = bufferedreaderIn.readLine()) { 
        // Lines carrying the not-found code are skipped; the first other line naming the fileset
        // decides the result.
        if (sLine.indexOf(sIn) >= 0 && 
        		sLine.indexOf(OSPrereqConstants.S_AIX_FILESET_NOT_FOUND_RC) < 0) {
        	String[] fileSetParams = sLine.split(":");
        	String sActualVersion = OSPrereqConstants.S_EMPTY;
        	// for version, example: 6.1.4.0
        	// consider the version string with regex ^(\\d+)(?:\\.\\d+)*$ 
        	for (String param: fileSetParams) {
        		if (OSPrereqConstants.PATTERN_VERSION_ORIG.matcher(param).matches()) {
        			sActualVersion = param;
        			break;
        		}
        	}
        	
        	if (!sActualVersion.equals(OSPrereqConstants.S_EMPTY)) {
        		int result = APrereqCheckingOption.compareVersions(sInVersion, sActualVersion);
        		if (result <= 0) {
        			return true;
        		}
        	}
        	return false;
        }
      } 
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    } 
    return false;
 }
  
  /**
   * Get the Solaris Patch ID like 122948-01 from a line of showrev output.  
   * 
   * @param sIn
   * @param sPattern \\d+[-]\\d+
   * @return the patch ID found in sIn, or an empty string if there is none 
   */   
  private String getSolarisPatchID(String sIn, String sPattern) {
    Pattern patternLanguage = Pattern.compile(sPattern);
    Matcher matcher = patternLanguage.matcher(sIn);
    if (!matcher.find()) {
      return OSPrereqConstants.S_EMPTY;
    }
    int nStart = matcher.start();
    int nStop = matcher.end();
    String sPatchID = sIn.substring(nStart, nStop);
    return sPatchID;
  }
  
  /**
   * Get the current OS Patch. Example for windows, it can be "Windows XP 5.1.3"
   * 
   * @return osPatch The current OS Patch
   */   
  public static String getCurrentOSPatch() {
    String osName = System.getProperty(OSPrereqConstants.S_OS_NAME);
    String osVersion = System.getProperty(OSPrereqConstants.S_OS_VERSION);
    String osPatch = OSPrereqConstants.S_EMPTY;
    
    
    // If it's windows, the version will be something like "5.1", "6.0", so just
    // instead of version patch.
    if (osName.matches(".*[Ww][Ii][Nn][Dd][Oo][Ww][Ss].*")) {
      osPatch = osName + OSPrereqConstants.S_SPACE + osVersion;
    } 
    // Release_info like "openSUSE 10.3 (X86-32) (Alpha 7)" can be found in 
    // /etc/SuSE-release for SUSE. "Red Hat Enterprise Linux ES release 3" can 
    // be found in /etc/redhat-release for Redhat.
    else if (osName.matches(".*[Ll][Ii][Nn][Uu][Xx].*")) {
      // The Red Hat file takes precedence; if neither file exists the FileReader throws and the
      // empty string is returned.
      File releaseInfoFile = new File(OSPrereqConstants.S_RELEASEINFOFILE_REDHAT);
      if (!releaseInfoFile.exists()) {
        releaseInfoFile = new File(OSPrereqConstants.S_RELEASEINFOFILE_SUSE);     
      }
     
      try {     
        BufferedReader bufferedreaderIn = new BufferedReader( new FileReader(releaseInfoFile));

        for (String sLine = bufferedreaderIn.readLine(); sLine != null; 
          sLine = bufferedreaderIn.readLine()) {    
          if (sLine.matches(".*[Ll][Ii][Nn][Uu][Xx].*")) {
            osPatch = sLine;
            break;
          }
        } 
      } catch (IOException e) {
        e.printStackTrace();
      }
    } 
    // For aix, use "oslevel -s" to get the maintenance level.
    else if (osName.matches(".*[Aa][Ii][Xx].*")) {
      String sMaintenanceLevel = getStandardOutputFromProcessCall(OSPrereqConstants.S_OSLEVEL_S_CMD).trim();
      osPatch = (osName +  OSPrereqConstants.S_SPACE + osVersion + 
              OSPrereqConstants.S_SPACE + sMaintenanceLevel);
    } else if (osName.matches(".*[Ss][Uu][Nn].*")) {
      osPatch = osName +  OSPrereqConstants.S_SPACE + osVersion;
    }  
    return osPatch;
  }
  
  /**
   * Get the supported OS Patch. Example for windows, it can be "SP;5.1.2"
   * 
   * @param inputOSPatch
   * @return supportedOSPatch The supported OS Version
   */  
  public static String[] getSupportedOSPatch(String inputOSPatch) {
    // Needs three ";"-separated parts; parts 1 and 2 are returned and part 0 is dropped, so
    // "SP;5.1" throws ArrayIndexOutOfBoundsException.
    String[] sPatchElement = inputOSPatch.split(OSPrereqConstants.S_SEMI_COLON);
    String[] supportedOSPatch = new String[2];
    supportedOSPatch[0] = sPatchElement[1].trim();
    supportedOSPatch[1] = sPatchElement[2].trim();
    return supportedOSPatch;
  }
  
  private static int m_iCounter = 0;
}
