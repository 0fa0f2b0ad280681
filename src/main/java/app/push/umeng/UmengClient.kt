/*
 * Read-only facade: isPushEnabled asks the SDK for its init status on every call, and the volatile
 * token field can be read from any thread.
 */
package app.push.umeng

import com.umeng.commonsdk.UMConfigure

/** The app's view of Umeng: whether it was initialised, and the push device token once one is registered. */
object UmengClient {
    /** Set when the push SDK registers this device; the push SDK is not served, so it stays unset here. */
    @Volatile
    private var deviceToken: String? = null

    fun isPushEnabled(): Boolean = UMConfigure.getInitStatus()

    fun getDeviceToken(): String? = deviceToken
}
