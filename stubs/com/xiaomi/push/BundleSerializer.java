// Stand-in for the push SDK's bundle serializer (com.xiaomi.push.BundleSerializer), which is not served.
package com.xiaomi.push;

import java.io.ByteArrayOutputStream;

public final class BundleSerializer {
    /** The bundle in the compact protocol, or null when it cannot be written. */
    public static byte[] toBytes(StatsBundle bundle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            bundle.write(new CompactProtocol.Factory().getProtocol(out));
        } catch (SerializationException e) {
            return null;
        }
        return out.toByteArray();
    }
}
