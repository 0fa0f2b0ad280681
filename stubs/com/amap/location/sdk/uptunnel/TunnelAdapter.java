// Stand-in for the up-tunnel's network adapter (not served): posts a channel's batch through the given network,
// or the host's AmapContext network when none is given, to the relative path uptunnel/<format>.
package com.amap.location.sdk.uptunnel;

import com.amap.location.support.AmapContext;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.network.INetwork;

public class TunnelAdapter {
    private final INetwork network;

    public TunnelAdapter(INetwork network) { this.network = network; }

    public boolean upload(int format, byte[] body) {
        INetwork net = network != null ? network : AmapContext.getNetwork();
        if (net == null) return false;
        HttpRequest request = new HttpRequest();
        request.url = "uptunnel/" + format;
        request.headers.put("Content-Type", "application/octet-stream");
        request.body = body;
        HttpResponse response = net.post(request);
        return response != null && response.statusCode == 200;
    }
}
