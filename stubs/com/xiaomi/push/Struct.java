// Stand-in for the push SDK's serializable struct type (com.xiaomi.push.Struct), which is not served.
package com.xiaomi.push;

public interface Struct extends Comparable {
    void write(Protocol protocol) throws SerializationException;

    void read(Protocol protocol) throws SerializationException;
}
