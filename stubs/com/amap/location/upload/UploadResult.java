// Stand-in for the SDK's upload outcome (not served): code 1 success, 0 failure, -1 limited (retry after
// retryDelay ms); DEFAULT (2) means nothing was sent.
package com.amap.location.upload;

public class UploadResult {
    public static final UploadResult SUCCESS = new UploadResult(1, 0, 0);
    public static final UploadResult FAILURE = new UploadResult(0, 0, 0);
    public static final UploadResult DEFAULT = new UploadResult(2, 0, 0);

    public final int code;
    public final int reason;
    public final long retryDelay;

    public UploadResult(int code, int reason, long retryDelay) {
        this.code = code;
        this.reason = reason;
        this.retryDelay = retryDelay;
    }
}
