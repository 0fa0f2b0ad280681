// Stand-in for the network SDK's error texts (anet.channel.util.ErrorConstant), which is not served.
package anet.channel.util;

public final class ErrorConstant {
    public static final int ERROR_REQUEST_TIME_OUT = -202;

    public static String getErrMsg(int code) {
        return code == ERROR_REQUEST_TIME_OUT ? "request timed out" : "error " + code;
    }
}
