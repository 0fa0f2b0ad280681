// Stand-in for the push SDK's client-side service link (push.PushServiceClient), which is not
// served: queues what would be sent to the push service.
package push;

import android.content.Context;

import com.xiaomi.push.PushAction;
import com.xiaomi.push.PushNotification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServiceClient {
    private static PushServiceClient instance;
    public final List<PushNotification> outbox = new CopyOnWriteArrayList<>();

    public static synchronized PushServiceClient getInstance(Context context) {
        if (instance == null) instance = new PushServiceClient();
        return instance;
    }

    public void sendNotification(PushNotification notification, PushAction action, Object target) {
        outbox.add(notification);
    }
}
