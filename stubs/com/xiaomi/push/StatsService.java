// Stand-in for the push SDK's stats service holder (com.xiaomi.push.StatsService), which is not served.
package com.xiaomi.push;

import android.content.Context;

import com.xiaomi.push.service.XMPushService;

public class StatsService {
    public final XMPushService service;
    public final Context context;

    public StatsService(XMPushService service) {
        this.service = service;
        this.context = service;
    }
}
