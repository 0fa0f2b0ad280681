// Stand-in for the push SDK's serialization error (com.xiaomi.push), which is not served.
package com.xiaomi.push;

public class SerializationException extends Exception {
    public SerializationException(String message) {
        super(message);
    }

    public SerializationException(Throwable cause) {
        super(cause);
    }
}
