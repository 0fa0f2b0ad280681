// Stand-in for the payment SDK's log bridge (app.log.LogBridge), which is not served.
package app.log;

public final class LogBridge {
    /** Receives each formatted log line. */
    public interface LogSink {
        void onLog(String message);
    }
}
