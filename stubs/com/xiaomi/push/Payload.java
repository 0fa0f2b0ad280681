// Stand-in for the push SDK's immutable byte string (com.xiaomi.push.Payload), which is not served.
package com.xiaomi.push;

import java.util.Arrays;

public final class Payload {
    public static final Payload EMPTY = new Payload(new byte[0]);
    private final byte[] bytes;

    private Payload(byte[] bytes) {
        this.bytes = bytes;
    }

    public static Payload copyFrom(byte[] data) {
        return new Payload(data.clone());
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }

    public int size() {
        return bytes.length;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Payload && Arrays.equals(bytes, ((Payload) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
