// Stand-in for the up-tunnel's counter sink (not served): each int is one count record (format 1), uploaded through
// the configured adapter like a channel's records.
package com.amap.location.tunnel.upload.channel;

import com.amap.location.sdk.uptunnel.TunnelAdapter;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.tunnel2.TunnelStats;

import java.nio.ByteBuffer;

public class TunnelSink extends TunnelChannel {
    public void setup(TunnelStats stats, TunnelAdapter adapter, AmapLooper looper) {
        setup(stats, null, 1, looper);
        this.adapter = adapter;
    }

    public void sendInt(int value) { sendBytes(1, ByteBuffer.allocate(4).putInt(value).array()); }
}
