/*
 * Central store of constants for the installation framework: exit codes and their result strings,
 * XML element and attribute names for the stack, history, update-status, failure-recovery and
 * registry files, event type numbers, platform names, command options and property keys. It also
 * keeps two pieces of mutable static state that every caller in the JVM shares. One is a
 * Properties map reached through getProperty, setProperty and removeProperty. The other is an
 * application directory that falls back to the user.dir system property until it is set.
 * getCurrentTimestamp formats the present moment with the shared timestamp pattern, and
 * getTheReturnCodeOfHigherPriority merges two exit codes into the one that should be reported.
 */
package com.ibm.ds.ia.install.util.prereq;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;

/**
 * Every member is static, so callers reach constants and helpers through the class name.
 */
public class NIFConstants {
  
  /**
   * Numeric order is not priority order: getTheReturnCodeOfHigherPriority ranks failure over
   * partial success over JDK copy over success.
   */
  public static final int   N_SUCCESS_CODE     = 0;       // exit code indicating successful operation   
  public static final int   N_FAILURE_CODE     = 1;       // exit code indicating unsuccessful operation
  public static final int   N_PARTIAL_SUCCESS_CODE = 2;   // exit code indicating partial success  
  public static final int   N_JDK_SUCCESS_CODE = 3;       // exit code indicating a successful JDK copy 
  
  /**
   * Each result string pairs with the exit code in the same position above, but nothing in this
   * class converts between a code and its string.
   */
  public static final String S_SUCCESS_STRING = "INSTCONFSUCCESS"; // Installation / Configuration of This Feature successful
  public static final String S_PARTIAL_SUCCESS_STRING = "INSTCONFPARTIALSUCCESS"; // Installation / Configuration of This Feature PartialSuccess
  public static final String S_FAILURE_STRING = "INSTCONFFAILED"; // Installation / Configuration of This Feature failed
  public static final String S_JDKCOPY_SUCCESS_STRING = "INSTCONFJDKCOPYSUCCESS"; // Copy JDK for Installation / Configuration of This Feature successful
  public static final String S_PARAM_LIST_SEPARATOR = ";";
  public static final String S_ZIPFILESYSTEM_PATH_SEPARATOR = "#";
  public static final String S_MAINTENANCE_PACK_EXTENSION = ".pak";
  public static final String S_UPDI_VERSION_ENTITY_ID = "updi";
  public static final int    N_UPPER_LIMIT_TO_PUBLISH_FILE_ACTION_EVENTS = 17;
  
  /**
   * The stack and history files each have a current and a legacy file name, and both use the same
   * package element name, maintenance, with name and order attributes.
   */
  public static final String S_STACK_XML_FILENAME = "NIFStack.xml";
  public static final String S_STACK_XML_FILENAME_LEGACY = "maintenanceStack.xml";
  public static final String S_STACK_ROOT_ELEMENT   = "maintenance-stack";
  public static final String S_STACK_ELEMENT_PACKAGE = "maintenance";
  public static final String S_STACK_ATTRIBUTE_NAME   = "name";
  public static final String S_STACK_ATTRIBUTE_ORDER   = "order";
  /**
   * Stack keys are plural where the matching history keys are singular (features and feature,
   * apars and apar), so reading one file with the other's keys finds nothing.
   */
  public static final String S_STACK_PARAM_FEATURES    = "features";
  public static final String S_STACK_PARAM_TARGETPRODUCTIDS = "targetproductids";
  public static final String S_STACK_PARAM_TARGETSUBPRODUCTIDS = "targetsubproductids";
  public static final String S_STACK_PARAM_INFO        = "info";
  public static final String S_STACK_PARAM_ISOFFICIALFIX = "isofficialfix";
  public static final String S_STACK_PARAM_APARS       = "apars";
  public static final String S_STACK_PARAM_ISBACKUPPACKAGE = "isbackuppackage";
  public static final String S_STACK_PARAM_ISCOPYJDKREQUIRED = "iscopyjdkrequired";
  public static final String S_STACK_PARAM_AUTOUNINSTALLABLE = "autouninstallable";
  public static final String S_STACK_PARAM_BUILDDATE = "builddate";
  public static final String S_STACK_PARAM_SUPERCEDES = "supercedes";
  public static final String S_STACK_PARAM_SUPERCEDESAPARS = "supercedesapars";
  public static final String S_STACK_PARAM_HASPROFILEUPDATES = "hasprofileupdates";  
  public static final String S_STACK_PARAM_FILENAME  = "filename";
  public static final String S_STACK_PARAM_UNINSTALLABLEBYUPDI = "uninstallablebyupdi";
  public static final String S_STACK_PARAM_WASINSTALLEDASPRIMARY = "wasinstalledasprimary";
  public static final String S_STACK_PARAM_PACKAGETYPE = "packagetype";
  public static final String S_STACK_PARAM_WASINSTALLEDASMAINTENANCE = "wasinstalledasmaintenance";
  public static final String S_STACK_PARAM_PAYLOADID = "payloadid";
  public static final String S_STACK_PARAM_PAKVERSION = "pakversion";
  /**
   * These action values are identical to the history and event action values, so a value read from
   * one place compares equal to the others.
   */
  public static final String S_STACK_ACTION_INSTALL   = "install";
  public static final String S_STACK_ACTION_UNINSTALL = "uninstall";
  
