// Stand-in for the push SDK's command status store (push.PushStatusStore), which is not served:
// statuses in the "mipush_extra" preferences.
package push;

import android.content.Context;
import android.content.SharedPreferences;

public class PushStatusStore {
    private static PushStatusStore instance;
    private final SharedPreferences prefs;

    private PushStatusStore(Context context) {
        prefs = context.getSharedPreferences("mipush_extra", 0);
    }

    public static synchronized PushStatusStore getInstance(Context context) {
        if (instance == null) instance = new PushStatusStore(context.getApplicationContext());
        return instance;
    }

    public String getStatus(PushCommand command) {
        return prefs.getString("status_" + command.name(), "");
    }

    public void setStatus(PushCommand command, String status) {
        prefs.edit().putString("status_" + command.name(), status).commit();
    }
}
