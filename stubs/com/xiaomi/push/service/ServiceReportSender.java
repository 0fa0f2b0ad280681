// Stand-in for the push SDK's in-service report sender (com.xiaomi.push.service.ServiceReportSender),
// which is not served: queues the reports.
package com.xiaomi.push.service;

import android.content.Context;

import com.xiaomi.push.PushNotification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ServiceReportSender {
    public static final List<PushNotification> sent = new CopyOnWriteArrayList<>();

    public static void send(Context context, PushNotification report) {
        sent.add(report);
    }
}