  public static final String S_HISTORY_XML_FILENAME = "NIFHistory.xml";
  public static final String S_HISTORY_XML_FILENAME_LEGACY = "maintenanceHistory.xml";
  public static final String S_HISTORY_ROOT_ELEMENT = "maintenance-history";
  public static final String S_HISTORY_ELEMENT_PACKAGE = "maintenance";
  public static final String S_HISTORY_ATTRIBUTE_NAME   = "name";
  public static final String S_HISTORY_ATTRIBUTE_ORDER  = "order";
  public static final String S_HISTORY_PARAM_FEATURE    = "feature";
  public static final String S_HISTORY_PARAM_COMPONENT  = "component";
  public static final String S_HISTORY_PARAM_ACTION     = "action";
  public static final String S_HISTORY_PARAM_STATUS     = "status";
  public static final String S_HISTORY_PARAM_FILENAME   = "filename";
  public static final String S_HISTORY_PARAM_TIMESTAMP  = "timestamp";
  public static final String S_HISTORY_PARAM_INFO       = "info";
  public static final String S_HISTORY_PARAM_ISOFFICIALFIX = "isofficialfix";
  public static final String S_HISTORY_PARAM_APAR       = "apar";
  public static final String S_HISTORY_PARAM_ISBACKUPPACKAGE = "isbackuppackage";
  public static final String S_HISTORY_PARAM_AUTOUNINSTALLABLE = "autouninstallable";  
  public static final String S_HISTORY_PARAM_BUILDDATE = "builddate";
  public static final String S_HISTORY_PARAM_SUPERCEDES = "supercedes";
  /**
   * The value is the plural supercedesapars, the same as the stack key, even though the constant
   * name is singular.
   */
  public static final String S_HISTORY_PARAM_SUPERCEDESAPAR = "supercedesapars";
  public static final String S_HISTORY_PARAM_TARGETPRODUCTID = "targetproductid";
  public static final String S_HISTORY_PARAM_TARGETSUBPRODUCTID = "targetsubproductid";
  public static final String S_HISTORY_ACTION_INSTALL   = "install";
  public static final String S_HISTORY_ACTION_UNINSTALL = "uninstall";
  /**
   * Status values are matched as exact strings, and partialSuccess is the only one written in
   * mixed case.
   */
  public static final String S_HISTORY_STATUS_SUCCESS   = "success";
  public static final String S_HISTORY_STATUS_PARTIALSUCCESS = "partialSuccess";
  public static final String S_HISTORY_STATUS_FAILURE   = "failure";
  public static final String S_HISTORY_PARAM_UNINSTALLABLEBYUPDI = "uninstallablebyupdi";
  public static final String S_HISTORY_PARAM_WASINSTALLEDASPRIMARY = "wasinstalledasprimary";
  public static final String S_HISTORY_PARAM_WASINSTALLEDASMAINTENANCE = "wasinstalledasmaintenance";
  public static final String S_HISTORY_PARAM_PAYLOADID = "payloadid";
  public static final String S_HISTORY_PARAM_PAKVERSION = "pakversion";
  /**
   * Pattern gives a four-digit year, month, day, 24-hour time and then a numeric zone offset with
   * no space, such as -0500.
   */
  public static final String S_TIMESTAMP_FORMAT= "yyyy-MM-dd HH:mm:ssZ";
  /**
   * Alias rather than a copy of the value, so changing S_TIMESTAMP_FORMAT changes history
   * timestamps and getCurrentTimestamp together.
   */
  public static final String S_HISTORY_TIMESTAMP_FORMAT = S_TIMESTAMP_FORMAT;
  public static final String S_HISTORY_PARAM_PACKAGETYPE = "packagetype";
  
