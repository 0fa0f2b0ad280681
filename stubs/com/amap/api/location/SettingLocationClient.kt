// Stand-in for the AMap location service where the served AMap client cannot run (no location
// service or network here). With -Dkuaitutu.location=<lat>,<lng>[,city[,district[,aoi[,poi]]]]
// (or env KUAITUTU_LOCATION) set, AmapLocationProvider takes this client: startLocation hands the
// listener one AMapLocation built from that setting, as the SDK's once-location does.
package com.amap.api.location

import android.content.Context

class SettingLocationClient private constructor(context: Context, private val fix: List<String>) :
    AMapLocationClient(context) {

    private var listener: AMapLocationListener? = null
    private var started = false

    /**
     * The option is ignored, so each start gives one fix whatever the option asks, where the SDK's
     * own client applies the option's mode and interval.
     */
    override fun setLocationOption(option: AMapLocationClientOption?) = Unit

    override fun setLocationListener(listener: AMapLocationListener?) {
        this.listener = listener
    }

    override fun startLocation() {
        started = true
        val location = AMapLocation("setting").apply {
            latitude = fix[0].trim().toDouble()
            longitude = fix[1].trim().toDouble()
            fix.getOrNull(2)?.let { city = it }
            fix.getOrNull(3)?.let { district = it }
            fix.getOrNull(4)?.let { aoiName = it }
            fix.getOrNull(5)?.let { poiName = it }
            errorCode = 0
        }
        Thread { if (started) listener?.onLocationChanged(location) }.start()
    }

    override fun stopLocation() {
        started = false
    }

    override fun isStarted(): Boolean = started

    override fun onDestroy() {
        started = false
        listener = null
    }

    companion object {
        fun fromSettings(context: Context): AMapLocationClient? {
            val value = System.getProperty("kuaitutu.location") ?: System.getenv("KUAITUTU_LOCATION")
            val parts = value?.split(',')?.takeIf { it.size >= 2 } ?: return null
            return SettingLocationClient(context, parts)
        }
    }
}
