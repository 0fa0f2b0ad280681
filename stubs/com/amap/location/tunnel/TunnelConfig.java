// Stand-in for the up-tunnel's configuration (not served): the int sink's adapter and one policy per channel.
package com.amap.location.tunnel;

import com.amap.location.sdk.uptunnel.TunnelAdapter;
import com.amap.location.sdk.uptunnel.UploadPolicy;

public class TunnelConfig {
    public TunnelAdapter sinkItem;
    public UploadPolicy channelItem;
    public UploadPolicy dataItem;
    public UploadPolicy bytesItem;
    public UploadPolicy stringItem;
}