  public static final String S_NIFPACKAGE_EVENT_PACKAGE_NAME = "NIFPACKAGE_EVENT_NIF_NAME";
  public static final String S_NIFPACKAGE_EVENT_ACTION       = "NIFPACKAGE_EVENT_ACTION";
  public static final String S_NIFPACKAGE_EVENT_ACTION_INSTALL    = "install";
  public static final String S_NIFPACKAGE_EVENT_ACTION_UNINSTALL  = "uninstall";  
  /**
   * Event type numbers in this class are 4, 5, 6, 7 and 1000, all different from one another.
   */
  public static final int N_NIFPACKAGE_EVENT_TYPE = 4;
  
  public static final String S_FAILURERECOVERY_FILENAME = "failurerecovery.xml";
  public static final String S_FAILURERECOVERY_XML_RESOURCE_PATH = "framework/failurerecovery.xml";
  public static final String S_FAILURERECOVERY_ROOT  = "failure-recovery-plugins";
  /**
   * Resolves to failure-recovery-plugins/failure-recovery, a slash-separated path from the root
   * element to each plugin element.
   */
  public static final String S_FAILURERECOVERY_PATH_TO_FAILURERECOVERY_PLUGIN = S_FAILURERECOVERY_ROOT + "/failure-recovery";
  
  public static final String S_UPDATESTATUS_FILENAME = "update.status.xml";
  public static final String S_UPDATESTATUS_ROOT   = "update";
  public static final String S_UPDATESTATUS_ELEMENT_NAME_SATELLITE= "satellite";
  /**
   * Resolves to update/satellite by joining the root and element names above.
   */
  public static final String S_UPDATESTATUS_PATH_TO_SATELLITE = S_UPDATESTATUS_ROOT + "/" + S_UPDATESTATUS_ELEMENT_NAME_SATELLITE;
  public static final String S_UPDATESTATUS_ATTRIBUTE_MAINTENANCE_FILENAME = "maintenancefilename";
  public static final String S_UPDATESTATUS_ATTRIBUTE_MAINTENANCE_NAME = "maintenancename";
  public static final String S_UPDATESTATUS_ATTRIBUTE_MODE = "mode";
  public static final String S_UPDATESTATUS_MODE_INSTALLBACKUP = "installbackup";
  public static final String S_UPDATESTATUS_MODE_INSTALLUPDATE = "installupdate";
  public static final String S_UPDATESTATUS_MODE_INSTALLCONFIG = "installconfig";
  public static final String S_UPDATESTATUS_MODE_COMPLETE = "complete";
  public static final String S_UPDATESTATUS_MODE_DELETED = "deleted";
  public static final String S_UPDATESTATUS_MODE_UNINSTALLUPDATE = "uninstallupdate";
  public static final String S_UPDATESTATUS_MODE_UNINSTALLCONFIG = "uninstallconfig";
  
