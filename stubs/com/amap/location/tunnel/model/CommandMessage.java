// Stand-in for the up-tunnel's command item (not served): {"kind": n}; kinds 1..5 name the channel formats.
package com.amap.location.tunnel.model;

import org.json.JSONObject;

public class CommandMessage extends TunnelItem {
    public CommandMessage(JSONObject json) { super(json); }

    public int getKind() { return type; }

    @Override public boolean isValid() { return type >= 1 && type <= 5; }

    @Override public void parse(JSONObject params) { type = params == null ? 0 : params.optInt("kind", 0); }
}
