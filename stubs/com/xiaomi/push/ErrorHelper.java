// Stand-in for the push SDK's error classifier (com.xiaomi.push.ErrorHelper), which is not served:
// sorts an exception into a stats key by its type.
package com.xiaomi.push;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public final class ErrorHelper {
    public static final class ErrorInfo {
        public final StatsKey statsKey;
        public final String annotation;

        public ErrorInfo(StatsKey statsKey, String annotation) {
            this.statsKey = statsKey;
            this.annotation = annotation;
        }
    }

    private static ErrorInfo classify(Exception e, StatsKey timeout, StatsKey unknownHost, StatsKey other) {
        Throwable root = e.getCause() != null ? e.getCause() : e;
        String note = root.getClass().getSimpleName() + ":" + root.getMessage();
        if (root instanceof SocketTimeoutException) return new ErrorInfo(timeout, note);
        if (root instanceof UnknownHostException) return new ErrorInfo(unknownHost, note);
        return new ErrorInfo(other, note);
    }

    public static ErrorInfo classifyGslbResult(Exception e) {
        return classify(e, StatsKey.GSLB_TIMEOUT, StatsKey.GSLB_UNKNOWN_HOST, StatsKey.GSLB_ERR);
    }

    public static ErrorInfo classifyGslbFailure(Exception e) {
        return classify(e, StatsKey.GSLB_TIMEOUT, StatsKey.GSLB_UNKNOWN_HOST, StatsKey.GSLB_ERR);
    }

    public static ErrorInfo classifyError(Exception e) {
        return classify(e, StatsKey.CONN_TIMEOUT, StatsKey.CONN_UNKNOWN_HOST, StatsKey.CONN_ERR);
    }
}
