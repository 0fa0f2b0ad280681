// Stand-in for the payment SDK's result status (app.pay.PayStatus), which is not served.
// Codes are the payment SDK's documented resultStatus values.
package app.pay;

public enum PayStatus {
    SUCCEEDED(9000, "success"),
    FAILED(4000, "failed"),
    CANCELED(6001, "canceled"),
    NETWORK_ERROR(6002, "network error");

    private final int code;
    private final String memo;

    PayStatus(int code, String memo) {
        this.code = code;
        this.memo = memo;
    }

    public int getCode() {
        return code;
    }

    public String getMemo() {
        return memo;
    }

    /** The status with this code; FAILED for an unknown code. */
    public static PayStatus fromCode(int code) {
        for (PayStatus s : values()) {
            if (s.code == code) return s;
        }
        return FAILED;
    }
}
