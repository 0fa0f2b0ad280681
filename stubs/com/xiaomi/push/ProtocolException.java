// Stand-in for the push SDK's protocol error (com.xiaomi.push), which is not served.
package com.xiaomi.push;

public class ProtocolException extends SerializationException {
    public ProtocolException(String message) {
        super(message);
    }

    public ProtocolException(Throwable cause) {
        super(cause);
    }
}
