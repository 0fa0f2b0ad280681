/*
 * Builds a DeviceDetails snapshot from Build, display metrics, the package manager and system
 * settings. getDetails and collect are plain aliases of getDeviceDetails.
 */
package com.zalsavo.kuaitutu.util

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.util.UUID

/** Reads this device's model, system and id for login requests and the device list. */
object DeviceInfoHelper {

    data class DeviceDetails(
        val deviceId: String,
        val model: String,
        val brand: String,
        val manufacturer: String,
        val osVersion: String,
        val screenResolution: String,
        val appVersion: String,
        val deviceName: String?,
        val deviceType: String = "phone",
        val platform: String = "android"
    ) {
        val deviceModel: String get() = model
    }

    fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // ANDROID_ID is used when present. If it is null or blank, a random UUID is made once,
        // stored in prefs and reused on later calls, so the id stays stable until app data is
        // cleared.
        if (!androidId.isNullOrBlank()) return androidId
        val prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE)
        return prefs.getString("device_id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("device_id", it).apply()
        }
    }

    fun getDeviceDetails(context: Context): DeviceDetails {
        val dm = context.resources.displayMetrics
        // A failed package lookup or a missing versionName gives an empty version rather than an
        // error.
        val appVersion = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) { "" }
        // This global setting may be absent, so deviceName can be null.
        val name = Settings.Global.getString(context.contentResolver, "device_name")
        // The resolution is read from the current display metrics in pixels, width first, so it
        // can follow orientation.
        return DeviceDetails(
            deviceId = getDeviceId(context),
            model = Build.MODEL ?: "",
            brand = Build.BRAND ?: "",
            manufacturer = Build.MANUFACTURER ?: "",
            osVersion = "Android ${Build.VERSION.RELEASE}",
            screenResolution = "${dm.widthPixels}x${dm.heightPixels}",
            appVersion = appVersion,
            deviceName = name
        )
    }

    fun getDetails(context: Context): DeviceDetails = getDeviceDetails(context)

    fun collect(context: Context): DeviceDetails = getDeviceDetails(context)
}
