/*
 * Builds a notification of the upload action type carrying the given string under the "data"
 * extra, stamped with this app's id, package name and a fresh report id, then passes it to the
 * push service client to send.
 */
package push;

import android.content.Context;

import com.xiaomi.push.ActionType;
import com.xiaomi.push.PushAction;
import com.xiaomi.push.PushNotification;
import com.xiaomi.push.service.ReportDataHelper;

public class DataUploader {
    public static void uploadData(Context context, String uploadData) {
        PushNotification miPushCommand = new PushNotification();
        miPushCommand.setType(ActionType.VRUpload.value);
        miPushCommand.setAppId(AppInfo.getInstance(context).getAppId());
        miPushCommand.setPackageName(context.getPackageName());
        miPushCommand.putExtra("data", uploadData);
        miPushCommand.setId(ReportDataHelper.generateId());
        PushServiceClient.getInstance(context).sendNotification(miPushCommand, PushAction.Notification, null);
    }
}
