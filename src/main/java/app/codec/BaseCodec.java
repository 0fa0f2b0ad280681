/*
 * Abstract codec contract: subclasses supply encode, decode and buildResponse, and they read the
 * key through getKey.
 */
package app.codec;

import app.transport.Envelope;

/** A route-protocol codec; the key for the packets it reads is given by its owner. */
public abstract class BaseCodec {
    /**
     * Null until setKey runs; the array is kept as given, not copied.
     */
    private byte[] key;

    public abstract EncodedMessage encode(Message2 message);

    public abstract Message2 decode(EncodedMessage message);

    public abstract Object buildResponse(Envelope request);

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }
}
