/*
 * Drives carrier login through the helper stored in PhoneAuthManager. initialize must run first;
 * fetchPhoneNumber then reports a string or an error code and message through the callbacks it
 * installs.
 */
package auth

import android.app.Activity
import android.content.Context
import android.util.Log
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

/** One-click (carrier) login on the number-auth SDK: init, pre-fetch and the login token. */
object OneClickManager {
    private var initialized = false

    fun isInitialized(): Boolean = initialized

    fun initialize(context: Context) {
        PhoneAuthManager.appContext = context.applicationContext
        val helper = PhoneNumberAuthHelper.getInstance(context.applicationContext, LoginTokenListener({ _, _ -> }, {}))
        PhoneAuthManager.authHelper = helper
        // Set before the environment check, so isInitialized can be true on an unsupported
        // network; canStartOneClick checks both.
        initialized = true
        // The pre-fetch runs only when the environment check passes, and its outcome is only
        // logged.
        if (helper.checkEnvAvailable()) {
            helper.accelerateLoginPage(5000, PreLoginListener({ Log.d("OneClickManager", "预取号成功") },
                { Log.w("OneClickManager", "预取号失败: $it") }))
        }
    }

    fun isNetworkSupported(): Boolean = PhoneAuthManager.authHelper?.checkEnvAvailable() == true

    fun canStartOneClick(context: Context): Boolean = isInitialized() && isNetworkSupported()

    fun fetchPhoneNumber(activity: Activity, timeout: Int, onSuccess: (String) -> Unit, onError: (String, String) -> Unit) {
        val helper = PhoneAuthManager.authHelper ?: return onError("NOT_INITIALIZED", "一键登录服务未初始化")
        // Replaces the no-op listener set at init, so only the latest call's callbacks receive the
        // result.
        helper.setAuthListener(LoginTokenListener(onError, onSuccess))
        helper.getLoginToken(activity, timeout)
    }
}
