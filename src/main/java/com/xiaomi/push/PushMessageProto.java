/*
 * Builds, sizes, encodes and decodes one protobuf-style message with four optional scalar fields
 * and a repeated string field. Each scalar setter records presence in a has-flag next to the
 * value, and writeTo and computeSerializedSize emit a field only when its flag is set, so a
 * default that was never set stays off the wire. mergeFrom reads tags until a zero tag or an
 * unknown field that cannot be parsed, and routes each known tag to the matching setter or to
 * addItem. computeSerializedSize caches the encoded size in memoizedSize, and getSerializedSize
 * reads it back.
 */
package com.xiaomi.push;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PushMessageProto {

    /**
     * Setters return this so calls can be chained, e.g. new PushRequest().setCode(3).setAck(true);
     * a field counts as present only after its setter or mergeFrom has run.
     */
    public static final class PushRequest extends MessageBase {

        public int getCode() {
            return code;
        }

        public PushRequest setCode(int code) {
            this.hasCode = true;
            this.code = code;
            return this;
        }

        public boolean getAck() {
            return ack;
        }

        public PushRequest setAck(boolean ack) {
            this.hasAck = true;
            this.ack = ack;
            return this;
        }

        public int getRetries() {
            return retries;
        }

        public PushRequest setRetries(int retries) {
            this.hasRetries = true;
            this.retries = retries;
            return this;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public PushRequest setEnabled(boolean enabled) {
            this.hasEnabled = true;
            this.enabled = enabled;
            return this;
        }

        /**
         * Returns the stored list itself, so callers see later additions; before any addItem it is
         * the shared immutable empty list.
         */
        public List<String> getItems() {
            return this.items;
        }

        /**
         * A null value raises NullPointerException through throw null. While the list is empty it
         * is replaced by a fresh ArrayList, because the initial Collections.emptyList cannot be
         * added to.
         */
        public PushRequest addItem(String value) {
            if (value == null) {
                throw null;
            }

            if (this.items.isEmpty()) {
                this.items = new ArrayList<String>();
            }
            this.items.add(value);
            return this;
        }

        public int getItemsCount() {
            return this.items.size();
        }

        public boolean hasCode() {
            return this.hasCode;
        }

        public boolean hasAck() {
            return this.hasAck;
        }

        public boolean hasRetries() {
            return this.hasRetries;
        }

        public boolean hasEnabled() {
            return this.hasEnabled;
        }

        public boolean hasCode;
        public int code = 0;

        public boolean hasAck;
        public boolean ack = false;

        public boolean hasRetries;
        public int retries = 0;

        public boolean hasEnabled;
        public boolean enabled = false;

        public List<String> items = Collections.<String>emptyList();

        @Override
        public int getSerializedSize() {
            if (this.memoizedSize < 0) {
                computeSerializedSize();
            }
            return this.memoizedSize;
        }

        @Override
        public PushRequest mergeFrom(MessageReader input) {
            // Tags follow the protobuf layout (field number << 3) | wire type: 8, 16, 24 and 32
            // are varint fields 1 to 4, and 42 is field 5 length-delimited (5 << 3 | 2). A zero
            // tag marks the end of input.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        setCode(input.readInt32());
                        break;
                    case 16:
                        setAck(input.readBool());
                        break;
                    case 24:
                        setRetries(input.readUInt32());
                        break;
                    case 32:
                        setEnabled(input.readBool());
                        break;
                    case 42:
                        addItem(input.readString());
                        break;
                }
            }
        }

        /**
         * Minus one means not yet computed; getSerializedSize fills it on the first call and
         * returns the cached value after that.
         */
        public int memoizedSize = -1;

        @Override
        public int computeSerializedSize() {
            int size = 0;
            if (hasCode()) {
                size += MessageWriter.computeInt32Size(1, getCode());
            }
            if (hasAck()) {
                size += MessageWriter.computeBoolSize(2, getAck());
            }
            if (hasRetries()) {
                size += MessageWriter.computeUInt32Size(3, getRetries());
            }
            if (hasEnabled()) {
                size += MessageWriter.computeBoolSize(4, getEnabled());
            }
            {
                // Items add their length-prefixed bodies; under protobuf encoding "ab" and "c"
                // give (1+2) + (1+1) = 5 bytes here, before their tag bytes are counted.
                int dataSize = 0;
                for (String element : getItems()) {
                    dataSize += MessageWriter.computeStringSizeNoTag(element);
                }
                size += dataSize;
                // one tag byte per repeated item
                size += 1 * getItems().size();
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public void writeTo(MessageWriter dataOutput) throws IOException {
            if (hasCode()) {
                dataOutput.writeInt32(1, getCode());
            }
            if (hasAck()) {
                dataOutput.writeBool(2, getAck());
            }
            if (hasRetries()) {
                dataOutput.writeUInt32(3, getRetries());
            }
            if (hasEnabled()) {
                dataOutput.writeBool(4, getEnabled());
            }
            // Each element is written as its own field-5 entry in list order, which mergeFrom
            // appends back in the same order.
            for (String element : getItems()) {
                dataOutput.writeString(5, element);
            }
        }

        public static PushRequest parseFrom(MessageReader input) {
           return new PushRequest().mergeFrom(input);
        }

        /**
         * The byte-array mergeFrom is inherited from MessageBase, so its result is cast back to
         * PushRequest.
         */
        public static PushRequest parseFrom(byte[] data) {
            return (PushRequest) new PushRequest().mergeFrom(data);
        }
    }
}