  public static final String S_FAILURERECOVERY_DIR_RECOVERED = "recovered";
  /**
   * NA is also the value of S_PLATFORM_TYPE_UNKNOWN and S_PACKAGETYPE_NA, so a bare value
   * comparison cannot tell these defaults apart.
   */
  public static final String S_TARGETPRODUCTIDS_DEFAULT_VALUE = "NA";
  public static final String S_TARGETPRODUCTIDS_SUPER_VALUE = "WAS";
  public static final String S_TARGETSUBPRODUCTIDS_DEFAULT_VALUE = "NA";
  public static final String S_TARGETSUBPRODUCTIDS_SUPER_VALUE = "WAS";
  public static final String S_INSTALLTOOLKITBRIDGE_MACRO_PREFIX = "ITB:";
  public static final String S_DEFAULT_CHECKSUM_ALGORITHM = "SHA"; 

  public static final String S_PLATFORM_TYPE_UNKNOWN = "NA";
  public static final String S_PLATFORM_TYPE_AIX = "aix";
  public static final String S_PLATFORM_TYPE_HPUX = "hpux";
  public static final String S_PLATFORM_TYPE_SOLARIS = "solaris";
  public static final String S_PLATFORM_TYPE_LINUX = "linux";
  public static final String S_PLATFORM_TYPE_WINDOWS = "windows";
  public static final String S_PLATFORM_TYPE_OS400 = "os400";
  public static final String S_PLATFORM_TYPE_ZOS = "zos";
  
  public static final int    N_NIFINSTALLPLUGIN_EVENT_TYPE = 5;
  public static final String S_NIFINSTALLPLUGIN_EVENT_MESSAGE = "message";
  public static final String S_NIFINSTALLPLUGIN_EVENT_PERCENT = "percent";
  public static final int    N_FILEMODIFIED_EVENT_TYPE = 6;
  public static final String S_FILEMODIFIED_EVENT_FSEPATH = "fsePath";
  public static final String S_FILEMODIFIED_EVENT_CURRENTSIZE = "currentSize";

  public static final String S_SYSINSTALLTYPE        = "com.ibm.was.install";
  public static final String S_SYSINSTALLMODE        = "com.ibm.was.install.mode";
  public static final String S_SYSPROCESSTYPE        = "com.ibm.was.process.type";
  public static final String S_SYSOS400ORNONOS400    = "com.ibm.was.install.OS400orNonOS400";
  public static final String S_OS400NATIVE           = "os400Native";
  public static final String S_OS400REMOTE           = "os400Remote";
  public static final String S_NONOS400              = "nonOS400";
  public static final String S_OS400                 = "OS400";
  public static final String S_GUIMODE               = "guiMode";
  public static final String S_SILENTMODE            = "silentMode";
  public static final String S_INSTALL                        = "install";
  public static final String S_UNINSTALL                      = "uninstall";
  public static final String S_MAINTENANCE                    = "maintenance";
  /**
   * Inside the Java literals, \" is a double quote, \' a single quote and \\ one backslash.
   */
  public static final String S_WINDOWS_INVALID_CHARS = "{}:;*?\"<>|%,=+&\'#^!`$[]";
  /**
   * This set contains every Windows character above plus space, both parentheses and backslash, so
   * a string free of these characters is also free of the Windows ones.
   */
  public static final String S_LINUX_INVALID_CHARS   = " {}`!&*()|:^;<>?\"\\,=+%\'#$[]";
  
  public static final String S_ENABLE_DEBUG = "com.ibm.was.install.enable.debug";
  //relative path of the installation toolkit lib dir
  public static final String S_LIB_DIR_RELATIVE_PATH="lib";   

  //standalone CIE command options
  public static final String S_HELP_ARG = "-help";
  /**
   * Unlike the other options, S_INSTALLOC_ARG and S_INSTALPACKAGE_PATH_ARG carry no leading dash.
   */
  public static final String S_RESPONSE_FILE_ARG = "-response";
  public static final String S_INSTALL_ARG = "-install";
  public static final String S_PREREQCHK_ARG = "-prereqchk";
  public static final String S_UNINSTALL_ARG = "-uninstall";
  public static final String S_MANPKGINFO_ARG = "-manpkginfo";
  public static final String S_PRODUCTINFO_ARG = "-productinfo";
  public static final String S_INSTALLOC_ARG = "installlocation";
  /**
   * Same text as S_INSTALL_PACKAGEPATH_PROPERTY, so the option name and the property key cannot be
   * told apart by value.
   */
  public static final String S_INSTALPACKAGE_PATH_ARG = "installpackagepath";
  public static final String S_VERBOSE_ARG = "-verbose";
  public static final String S_P2Z_ARG = "-pak2zip";
  public static final String S_SILENT_ARG = "-silent";
  public static final String S_CMD_PROPERTIES_PATH = "framework/standaloneCIE.properties";
  
