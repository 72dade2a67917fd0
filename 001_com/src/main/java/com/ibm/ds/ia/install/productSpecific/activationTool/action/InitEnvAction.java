package com.ibm.ds.ia.install.productSpecific.activationTool.action;

import com.ibm.ds.ia.install.util.CommonLogger;
import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.service.ServiceProxy;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

/**
 * Sets up messages, logging, services and variables; later actions rely on this having run first.
 */
public class InitEnvAction extends CustomCodeAction {

    /**
     * generate time stamp in pattern <b> yyMMddHHmm </b> from the current
     * system time
     * 
     * @return a timestamp in pattern <b> yyMMddHHmm </b>
     */
    private static String getTimeStamp() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyMMddHHmm");
        return fmt.format(new Date());
    }

    /**
     * Computed once per class load, so the install and uninstall log names in one run share the
     * same stamp.
     */
    private static final String TIMESTAMP = getTimeStamp();

    private static final String TMP_LOG_PATH = System.getProperty("user.home") + "/WH21/logs/";

    private final String TMP_UNINSTALL_LOG_FILE = "WHuninstall_detail_" + TIMESTAMP + ".log";

    private final String TMP_INSTALL_DETAIL_LOG_FILE = "WHinstall_details_" + TIMESTAMP + ".log";

    private final String TMP_INSTALL_SUMMARY_LOG_FILE = "WHinstall_summary_" + TIMESTAMP + ".log";

    /*
     * (non-Javadoc)
     * 
     * @see com.zerog.ia.api.pub.CustomAction#getInstallStatusMessage()
     */
    public String getInstallStatusMessage() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zerog.ia.api.pub.CustomAction#getUninstallStatusMessage()
     */
    public String getUninstallStatusMessage() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.zerog.ia.api.pub.CustomAction#install(com.zerog.ia.api.pub.InstallerProxy
     * )
     */
    public void install(InstallerProxy ip) throws InstallException {

        // load the message resources of the activation tool
        Messages.init(ip.substitute("$INSTALLER_LOCALE$"), new String[]{"Warehouse/pqat"});

        // We use a persisted timestamp to generate the name of log file
        ip.setVariable("$RIGHT_NOW$", TIMESTAMP);

        // init the debug log system
        String logLevel = ip.substitute("$LOGLEVEL$");
        // An empty LOGLEVEL means INFO; anything else goes through CommonLogger's parser.
        Level level = null;

        if (logLevel.length() == 0) {
            level = Level.INFO;
        }
        else {
            level = CommonLogger.parseLevelByString(logLevel);
        }

        // initial log, written before the log file is set up
        CommonLogger.log(CommonLogger.LogLevel.INFO, "Using log level:" + level.getName());

        // An explicit $log$ path wins; the default is under ~/WH21/logs/.
        String tmpLogFile = initLogSystem(level, ip.substitute("$log$"), true);

        CommonLogger.log(CommonLogger.LogLevel.INFO, "Log system initial complete");

        ip.setVariable("$TEMP_LOG_FILE$", tmpLogFile);
        ip.setVariable("$INSTALL_LOG_DESTINATION$", ip.substitute("$USER_INSTALL_DIR$") + File.separator + "logs");
        ip.setVariable("$INSTALL_LOG_NAME$", TMP_INSTALL_SUMMARY_LOG_FILE);
        CommonLogger.log(CommonLogger.LogLevel.INFO, "Log system initial complete");

        // init the service system
        try {
            // Loading these classes runs their static setup, which must happen before ServiceProxy
            // is used. Any failure aborts the install.
            Class.forName("com.ibm.ds.ia.install.util.service.CustomerService");
            Class.forName("com.ibm.ds.ia.install.util.service.IAService");
        }
        catch (Exception e) {
            // catch ClassNotFoundException and NullPointerException
            throw new InstallException() {};
        }

        // Services come before variables, and both come after logging, so any failure along the
        // way can still be logged.
        ServiceProxy.getInstance(ip);
        CommonLogger.log(CommonLogger.LogLevel.INFO, "Service system initial complete");

        // init the variable system
        VariableManagerProxy.getInstance(ip);
        CommonLogger.log(CommonLogger.LogLevel.INFO, "Variable system initial complete");

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.zerog.ia.api.pub.CustomAction#uninstall(com.zerog.ia.api.pub.UninstallerProxy
     * )
     */
    public void uninstall(UninstallerProxy up) throws InstallException {

        // load the message resources of the activation tool
        Messages.init(up.substitute("$INSTALLER_LOCALE$"), new String[]{"Warehouse/pqat"});

        // init the debug log system
        String logLevel = System.getProperty("LOGLEVEL");
        // Level.parse throws on an unknown name, and that exception is not caught here.
        Level level = null;

        if (logLevel == null) {
            level = Level.INFO;
        }
        else {
            level = Level.parse(logLevel);
        }
        if (level == null) {
            level = Level.INFO;
        }

        try {
            String tmpLogFile = initLogSystem(level, up.substitute("$log$"), false);
            CommonLogger.log(CommonLogger.LogLevel.INFO, "Log system initial complete");

            up.setVariable("$TEMP_LOG_FILE$", tmpLogFile);

            // init the service system
            Class.forName("com.ibm.ds.ia.install.util.service.CustomerService");
            Class.forName("com.ibm.ds.ia.install.util.service.IAService");
        }
        catch (Exception e) {
            // catch ClassNotFoundException and NullPointerException
            throw new InstallException() {};
        }

        ServiceProxy.getInstance(up);
        CommonLogger.log(CommonLogger.LogLevel.INFO, "Service system initial complete");

        // init the variable system
        VariableManagerProxy.getInstance(up);
        CommonLogger.log(CommonLogger.LogLevel.INFO, "Variable system initial complete");

    }

    /**
     * init the system log
     * 
     * @param level
     *            {@link Level} a java standard log level
     * @return the path of the log file in use
     */
    private String initLogSystem(Level level, String paraTmpLog, boolean isInstall) {
        String tmpLogFile = TMP_LOG_PATH + (isInstall ? TMP_INSTALL_DETAIL_LOG_FILE : TMP_UNINSTALL_LOG_FILE);

        if (paraTmpLog != null && paraTmpLog.trim().length() != 0) {
            File f = new File(paraTmpLog);
            // An existing file at the given path is removed so the log starts empty.
            if (f.exists()) {
                f.delete();
            }

            try {
                f.createNewFile();
                initCommonLogger(f.getCanonicalPath(), level);
                tmpLogFile = f.getCanonicalPath();
            }
            catch (IOException e) {
                // if error occurred
                // then use default log
                createTmpLogDir();
                initCommonLogger(tmpLogFile, level);
                CommonLogger.log(CommonLogger.LogLevel.WARN, "The indicated log path is invalid, generating log in:" + tmpLogFile);
            }
        }
        else {
            // using the default log
            createTmpLogDir();
            initCommonLogger(tmpLogFile, level);
        }

        return tmpLogFile;
    }

    /**
     * initial CommonLogger with given file name and level
     * 
     * @param logFileName
     *            absolute path for new log file
     * @param level
     *            {@link Level} a valid java standard log level
     */
    private void initCommonLogger(String logFileName, Level level) {
        // Any earlier log of the same name is replaced. A failure to create the file only prints a
        // stack trace, and init still runs.
        File tmpLog = new File(logFileName);
        if (tmpLog.exists()) {
            tmpLog.delete();
        }

        try {
            tmpLog.createNewFile();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        CommonLogger.init(logFileName, level);
        CommonLogger.log(CommonLogger.LogLevel.INFO, "Log system initial complete");
    }

    // create the temp folder for install log
    private void createTmpLogDir() {
        File tmpLog = new File(TMP_LOG_PATH);
        if (!tmpLog.exists()) {
            tmpLog.mkdirs();
        }
    }
}
