package push;

import android.content.Context;

import com.xiaomi.push.O0OO00O0;
import com.xiaomi.push.OO0000O0;
import com.xiaomi.push.OO00OO00;
import com.xiaomi.push.service.OO0OO_2;

public class DataUploader {
    /**
     * The payload goes under the "data" key, sent with the app id and this package's name, with no
     * completion callback.
     */
    public static void uploadData(Context context, String uploadData) {
        O0OO00O0 miPushCommand = new O0OO00O0();
        miPushCommand.c(OO0000O0.VRUpload.a_5);
        miPushCommand.b(AppInfo.getInstance(context).getAppId());
        miPushCommand.d(context.getPackageName());
        miPushCommand.a("data", uploadData);
        miPushCommand.a(OO0OO_2.OOOO());
        PushServiceClient.getInstance(context).sendNotification(miPushCommand, OO00OO00.Notification, null);
    }
}