  //properties that could be added to framework/standaloneCIE.properties
  public static final String S_INSTALL_PACKAGEPATH_PROPERTY ="installpackagepath";
  public static final String S_PLUGINPATH_PROPERTY = "installpluginpath";
  public static final String S_I5HOSTNAME_PROPERTY ="i5hostname";
  public static final String S_I5USERID_PROPERTY ="i5userid";
  public static final String S_I5PASSWORD_PROPERTY ="i5password";
  /**
   * Same text as the stack keys targetproductids and targetsubproductids.
   */
  public static final String S_TARGETPRODUCTID_PROPERTY = "targetproductids";
  public static final String S_TARGETSUBPRODUCTID_PROPERTY = "targetsubproductids";
  
  public static final String S_TEMP_PROPERTY = "temp";

  //Key for the help message
  public static final String S_KEY_MODE_HELP = "StandaloneCIECommand.Help";
  
  //PSA keys
  public static final String S_PSA_INSTALLOCATION_KEY = "wsglobalinstallconstantsProductBean.customProperties,installLocation";
  public static final String S_UNINSTALL_PRIMARY_PAK_PATH = "properties/version/nif/backup/was.primary.pak";
  public static final String S_PSA_SATELLITE_KEY = "wsglobalinstallconstantsProductBean.satellitePackages";
  
  // Constants to record current stage of install/uninstall
  public static final int N_UNKNOWN_STAGE = 0;
  /**
   * Pre and post values of each step are adjacent and rise in backup, install, uninstall order; 0
   * stands for an unknown stage.
   */
  public static final int N_PRE_BACKUP_STAGE = 1;
  public static final int N_POST_BACKUP_STAGE = 2;
  public static final int N_PRE_INSTALL_STAGE = 3;
  public static final int N_POST_INSTALL_STAGE =4;
  public static final int N_PRE_UNINSTALL_STAGE = 5;
  public static final int N_POST_UNINSTALL_STAGE = 6;
  
  /**
   * Zero again means unknown, matching N_UNKNOWN_STAGE, so an unset int field reads as unknown for
   * either kind of value.
   */
  public static final int N_UNKNOWN_MODE = 0;
  public static final int N_NEW_MODE = 1;
  public static final int N_ADD_MODE = 2;
  public static final int N_REMOVE_MODE = 3;
  public static final int N_PREFIX_MODE = 4;
  
  public static final String S_PROPERTY_KEY_INSTALLMODE = "installmode";
  public static final String S_INSTALLMODE_UNKNOWN = "unknown";
  public static final String S_INSTALLMODE_BACKUP = "backup";
  /**
   * Some install mode values equal update-status mode values (installconfig, uninstallconfig) and
   * action values (install), so value comparisons cannot tell which set a string came from.
   */
  public static final String S_INSTALLMODE_INSTALL = "install";
  public static final String S_INSTALLMODE_INSTALLCONFIG = "installconfig";
  public static final String S_INSTALLMODE_UNINSTALLCONFIG = "uninstallconfig";
  public static final String S_INSTALLMODE_FINISHING = "finishing";
  
  public static final String S_NIFREGISTRY_FILENAME = "nifregistry.xml";
  public static final String S_NIFREGISTRY_FILENAME_XML_RESOURCE_PATH = "framework/nifregistry.xml";
  public static final String S_NIFREGISTRY_ROOT = "nifregistry-plugins";
  /**
   * The forward reference compiles because S_NIFREGISTRY_ELEMENT is a compile-time constant named
   * through the class, and its value is inlined, giving nifregistry-plugins/nifregistry.
   */
  public static final String S_NIFREGISTRY_PATH_TO_S_NIFREGISTRY_PLUGIN = S_NIFREGISTRY_ROOT + "/" + NIFConstants.S_NIFREGISTRY_ELEMENT;
  public static final String S_NIFREGISTRY_ELEMENT = "nifregistry";
  
