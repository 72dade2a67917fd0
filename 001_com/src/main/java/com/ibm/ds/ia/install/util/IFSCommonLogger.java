/*
 * Static logging facade over one shared java.util.logging Logger that writes formatted records to
 * a file through a FileHandler. When the class loads, it opens a handler on a new temp file, so
 * messages logged before init are kept there. init later points the same named logger at a file
 * and level chosen by the caller. Each log call maps the LogLevel enum to a Level, builds a
 * LogRecord, fills in the calling class and method from the stack and hands the record to the
 * logger. The parse methods turn configuration strings into either a Level or a LogLevel.
 */
package com.ibm.ds.ia.install.util;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class IFSCommonLogger
{
    /**
     * Mapped by parseLogLevel onto InstallerLogLevel values; passing null instead makes both log
     * methods drop the message.
     */
    public  enum LogLevel{ERROR,WARN,INFO,DEBUG}
    
    /**
     * Aliases to the LogLevel constants for code that implements this interface; the error alias
     * is named ERR, not ERROR.
     */
    public static interface ILogLevel
   {
      LogLevel ERR = LogLevel.ERROR;
      LogLevel DEBUG = LogLevel.DEBUG;
      LogLevel INFO = LogLevel.INFO;
      LogLevel WARN = LogLevel.WARN;           
   }

    /**
     * Holds only the most recently created file handler, so close() closes just that one.
     */
    private static Handler handler = null;

    private static String _logFile = null;

    private static Logger logger = null;
        
    static {
        if (logger == null) {
            try {
                // A pseudo file as the cache when init has not been called
                File tmpLog = File.createTempFile("utLog", ".log");
                // Logger.getLogger returns the same instance for this name, so init later
                // reconfigures this same logger.
                logger = Logger.getLogger("CobraCommonLogger");
                logger.setLevel(Level.ALL);
                // limit and count are compile-time constants, so their values are already usable
                // here even though they are declared after this block.
                handler = getFileHandler(tmpLog.getCanonicalPath(), Level.ALL);
                if (handler != null)
                    logger.addHandler(handler);
                _logFile = tmpLog.getCanonicalPath();
                log(LogLevel.INFO,"temp log stored in:" + _logFile);
            } catch (IOException e) {
                // If createTempFile fails, logger is not assigned here; only init assigns it
                // afterwards.
                e.printStackTrace();
            }
        }
    }
    /**
     * Byte size at which the FileHandler starts its file over; with count 1 there is only one
     * file, so earlier content is discarded once about 1,024,000 bytes have been written.
     */
    private static final int limit = 1024000; // 1mg

    private static final int count = 1;

    public static String getLogFile() {
        return _logFile;
    }

    /**
     * Compares case-insensitively, and any unrecognised or null string falls back to INFO: "debug"
     * gives the 200-level DEBUG, while "trace" gives INFO.
     */
    public static Level parseLevelByString(String level) {
        if ("ERROR".equalsIgnoreCase(level)) {
            return InstallerLogLevel.ERROR;
        } else if ( "WARN".equalsIgnoreCase(level) ) {
            return InstallerLogLevel.WARNING;
        } else if ( "INFO".equalsIgnoreCase(level) ) {
            return InstallerLogLevel.INFO;
        } else if ( "DEBUG".equalsIgnoreCase(level) ) {
            return InstallerLogLevel.DEBUG;
        } else {
            return InstallerLogLevel.INFO;
        }
    }

    /**
     * Unlike parseLevelByString, this compares case-sensitively and returns null for anything
     * else, so "warn" yields null.
     */
    public static LogLevel parseLevel(String level) {
        if ( "ERROR".equals(level) ) {
            return LogLevel.ERROR;
        } else if ( "WARN".equals(level) ) {
            return LogLevel.WARN;
        } else if ( "INFO".equals(level) ) {
            return LogLevel.INFO;
        } else if ( "DEBUG".equals(level) ) {
            return LogLevel.DEBUG;
        } else {
            return null;
        }
    }

    /**
     * A null result here makes both log methods skip the record without error.
     */
    private static Level parseLogLevel(LogLevel level) {
        if ( LogLevel.ERROR.equals(level) ) {
            return InstallerLogLevel.ERROR;
        } else if ( LogLevel.WARN.equals(level) ) {
            return InstallerLogLevel.WARNING;
        } else if ( LogLevel.INFO.equals(level) ) {
            return InstallerLogLevel.INFO;
        } else if ( LogLevel.DEBUG.equals(level) ) {
            return InstallerLogLevel.DEBUG;
        } else {
            return null;
        }
    }    

    public static void log(LogLevel level, String message) {
        Level l = parseLogLevel(level);
        if ( l != null ) {
            LogRecord lr = new LogRecord(l,message);
            // Must run before logging so that the record names the code that called the facade
            // rather than the facade itself.
            inferCaller(lr);
            logger.log(lr);
        }
    }

    public static void debug(String message) {
        log(LogLevel.DEBUG, message);
    }

    public static void warn(String message) {
        log(LogLevel.WARN, message);
    }

    public static void info(String message) {
        log(LogLevel.INFO, message);
    }

    public static void error(String message) {
        log(LogLevel.ERROR, message);
    }
    
    public static void debug(String message, Throwable err) {
        log(LogLevel.DEBUG, message, err);
    }

    public static void warn(String message, Throwable err) {
        log(LogLevel.WARN, message, err);
    }

    public static void info(String message, Throwable err) {
        log(LogLevel.INFO, message, err);
    }

    public static void error(Throwable err) {
        log(LogLevel.ERROR, "", err);
    }
    
    public static void error(String message, Throwable err) {
        log(LogLevel.ERROR, message, err);
    }
    
    public static void log(LogLevel level, String message, Throwable err) {
        Level l = parseLogLevel(level);
        if ( l != null ) {
            LogRecord lr = new LogRecord(l,message);
            lr.setThrown(err);
            inferCaller(lr);
            logger.log(lr);
        }
    }    

    /**
     * The handler installed at class load stays attached, so records that pass the new logger
     * level still reach the temp file as well; getLogFile afterwards reports the new path.
     */
    public static void init(String logFile, Level logLevel) {
        logger = Logger.getLogger("CobraCommonLogger");
        logger.setLevel(logLevel);
        handler = getFileHandler(logFile, logLevel);
        if (handler != null)
            logger.addHandler(handler);
        _logFile = logFile;
    }

    public static void close() {
        if (handler != null)
            handler.close();
    }

    /**
     * logFile is used as a FileHandler pattern, so sequences such as %t or %h in it are expanded;
     * append is true, so an existing file is extended. On failure the stack trace is printed and
     * null is returned, and the callers then skip addHandler.
     */
    private static FileHandler getFileHandler(String logFile, Level logLevel) {
        FileHandler fileHandler = null;
        try {
            fileHandler = new FileHandler(logFile, limit, count, true);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fileHandler != null) {
            fileHandler.setLevel(logLevel);
            fileHandler.setFormatter(new LogFormatter());
        }
        return fileHandler;

    }

    /**
     * Infers the caller's class name and method name.
     */
    private static void inferCaller(LogRecord lr) {
        // Get the stack trace.
        StackTraceElement stack[] = (new Throwable()).getStackTrace();
        // Frame 0 is this method, which belongs to a logger class, so the first loop stops at
        // once; the second loop skips every frame of either logger class. A stack of inferCaller,
        // log, error, Messages.init gives class Messages and method init. If no outside frame
        // exists, the record keeps its default source fields.
        int pos;
        for (pos = 0; pos < stack.length; pos++) // find the CommonLogger
        {
            StackTraceElement frame = stack[pos];
            String cname = frame.getClassName();
            // Only exact matches on the two logger class names count as logger frames.
            if (CommonLogger.class.getName().equals(cname) ||
                IFSCommonLogger.class.getName().equals(cname)) {
                break;
            }
        }
        for (; pos < stack.length; pos++) // find the caller 
        {
            StackTraceElement frame = stack[pos];
            String cname = frame.getClassName();
            if (!CommonLogger.class.getName().equals(cname) &&
                !IFSCommonLogger.class.getName().equals(cname)) {
                lr.setSourceClassName(cname);
                lr.setSourceMethodName(frame.getMethodName());
                break;
            }
        }
    }

    /**
     * Adds ERROR at 2000, above SEVERE (1000), and DEBUG at 200, below FINEST (300); WARNING and
     * INFO are Level's own inherited constants. A handler set to FINEST therefore drops DEBUG
     * records, while Level.ALL passes them.
     */
    private static class InstallerLogLevel
            extends Level {
        protected InstallerLogLevel(String name, int level) {
            super(name, level);
        }

        public static final Level ERROR = new InstallerLogLevel("ERROR",2000);
        public static final Level DEBUG = new InstallerLogLevel("DEBUG",200);
        
    }

}
