/*
 * Turns each java.util.logging record into one text entry: the record's time, its level in
 * brackets, the source class without its package, the method and the message. For a record with a
 * throwable, the throwable and its frames follow on the lines below. Every entry ends with a
 * period and the platform line separator, so one record gives "<time>, [INFO],
 * CommandInvoker,runSimpleCommand:started." plus a line break.
 */
package com.ibm.ds.ia.install.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class LogFormatter
    extends Formatter {
    public String format(LogRecord record) {

        StringBuffer strOutput = new StringBuffer();
        strOutput.append(getFormattedTime(record.getMillis(),
                                          "yyyy-MM-dd HH:mm:ss"));
        strOutput.append(", ");
        strOutput.append("[");
        strOutput.append(record.getLevel());
        strOutput.append("], ");
        // lastIndexOf gives -1 for a name without a dot, so the whole name is kept;
        // "com.ibm.ds.ia.install.util.CommandInvoker" becomes "CommandInvoker".
        String className = record.getSourceClassName();
        strOutput.append(className.substring(className.lastIndexOf(".") + 1,
                                             className.length()));
        strOutput.append(",");
        strOutput.append(record.getSourceMethodName());
        strOutput.append(":");
        strOutput.append(record.getMessage());

        Throwable throwAble = record.getThrown();
        if (throwAble != null) {
            strOutput.append(":");
            strOutput.append(System.getProperty("line.separator"));
            strOutput.append(getThrowAbleInfo(throwAble));
        }
        // With a throwable, the rendered trace already ends in a line separator, so the period
        // lands alone on the line after the last frame.
        strOutput.append(".");
        strOutput.append(System.getProperty("line.separator"));

        return strOutput.toString();
    }

    /**
     * A new SimpleDateFormat per call means no formatter instance is shared between threads; the
     * time is shown in the default time zone.
     */
    private String getFormattedTime(long millTimes, String timeFormat) {
        Date tmpDate = new Date();
        tmpDate.setTime(millTimes);
        SimpleDateFormat tmpFormat = new SimpleDateFormat(timeFormat,
                                                          Locale.
                                                          getDefault());
        return tmpFormat.format(tmpDate);
    }

    /**
     * Renders the throwable and its stack trace, one frame per line.
     */
    private String getThrowAbleInfo(Throwable throwAble) {
        String throwAbleMessage = "";
        StackTraceElement[] stackTrace = throwAble.getStackTrace();
        // When the trace is null the result is empty, so only the colon and a line break follow
        // the message.
        if (stackTrace != null) {
            String strLineSeparator = System.getProperty("line.separator");
            StringBuffer stackTraceElements = new StringBuffer();
            for (StackTraceElement stackTraceElement : stackTrace) {
                stackTraceElements.append("        at ");
                stackTraceElements.append(stackTraceElement.toString());
                stackTraceElements.append(strLineSeparator);
            }
            throwAbleMessage = throwAble.toString() + strLineSeparator +
                               stackTraceElements;
        }
        return throwAbleMessage;
    }
}