  public static final String S_PAKREGISTRY_ELEMENT = "pak";
  public static final String S_PAK_NAME_ATTRIBUTE = "name";
  public static final String S_PAK_URI_ATTRIBUTE = "paklocationuri";

  public static final String S_OFFERINGREGISTRY_ELEMENT = "product";
  public static final String S_OFFERING_ATTRIBUTE = "productid";
  public static final String S_OFFERING_URI_ATTRIBUTE = "installrooturi";
  public static final String S_OFFERING_LAST_VISITED_ATTRIBUTE = "lastvisited";
  public static final String S_OFFERING_VERSION_ATTRIBUTE = "version";
  
  public static final String S_IN_FAILURE_RECOVERY_MODE_SYSTEM_PROPERTY = "inFailureRecoveryMode";
  
  public static final String S_PACKAGETYPE_NA = "NA";
  public static final String S_PACKAGETYPE_IFIX = "IFIX";
  public static final String S_PACKAGETYPE_FIXPACK = "FIXPACK";
  public static final String S_PACKAGETYPE_JDKFIXPACK = "JDKFIXPACK";
  public static final String S_PACKAGETYPE_REFRESHPACK = "REFRESHPACK";
  public static final String S_PACKAGETYPE_GMFULL = "GMFULL";
  public static final String S_PACKAGETYPE_CIPFULL = "CIPFULL";
  
  public static final String S_WASINSTALLCONFIGPAKNAME = "was.installconfig.pak";
  public static final String S_CLIENTINSTALLCONFIGPAKNAME = "client.installconfig.pak";
  public static final String S_PLGINSTALLCONFIGPAKNAME = "plg.installconfig.pak";
  public static final String S_IHSINSTALLCONFIGPAKNAME = "ihs.installconfig.pak";
 
  public static final int N_COMPONENTACTION_WARNING_EVENT_TYPE = 7;
  public static final String S_COMPONENTACTIONWARNINGEVENT_WARNING_MESSAGE = "WARNING_MESSAGE";
  
  public static final String S_UPDI_PRODUCTSELECTION_CONTROLLER_PATH_TO_INVOKEMETHOD =
    "CustomizedPanelControl/Widget/InvokeMethods";
  public static final String S_UPDI_PRODUCTSELECTION_CONTROLLER_PARAM_TYPE = "type";
  public static final String S_UPDI_PRODUCTSELECTION_CONTROLLER_PARAM_VALUE = "value";
  public static final String S_UPDI_PRODUCTSELECTION_CONTROLLER_ELEMENT_ADDITEM = "addItem";
  /**
   * Same path text as the product selection controller above, so both controllers look under one
   * InvokeMethods location.
   */
  public static final String S_UPDI_MAINTENANCESELECTION_CONTROLLER_PATH_TO_INVOKEMETHOD =
    "CustomizedPanelControl/Widget/InvokeMethods";
  public static final String S_UPDI_MAINTENANCESELECTION_CONTROLLER_PARAM_TYPE = "type";
  public static final String S_UPDI_MAINTENANCESELECTION_CONTROLLER_PARAM_VALUE = "value";
  public static final String S_UPDI_MAINTENANCESELECTION_CONTROLLER_ELEMENT_SETTEXT = "setText";
  
  public static final String S_PREREQ_NEGATED = "Negated";
  public static final String S_PREREQ_WEIGHT = "weight";
  public static final int N_PREREQ_WEIGHT_DEFAULT = 0;
  /**
   * These weight constants are plain ints; this class applies none of them to any weight.
   */
  public static final int N_PREREQ_WEIGHT_MIN_DEFAULT = -1000;
  public static final int N_PREREQ_WEIGHT_GAIN_IF_NEGATED = 75;
  public static final int N_PREREQ_WEIGHT_LOSS_IF_PRODUCT_OFFER_NOT_MATCH = 100;
  public static final int N_PREREQ_WEIGHT_LOSS_IF_OS_NOT_MATCH = 100;
  
