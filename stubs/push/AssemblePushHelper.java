// Stand-in for the push SDK's channel helper (push.AssemblePushHelper), which is not served:
// tokens in the "mipush_extra" preferences, one app receiver, and the token reports.
package push;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.PushSupport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AssemblePushHelper {
    public static PushMessageReceiver receiver;
    public static final List<String> reports = new CopyOnWriteArrayList<>();
    public static final List<Intent> intents = new CopyOnWriteArrayList<>();

    public static void report(String token, int state) {
        reports.add(state + ":" + token);
    }

    public static PushMessageReceiver getPushReceiver(Context context) {
        return receiver;
    }

    public static MiPushMessage createMessage(String body) {
        MiPushMessage m = new MiPushMessage();
        m.setContent(body);
        return m;
    }

    public static String getToken(Context context, AssemblePushType type, boolean checkValid) {
        return context.getSharedPreferences("mipush_extra", 0).getString("token_" + type.name(), "");
    }

    public static void saveToken(Context context, AssemblePushType type, String token) {
        context.getSharedPreferences("mipush_extra", 0).edit().putString("token_" + type.name(), token).commit();
    }

    public static void handleIntent(Intent intent) {
        if (intent != null) intents.add(intent);
    }

    public static boolean isServiceAvailable(Context context) {
        return PushSupport.isSupported(context);
    }
}
