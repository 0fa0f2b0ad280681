/*
 * Sends log calls to one optional sink set through setListener; with no sink, nothing is emitted.
 * Every level method takes the same path, formatMessage then output, so the level is not carried
 * into the text. output and logException swallow errors raised while building or delivering a
 * message.
 */
package app.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.log.LogBridge;

public class Logger {
    public static final String TAG = "alipaysdk";
    public static LogBridge.LogSink listener;

    public static void logMessage(String message, String tag) {
        output(formatMessage(message, tag));
    }

    public static void logDebug(String message, String tag) {
        output(formatMessage(message, tag));
    }

    public static void logInfo(String message, String tag) {
        output(formatMessage(message, tag));
    }

    public static void logWarn(String message, String tag) {
        output(formatMessage(message, tag));
    }

    public static void logError(String message, String tag, Throwable th) {
        // The full stack trace is appended after a space; th must be non-null here, unlike
        // logException, which returns early on null.
        String msg = formatMessage(message, tag) + " " + stackTraceToString(th);
        output(msg);
    }

    public static String formatMessage(String message, String tag) {
        String tagValue = tag == null ? "" : tag;
        String messageValue = message == null ? "" : message;
        return String.format("", messageValue, tagValue);
    }

    public static void output(String message) {
        try {
            // Reading the field once into a local means a concurrent setListener cannot clear it
            // between the null check and the call.
            LogBridge.LogSink sink = listener;
            if (sink != null) {
                // A new SimpleDateFormat is built on each call, so no formatter instance is shared
                // between threads.
                String logMessage = String.format("[AlipaySDK] %s %s", new SimpleDateFormat("", Locale.getDefault()).format(new Date()), message);
                sink.onLog(logMessage);
            }
        } catch (Throwable th) {
            // ignore
        }
    }

    public static String stackTraceToString(Throwable th) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The trace, including any causes, is written into the in-memory writer and returned as a
        // string.
        th.printStackTrace(pw);
        return sw.toString();
    }

    public static void logException(Throwable th) {
        if (th == null) {
            return;
        }
        try {
            String trace = stackTraceToString(th);
            output(trace);
        } catch (Throwable th2) {
            // ignore
        }
    }

    public static void setListener(LogBridge.LogSink logSink) {
        listener = logSink;
    }
}