  /**
   * This event uses the same message and percent keys as the install plugin event, types 1000 and
   * 5.
   */
  public static final int N_UNINSTALLPACKAGE_EVENT_TYPE = 1000;
  public static final String S_UNINSTALLPACKAGE_EVENT_MESSAGE = "message";
  public static final String S_UNINSTALLPACKAGE_EVENT_PERCENT = "percent";
  
  /**
   * Returns null for a key that was never set, since the backing Properties has no defaults. Any
   * caller anywhere in the JVM sees the same map.
   */
  public static String getProperty(String key) throws Throwable {
    return m_propertiesNIFGlobal.getProperty(key);
  }
  
  /**
   * Removing a key that is absent leaves the map unchanged and does not fail.
   */
  public static void removeProperty(String key) throws Throwable {
    m_propertiesNIFGlobal.remove(key);
  }
  
  /**
   * Properties is a Hashtable, so a null key or value throws NullPointerException, and each single
   * call is synchronized on the shared map.
   */
  public static void setProperty(String key, String val) throws Throwable {
    m_propertiesNIFGlobal.setProperty(key, val);
  }
  /**
   * Initialised when the class is initialised, before any static method can run, even though it is
   * declared after the methods that use it.
   */
  static private Properties m_propertiesNIFGlobal = new Properties() ;
  
  public static String getCurrentAppDirectory() throws Throwable {
    // user.dir is read at each call until a directory is set, so a later change to that system
    // property still shows through.
    return m_sAppDirectory != null ? m_sAppDirectory : System.getProperty("user.dir");
  }
  /**
   * Passing null brings back the user.dir fallback.
   */
  public static void setCurrentAppDirectory(String sCurrentAppDirectory) throws Throwable {
    m_sAppDirectory = sCurrentAppDirectory;
  }
  static private String m_sAppDirectory = null;
  
  public static final String getCurrentTimestamp() throws Throwable {
    // A new formatter is made on each call because SimpleDateFormat keeps internal state and must
    // not be shared between threads.
    SimpleDateFormat sdf = new SimpleDateFormat(NIFConstants.S_TIMESTAMP_FORMAT);
    // Uses the default time zone and locale, so the offset at the end of the result follows the
    // machine setting; in a UTC zone it ends in +0000.
    Calendar cal = Calendar.getInstance();
    return sdf.format(cal.getTime());
  }
  
  /**
   * Merges two exit codes into the one to report. Among the four known codes the result does not
   * depend on argument order: (0,3) and (3,0) both give 3, (3,2) and (2,3) both give 2, and any
   * pair containing 1 gives 1.
   */
  public static int getTheReturnCodeOfHigherPriority(int n1, int n2) throws Throwable {
    switch (n1) {
      case N_SUCCESS_CODE: {
        // Success never outranks anything, so n2 is returned as is, including an unknown code.
        return n2;
      }
      case N_JDK_SUCCESS_CODE: {
        // JDK copy only outranks plain success; for example n2 = 2 gives 2 and n2 = 0 gives 3.
        return n2 != N_SUCCESS_CODE ? n2 : n1;
      }
      case N_PARTIAL_SUCCESS_CODE: {
        // Only failure outranks partial success, so an unknown n2 here yields 2.
        return n2 == N_FAILURE_CODE ? n2 : n1;
      }
      default: { // n1 == N_FAILURE_CODE or unknown code keeps priority
        // Failure outranks everything; an unknown n1 is also returned unchanged whatever n2 holds.
        return n1;
      }
    }
  }
  /**
   * Not final, so any caller can change this default for every user of the class in the JVM.
   */
  public static int N_DEFAULT_PROCESS_TIME_OUT_TIME = 1800000;
  public static final String S_URI_PATH_SEPARATOR = "/";
}
