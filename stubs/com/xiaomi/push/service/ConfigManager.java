// Stand-in for the push SDK's config dispatcher (com.xiaomi.push.service.ConfigManager), which is
// not served: passes each metrics message to the registered listeners.
package com.xiaomi.push.service;

import com.xiaomi.push.PushMessages;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigManager {
    public interface Listener {
        void onMetricsMessage(PushMessages.MetricsMessage metricsMessage);
    }

    private static final ConfigManager INSTANCE = new ConfigManager();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void dispatch(PushMessages.MetricsMessage message) {
        for (Listener l : listeners) l.onMetricsMessage(message);
    }
}
