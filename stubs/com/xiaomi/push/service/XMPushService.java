// Stand-in for the push SDK's service (com.xiaomi.push.service.XMPushService), which is not
// served: a plain Service that keeps what is handed to it for sending.
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class XMPushService extends Service {
    public final List<byte[]> outbox = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public synchronized void send(ClientManager.ClientInfo client, byte[] payload) {
        outbox.add(payload);
    }
}
