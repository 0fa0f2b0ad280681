// Stand-in for the carrier number-auth SDK's helper (the SDK is not served). It answers as the SDK does when no
// carrier number can be had: the environment check fails, and pre-fetch and token requests report a failure. It
// never yields a token, so it never logs anyone in; the phone and SMS path is the way in.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {
    static final String NO_NUMBER = "{\"code\":\"NO_CARRIER_NUMBER\",\"msg\":\"无法获取本机号码\"}";
    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) { this.listener = listener; }

    /** No SIM with a carrier gateway is reachable here. */
    public boolean checkEnvAvailable() { return false; }

    public void accelerateLoginPage(int timeout, PreLoginResultListener l) {
        main.post(() -> l.onTokenFailed(null, NO_NUMBER));
    }

    public void getLoginToken(Context context, int timeout) {
        TokenResultListener l = listener;
        if (l != null) main.post(() -> l.onTokenFailed(NO_NUMBER));
    }

    /**
     * These bodies are empty here, whereas the SDK's versions hide its loading indicator and close
     * its login page, which this class never opens.
     */
    public void hideLoginLoading() { }

    public void quitLoginPage() { }
}
