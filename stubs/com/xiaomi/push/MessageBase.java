// Stand-in for the push SDK's small protobuf message base (com.xiaomi.push.MessageBase), which is
// not served; written from the generated messages in PushMessages and PushMessageProto.
package com.xiaomi.push;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class MessageBase {

    public abstract int getSerializedSize();

    public int getCachedSize() {
        return getSerializedSize();
    }

    public int computeSerializedSize() {
        return getSerializedSize();
    }

    public abstract void writeTo(MessageWriter out) throws IOException;

    public abstract MessageBase mergeFrom(MessageReader in);

    /** Parses the bytes into this message; malformed input throws MessageReader.MalformedMessageException. */
    public MessageBase mergeFrom(byte[] data) {
        return mergeFrom(new MessageReader(data));
    }

    public MessageBase mergeFromBytes(byte[] data) {
        return mergeFrom(data);
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream(getSerializedSize());
        try {
            writeTo(new MessageWriter(out));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Skips a field this message does not know; false when the tag ends a group or cannot be skipped. */
    public boolean parseUnknownField(MessageReader in, int tag) {
        return in.skipField(tag);
    }
}
