// Stand-in for the push SDK's online config (com.xiaomi.push.service.OnlineConfig), which is not
// served: values by integer key from the "mipush_oc" preferences.
package com.xiaomi.push.service;

import android.content.Context;
import android.content.SharedPreferences;

public class OnlineConfig {
    private static OnlineConfig instance;
    private final SharedPreferences prefs;

    private OnlineConfig(Context context) {
        prefs = context.getSharedPreferences("mipush_oc", Context.MODE_PRIVATE);
    }

    public static synchronized OnlineConfig getInstance(Context context) {
        if (instance == null) instance = new OnlineConfig(context.getApplicationContext());
        return instance;
    }

    public boolean getBooleanValue(int key, boolean def) {
        return prefs.getBoolean(String.valueOf(key), def);
    }

    public int getIntValue(int key, int def) {
        return prefs.getInt(String.valueOf(key), def);
    }
}
