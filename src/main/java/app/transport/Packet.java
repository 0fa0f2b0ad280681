/*
 * An immutable triple matching the data, keyId and iv arguments of Decryptor.decrypt. The arrays
 * are returned as stored, not copied, so a holder can still change their bytes.
 */
package app.transport;

import app.codec.EncodedMessage;

/** An encrypted route packet: the payload, the id of the key it was sealed with, and its IV. */
public class Packet extends EncodedMessage {
    private final byte[] payload;
    private final int keyId;
    private final byte[] iv;

    public Packet(byte[] payload, int keyId, byte[] iv) {
        this.payload = payload;
        this.keyId = keyId;
        this.iv = iv;
    }

    public byte[] getPayload() { return payload; }
    public int getKeyId() { return keyId; }
    public byte[] getIv() { return iv; }
}
