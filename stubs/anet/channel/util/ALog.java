// Stand-in for the network SDK's logger (anet.channel.util.ALog), which is not served.
package anet.channel.util;

import android.util.Log;

public final class ALog {
    /** Logs the message, the sequence and the key/value pairs. */
    public static void e(String tag, String msg, String seq, Object... kvs) {
        StringBuilder sb = new StringBuilder().append('[').append(seq).append("] ").append(msg);
        for (int i = 0; i + 1 < kvs.length; i += 2) sb.append(' ').append(kvs[i]).append('=').append(kvs[i + 1]);
        Log.e(tag, sb.toString());
    }
}
