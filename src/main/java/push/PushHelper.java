/*
 * Static helpers that sit between the push SDK and the app's message receiver. Incoming
 * pass-through and click payloads are parsed as JSON, and the extracted body is wrapped into a
 * message and delivered to the receiver that AssemblePushHelper resolves. Token and connection
 * bookkeeping lives in the "mipush_extra" preferences: the record methods write timestamps and the
 * expiry checks read them back. The synchronized methods share the class lock, so a record and a
 * check never interleave.
 */
package push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushSupport;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import app.logging.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushHelper {
    /**
     * Process-wide flag with no persistence; it resets to false whenever the process restarts.
     */
    public static boolean enabled;

    public static void forwardToHandler(String token, int state) {
        AssemblePushHelper.report(token, state);
    }

    /**
     * A missing, empty or malformed payload still reaches the receiver, just with an empty body,
     * because parse errors are only logged.
     */
    public static void dispatchPassThrough(Context context, String content) {
        String msgBody = "";
        try {
            if (!TextUtils.isEmpty(content)) {
                JSONObject obj = new JSONObject(content);
                if (obj.has("content")) {
                    msgBody = obj.getString("content");
                }
            }
        } catch (Exception e) {
            LogUtil.error(e.toString());
        }
        PushMessageReceiver receiver = AssemblePushHelper.getPushReceiver(context);
        if (receiver != null) {
            receiver.onReceivePassThroughMessage(context, AssemblePushHelper.createMessage(msgBody));
        }
    }

    public static void registerHuawei(Context context) {
        AssemblePush strategy = AssemblePushManager.getInstance(context).getPush(
                AssemblePushType.ASSEMBLE_PUSH_HUAWEI);
        if (strategy != null) {
            strategy.register();
        }
    }

    public static boolean isHuaweiTokenSynced(Context context) {
        String token = AssemblePushHelper.getToken(context, AssemblePushType.ASSEMBLE_PUSH_HUAWEI, false);
        String synced = PushStatusStore.getInstance(context).getStatus(PushCommand.UPLOAD_HUAWEI_TOKEN);
        // Both parts are required: a stored token alone is not enough, and the status must be
        // exactly "synced". Any other non-empty status returns false.
        return !TextUtils.isEmpty(token)
                && !TextUtils.isEmpty(synced)
                && "synced".equals(synced);
    }

    public static void handleIntent(Intent intent) {
        AssemblePushHelper.handleIntent(intent);
    }

    public static boolean isServiceAvailable(Context context) {
        return AssemblePushHelper.isServiceAvailable(context);
    }

    public static void dispatchNotificationClicked(
            Context context,
            String pushExtra) {
        String msgBody = "";
        try {
            if (!TextUtils.isEmpty(pushExtra)) {
                JSONArray arr = new JSONArray(pushExtra);
                if (arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        // Only the first array element that has "pushMsg" is used. For
                        // [{"a":1},{"pushMsg":"x"},{"pushMsg":"y"}] the body becomes "x".
                        if (obj.has("pushMsg")) {
                            msgBody = obj.getString("pushMsg");
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error(e.toString());
        }
        PushMessageReceiver receiver = AssemblePushHelper.getPushReceiver(context);
        if (receiver != null) {
            MiPushMessage message = AssemblePushHelper.createMessage(msgBody);
            // Messages whose extras carry "notify_effect" are dropped here, and the receiver is
            // never told about the click.
            if (message.getExtra().containsKey("notify_effect")) {
                return;
            }
            receiver.onNotificationMessageClicked(context, message);
        }
    }

    public static boolean isSupported(Context context) {
        return PushSupport.isSupported(context);
    }

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        PushHelper.enabled = enabled;
    }

    public static synchronized void recordConnectTime(Context context) {
        SharedPreferences userInfo = context.getSharedPreferences(
                "mipush_extra",
                0);
        SharedPreferences.Editor editor = userInfo.edit();
        long timeInMillis = System.currentTimeMillis();
        // commit() writes synchronously, so the timestamp is on disk before the lock is released
        // and isConnectExpired sees it.
        editor.putLong("last_connect_time", timeInMillis).commit();
    }

    public static synchronized void recordTokenTime(Context context) {
        SharedPreferences userInfo = context.getSharedPreferences(
                "mipush_extra",
                0);
        SharedPreferences.Editor editor = userInfo.edit();
        long timeInMillis = System.currentTimeMillis();
        editor.putLong("last_get_token_time", timeInMillis).commit();
    }

    public static void saveHuaweiToken(Context context, String token) {
        AssemblePushHelper.saveToken(context, AssemblePushType.ASSEMBLE_PUSH_HUAWEI, token);
    }

    // True when the last token fetch is more than two days old
    public static synchronized boolean isTokenExpired(Context context) {
        SharedPreferences userInfo = context.getSharedPreferences(
                "mipush_extra",
                0);
        // If no fetch was ever recorded, the default -1 makes the difference roughly the current
        // epoch millis, so this returns true. Math.abs also treats a timestamp far in the future,
        // for example after the clock is set back, as expired.
        return Math.abs(System.currentTimeMillis() - userInfo.getLong(
                "last_get_token_time",
                -1)) > 172800000L;
    }

    public static synchronized boolean isConnectExpired(Context context) {
        SharedPreferences userInfo = context.getSharedPreferences(
                "mipush_extra",
                0);
        // The window is 5000 ms. A connect recorded 6 seconds ago gives 6000 > 5000, which counts
        // as expired, and a missing record always does.
        return Math.abs(System.currentTimeMillis() - userInfo.getLong(
                "last_connect_time",
                -1)) > 5000L;
    }
}
