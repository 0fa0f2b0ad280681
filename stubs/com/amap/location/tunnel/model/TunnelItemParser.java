// Stand-in for the up-tunnel's command parser (not served): a JSON with a valid "kind" becomes a CommandMessage.
package com.amap.location.tunnel.model;

import org.json.JSONObject;

public final class TunnelItemParser {
    private TunnelItemParser() {}

    public static TunnelItem parse(JSONObject json) {
        CommandMessage message = new CommandMessage(json);
        message.parse(json);
        return message.isValid() ? message : null;
    }
}
