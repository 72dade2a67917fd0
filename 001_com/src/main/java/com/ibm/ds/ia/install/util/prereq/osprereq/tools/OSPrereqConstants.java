package com.ibm.ds.ia.install.util.prereq.osprereq.tools;

import java.util.regex.Pattern;

/**
 * Application constants
 *
 */
public interface OSPrereqConstants {
  /**
   * Tags and flags of XML file. 
   */
  /**
   * Tag for the root checking sections i.e., prereqs.
   */
  public final String prereqsTag = "prereqs";

  /**
   * Tag for the root checking sections i.e., prereq.
   */
  public final String prereqTag = "prereq";

  /**
   * Tag for parameter element, located in every prereq checking section.
   */
  public final String paramTag = "param";

  /**
   * Tag for platform elements, located under every prereq element. This would
   * find those platform elements contained by the filter.
   */
  public final String platformTag = "platform";
  
  /**
   * Tag for OS privilege prereq XML file.
   */
  public final String privilegeTag = "privilegeprereqs";

  /**
   * Tag for Windows platform.
   */   
  public final String windowsTag = "WINDOWS";
  
  /**
   * Tag for Linux platform.
   */
  public final String linuxTag = "LINUX";
  
  /**
   * Tag for Aix platform.
   */  
  public final String aixTag = "AIX";
  
  /**
   * Tag for Solaris platform.
   */  
  public final String solarisTag = "SOLARIS";
  
  /**
   * Tag for Hp platform.
   */  
  public final String hpTag = "HP";
  
  /** Semi-colon divider */
  public final String S_SEMI_COLON = ";";
  
  /** Dot divider */
  public final String S_DOT = ".";
  
  /** Vertical line divider */
  public final String S_VERTICAL_LINE = "|";
  
  /** Empty string */
  public final String S_EMPTY = "";
  
  /** Space string */
  public final String S_SPACE = " ";  
    
  /** CSDVersion string */
  public final String S_CSDVERSION = "CSDVersion";

  /** The Version with pattern like "\\d+" */
  public final String S_SP_VERSION_PATTERN = "\\d+";
  
  /** Key of OS name in Java Map */
  public final String S_OS_NAME = "os.name";

  /** Key of OS version in Java Map */
  public final String S_OS_VERSION = "os.version";
  
  /** Key of OS architecture version in Java Map */
  public final String S_OS_ARCH = "os.arch";
  
  /** Regular expression of a version. Ex.: '5 5. 5.1 5.1.2.3'. */
  public final static String S_VERSION_PATTERN = "(\\d+[.]*)+";  
   
  /** Extend regular expression of a version. Ex.: '5 5. 5.1 5.1.2.3'. */
  public final static String S_EXTEND_VERSION_PATTERN = ".*(\\d+[.]*)+.*"; 
  
  /** Architecture */
  public final String S_ARCH = "arch";

  /** Version */
  public final String S_VERSION = "version";
  
  /** Patch */
  public final String S_PATCH = "patch";
  
  /** Update */
  public final String S_UPDATE = "Update";
  
  /** Service pack */
  public final String S_SP = "SP";

  /** PATCHLEVEL */
  public final String S_PATCHLEVEL = "PATCHLEVEL";
  
  /** PPC */
  public final String S_PPC = "ppc";

  /** the SUSE release info file name */
  public final String S_RELEASEINFOFILE_SUSE = "/etc/SuSE-release";

  /** the RedHat release info file name */
  public final String S_RELEASEINFOFILE_REDHAT = "/etc/redhat-release";

  /** Regular expression for os version parameter. */
  public final static Pattern PATTERN_VERSION_PARAM = 
    Pattern.compile("^([\\<\\>=]+)((\\d|\\w)+(?:\\.(\\d|\\w)+)*)" +
                      "(;([\\<\\>=]+)((\\d|\\w)+(?:\\.(\\d|\\w)+)*))*$"); 

  /** Regular expression of a valid version. */
  public final static Pattern PATTERN_VERSION = 
    Pattern.compile("^((\\d|\\w)+)(?:\\.(\\d|\\w)+)*$");

  /** Regular expression of an original, purely numeric version. */
  public final static Pattern PATTERN_VERSION_ORIG = 
    Pattern.compile("^(\\d+)(?:\\.\\d+)*$");

  /** The AIX Maintenance level pattern */
  public final String S_AIX_ML_PATTERN = "\\d+[-]\\d+";
  
  /** The AIX SP level pattern */
  public final String S_AIX_SP_PATTERN = "\\d+[-]\\d+[-]\\d+";
  
  /** The Solaris Patch Id pattern */
  public final String S_PATCH_ID_PATTERN = "\\d+[-]\\d+";
  
  /** Temp directory location for registry output file */
  public final String S_TEMP_REG_SP = System.getProperty("java.io.tmpdir") + "/" +
                                                              "tempRegSP";

  /** Temp file used to store HotFix registry temporarily */
  public final String S_TEMP_REG_HOTFIX = System.getProperty("java.io.tmpdir") +
                                                        "/" + "tempRegHotFix";
  
  /** UTF-16 is the unicode encoding of the reg output */
  public final String S_UTF_16 = "UTF-16";  
  
  /** Echo command to get processor identifer */
  public final String[] S_ECHO_PROCESSOR_ID_CMD = new String[] { "cmd.exe", 
            "/c", "echo", "%PROCESSOR_IDENTIFIER%" };
  
  /** uname -m command */
  public final String[] S_UNAME_CMD = new String[] { "uname", "-m" };
  
  /** rpm -qa command */   
  public final String[] S_RPM_CMD = new String[] { "rpm", "-qa", "" };
  
  /** getconf HARDWARE_BITMODE command */
  public final String[] S_GETCONF_HARDWARE_BITMODE = new String[] { "getconf", 
    "HARDWARE_BITMODE" }; 
  
  /** oslevel -r command */
  public final String[] S_OSLEVEL_R_CMD = new String[] { "oslevel", "-r" };
  
  /** oslevel -s command */
  public final String[] S_OSLEVEL_S_CMD = new String[] { "oslevel", "-s" };
    
  /** lslpp -q -c -L [fileset] command */
  public final String[] S_LSLPP_CMD = new String[] {"lslpp", "-q", "-c", 
    "-L", ""};
  
  /** RC when a fileset is not found */
  public final String S_AIX_FILESET_NOT_FOUND_RC = "0504-132";
    
  /** isainfo -k command */
  public final String[] S_ISAINFO_CMD = new String[] {"isainfo", "-k"}; 
  
  /** showrev -p command */
  public final String[] S_SHOWREV_CMD = new String[] {"showrev", "-p"}; 

}
