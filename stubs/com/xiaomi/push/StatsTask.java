// Stand-in for the push SDK's stats upload job (com.xiaomi.push.StatsTask), which is not served:
// packs the pending stats and hands them to the service for the client.
package com.xiaomi.push;

import com.xiaomi.push.service.ClientManager;
import com.xiaomi.push.service.XMPushService;

public class StatsTask {
    public final XMPushService service;
    public final ClientManager.ClientInfo clientInfo;

    public StatsTask(XMPushService service, ClientManager.ClientInfo clientInfo) {
        this.service = service;
        this.clientInfo = clientInfo;
    }

    public void execute() {
        byte[] bytes = StatsReporter.pollStatsBytes();
        if (bytes != null) service.send(clientInfo, bytes);
    }
}
