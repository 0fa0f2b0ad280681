// Stand-in for the carrier number-auth SDK's pre-fetch callback (the SDK is not served).
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String vendor, String result);
}
