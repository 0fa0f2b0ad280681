/*
 * Reports device details: the active network's type, the configured locale as a string, and an
 * identifier string built from IMEI and IMSI accessors on a lazily created shared instance. Each
 * lookup falls back to a default, NONE network or an empty locale, instead of throwing.
 */
package app.util;

import app.net.NetworkUtil;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class DeviceInfo {
    public static final String EMPTY = "";
    public static DeviceInfo instance;

    public DeviceInfo(Context context) {
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkType networkType = NetworkType.NONE;
        try {
            NetworkInfo activeNetwork = NetworkUtil.getNetworkInfo(null, context);
            // Types 0 and 1 are Android's mobile and Wi-Fi connection constants; mobile is refined
            // by its subtype, and any other type or no network gives NONE.
            if (activeNetwork != null && activeNetwork.getType() == 0) {
                return NetworkType.fromSubtype(activeNetwork.getSubtype());
            }
            return (activeNetwork == null || activeNetwork.getType() != 1) ? networkType : NetworkType.WIFI;
        } catch (Exception e) {
            return networkType;
        }
    }

    public static String getLocale(Context context) {
        String str = "";
        if (context == null) {
            return str;
        }
        try {
            return context.getResources().getConfiguration().locale.toString();
        } catch (Throwable th) {
            return str;
        }
    }

    public static DeviceInfo getInstance(Context context) {
        // Lazy creation is not synchronized, and the context passed in is ignored by the
        // constructor.
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public static String getShortDeviceId(Context context) {
        String deviceInfo = getInstance(context).getDeviceInfo();
        // getDeviceInfo yields IMEI, then '|', then IMSI, so with the fifteen-character IMEI these
        // eight characters all come from the IMEI part.
        return deviceInfo.substring(0, 8);
    }

    public String getImei() {
        return "000000000000000";
    }

    public String getImsi() {
        return "000000000000000";
    }

    public String getExtraInfo() {
        return "";
    }

    public String getDeviceInfo() {
        String deviceId = getImei() + "|";
        String extraInfo = getImsi();
        // An empty or null IMSI is replaced by the fifteen-character default, so the string always
        // has both parts around the '|'.
        if (TextUtils.isEmpty(extraInfo)) {
            extraInfo = "000000000000000";
        }
        return deviceId + extraInfo;
    }
}
