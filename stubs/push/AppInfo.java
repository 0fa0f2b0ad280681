// Stand-in for the push SDK's app registration info (push.AppInfo), which is not served: the app
// id from the "mipush" preferences.
package push;

import android.content.Context;
import android.content.SharedPreferences;

public class AppInfo {
    private static AppInfo instance;
    private final SharedPreferences prefs;

    private AppInfo(Context context) {
        prefs = context.getSharedPreferences("mipush", 0);
    }

    public static synchronized AppInfo getInstance(Context context) {
        if (instance == null) instance = new AppInfo(context.getApplicationContext());
        return instance;
    }

    public String getAppId() {
        return prefs.getString("appId", null);
    }
}
