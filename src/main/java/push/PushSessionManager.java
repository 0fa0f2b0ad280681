/*
 * Chooses where SDK log output goes depending on whether the app is in the foreground. The
 * state-changing calls, enterBackground, enterForeground and setCallback, first update the shared
 * static fields and then call submitCallback, which rebuilds the combined logger and installs it.
 */
package push;

import android.content.Context;

import com.xiaomi.push.CombinedLogger;
import com.xiaomi.push.LogFileWriter;

import java.io.File;

import app.logging.Logger;
import app.logging.LogUtil;

public class PushSessionManager {
    public static boolean background;
    public static Logger callback;

    @Deprecated
    public static void setUseLegacy(Context context, boolean z) {}

    @Deprecated
    public static File getLegacyFile(String str) {
        return null;
    }

    public static void enterBackground(Context context) {
        background = true;
        submitCallback(context);
    }

    public static void enterForeground(Context context) {
        background = false;
        submitCallback(context);
    }

    public static void submitCallback(Context context) {
        LogFileWriter w = null;
        // In the background neither sink is used, so the combined logger gets two nulls. In the
        // foreground it gets the app callback, which may itself be null, plus the file writer.
        Logger w2 = (background || callback == null) ? null : callback;
        if (!background) {
            w = LogFileWriter.getInstance(context);
        }
        LogUtil.setLogger(new CombinedLogger(w2, w));
    }

    public static Logger getCallback() {
        return callback;
    }

    public static void setCallback(Context context, Logger w) {
        callback = w;
        submitCallback(context);
    }
}
