// Stand-in for the payment SDK's trace log (app.trace.TraceLog), which is not served.
package app.trace;

import app.request.PayRequest;
import app.util.Logger;

public final class TraceLog {
    /** Writes the error with its category and action through the SDK logger. */
    public static void logError(PayRequest request, String category, String action, Throwable th) {
        Logger.logError(category + " " + action, "trace", th);
    }
}
