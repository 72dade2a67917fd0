package com.ibm.ds.ia.install.util;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomError;

import java.util.logging.ErrorManager;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * This Class provides the IALogHandler implementation.
 * 
 */
public class IALogHandler extends Handler {

    /**
     * Looked up once per class loader; isInit stops further lookups even if the first one failed.
     */
    private static CustomError iaCustomError = null;
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static boolean isInit = false;

    public IALogHandler() {

        configure();

    }


    /**
     * Configure the logger.
     * 
     */
    private void configure() {

        // Configuring Log Handler
        setFormatter(new LogFormatter());

    }


    /**
     * This function will flush the handler and all associated objects (e.g., output streams).
     * 
     */
    public synchronized void flush() {

        // Each call logs the installer error again.
        if (getIaCustomError() != null) {

            getIaCustomError().log();
        }
    }


    /**
     * This function will publish the specific Log Record to a listener.
     * 
     * @param record
     * 
     */
    public synchronized void publish(LogRecord record) {

        String msg;

        // checks whether record is loggable.
        if (!isLoggable(record)) {

            // skip records that are not loggable
            return;
        }

        try {

            msg = getFormatter().format(record);

        } catch (Exception ex) {

            reportError(null, ex, ErrorManager.FORMAT_FAILURE);

            return;
        }

        try {

            if (getIaCustomError() != null) {

                // Every record is appended and logged at once; with no installer service it goes
                // to standard output.
                getIaCustomError().appendError(LINE_SEPARATOR + msg, getIALogLevel(record.getLevel()));

                getIaCustomError().log();

            } else {

                System.out.println(LINE_SEPARATOR + msg);
            }

        } catch (Exception ex) {

            reportError(null, ex, ErrorManager.WRITE_FAILURE);
        }
    }


    /**
     * 
     * function to convert the log level to IA log level.
     * 
     * @param logLevel
     * @return the IA log level
     */
    private int getIALogLevel(Level logLevel) {

        if (Level.INFO.equals(logLevel)) {

            // INFO maps to 0, SEVERE to 97, and WARNING and every other level to 98.
            return 0;

        } else if (Level.WARNING.equals(logLevel)) {

            return 98;

        } else if (Level.SEVERE.equals(logLevel)) {

            return 97;

        } else {

            return 98;
        }
    }


    /**
     * This function will close the Handler and free all associated resources.
     * 
     */
    public synchronized void close() throws SecurityException {

        if (getIaCustomError() != null) {

            getIaCustomError().log();
        }
    }


    /**
     * Returns the installer error service, looking it up on the first call.
     * 
     * @return the installer error service, or <b>null</b> if not available
     */
    public static CustomError getIaCustomError() {

        if (iaCustomError == null && !isInit) {

            try { // get the service proxy
                if (CustomCodeAction.installerProxy != null) {

                    // Any failure here, including a missing service, is swallowed; isInit is still
                    // set, so null is returned from then on.
                    iaCustomError = (CustomError) CustomCodeAction.installerProxy.getService(CustomError.class);

                    // print to the screen also
                    System.out.println(iaCustomError.toString() + iaCustomError.getClass().getClassLoader());

                }

            } catch (Throwable e) {

            } finally {

                isInit = true;
            }
        }
        return (iaCustomError);
    }

}
