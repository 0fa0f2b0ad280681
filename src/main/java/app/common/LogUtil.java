package app.common;

import android.util.Log;

/**
 * The type Log util.
 */
public class LogUtil {

    /**
     * Prefixed to every tag so all app logs can be filtered together.
     */
    public static final String TAG_PREFIX = "SecurityComp10201304: ";

    /**
     * Android may reject or truncate long tags, and the prefix already takes much of that budget.
     */
    public static String tag(String tag) {
        return TAG_PREFIX + tag;
    }

    /**
     * Debug stub, logs nothing.
     *
     * @param tag     the tag
     * @param message the message
     */
    public static void debugStub(String tag, String message) {
    }

    /**
     * Verbose.
     *
     * @param tag     the tag
     * @param message the message
     */
    public static void verbose(String tag, String message) {
        Log.v(tag(tag), message);
    }

    /**
     * Error.
     *
     * @param tag     the tag
     * @param message the message
     */
    public static void error(String tag, String message) {
        Log.e(tag(tag), message);
    }

    /**
     * Error with throwable.
     *
     * @param tag      the tag
     * @param message  the message
     * @param throwable the exception
     */
    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        // Passing the throwable lets Log include the stack trace.
        Log.e(tag(tag), message, throwable);
    }

    /**
     * Info.
     *
     * @param tag     the tag
     * @param message the message
     */
    public static void info(String tag, String message) {
        Log.i(tag(tag), message);
    }

    /**
     * Warn.
     *
     * @param tag     the tag
     * @param message the message
     */
    public static void warn(String tag, String message) {
        Log.w(tag(tag), message);
    }

}
