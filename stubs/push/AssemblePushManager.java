// Stand-in for the push SDK's channel registry (push.AssemblePushManager), which is not served.
package push;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

public class AssemblePushManager {
    private static AssemblePushManager instance;
    private final Map<AssemblePushType, AssemblePush> pushes = new EnumMap<>(AssemblePushType.class);

    public static synchronized AssemblePushManager getInstance(Context context) {
        if (instance == null) instance = new AssemblePushManager();
        return instance;
    }

    public synchronized void addPush(AssemblePushType type, AssemblePush push) {
        pushes.put(type, push);
    }

    public synchronized AssemblePush getPush(AssemblePushType type) {
        return pushes.get(type);
    }
}
