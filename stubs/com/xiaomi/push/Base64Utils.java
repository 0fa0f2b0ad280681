// Stand-in for the push SDK's Base64 helper (com.xiaomi.push.Base64Utils), which is not served.
// Packet.propertiesToXml decodes an encoded literal through it; by the project's rules no decoder
// is written here, so decode refuses.
package com.xiaomi.push;

public final class Base64Utils {
    public static String decode(String encoded) {
        throw new UnsupportedOperationException("Base64Utils.decode is not available in this build");
    }
}
