/*
 * Defines message classes that each keep a fixed group of optional fields, with a has flag beside
 * every field so that only fields set through a setter or read from input take part in encoding.
 * Every class follows the same path: getSerializedSize sums per-field sizes from MessageWriter and
 * stores the total in cachedSize, getCachedSize computes that total on first use, writeTo emits
 * the same fields in ascending field number, and mergeFrom reads tags from a MessageReader and
 * dispatches each one to its setter until a zero tag or a refused unknown field ends the loop.
 * MetricsMessage is the nested type carried inside Envelope, ClientReport and ExtraPayload.
 * Setters leave cachedSize alone, so a size computed before a change stays stale until
 * getSerializedSize runs again.
 */
package com.xiaomi.push;

import java.io.IOException;

/**
 * Serves only as a namespace for the static nested message classes below; it declares no fields or
 * methods of its own.
 */
public final class PushMessages {

    /**
     * Statistics record with thirteen optional fields numbered 1 to 13, mixing int32, uint64 and
     * string encodings; each field pairs a has flag with a value holding the default until set.
     */
    public static final class StatsMessage extends MessageBase {
        /**
         * Every has flag below starts false and is set to true only by the matching setter, which
         * mergeFrom also calls, so a flag tells whether the field will be counted and written, not
         * whether the value differs from its default.
         */
        public boolean hasType;
        public int type = 0;
        public boolean hasTimestamp;
        public long timestamp = 0L;
        public boolean hasSource;
        public String source = "";
        public boolean hasTarget;
        public String target = "";
        public boolean hasCategory;
        public String category = "";
        public boolean hasAction;
        public String action = "";
        public boolean hasLabel;
        public String label = "";
        public boolean hasValue;
        /**
         * The default here is 1, not 0, so getValue returns 1 for a message where value was never
         * set or read; hasValue still stays false, so that 1 is never encoded.
         */
        public int value = 1;
        public boolean hasWeight;
        public int weight = 0;
        public boolean hasFlags;
        public int flags = 0;
        public boolean hasExtra;
        public String extra = "";
        public boolean hasStartTime;
        public long startTime = 0L;
        public boolean hasEndTime;
        public long endTime = 0L;
        /**
         * A negative value means no size has been computed yet; getSerializedSize overwrites it
         * and getCachedSize checks for the negative sentinel before trusting it.
         */
        public int cachedSize = -1;

        public StatsMessage() {
        }

        public boolean hasType() {
            return this.hasType;
        }

        public int getType() {
            return this.type;
        }

        /**
         * Returns this so calls can be chained; setting the flag even when value equals the
         * default 0 means a zero type is still counted and written, unlike a field left unset.
         */
        public StatsMessage setType(int value) {
            this.hasType = true;
            this.type = value;
            return this;
        }

        public boolean hasTimestamp() {
            return this.hasTimestamp;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        /**
         * Timestamp is encoded as an unsigned 64-bit varint both here and in writeTo, so a reader
         * must use readUInt64, as mergeFrom does, to get the same long back.
         */
        public StatsMessage setTimestamp(long value) {
            this.hasTimestamp = true;
            this.timestamp = value;
            return this;
        }

        public boolean hasSource() {
            return this.hasSource;
        }

        public String getSource() {
            return this.source;
        }

        /**
         * No null check is made here, unlike the nested-message setters in other classes; the
         * stored reference is what getSerializedSize and writeTo later pass to MessageWriter.
         */
        public StatsMessage setSource(String value) {
            this.hasSource = true;
            this.source = value;
            return this;
        }

        public boolean hasTarget() {
            return this.hasTarget;
        }

        public String getTarget() {
            return this.target;
        }

        public StatsMessage setTarget(String value) {
            this.hasTarget = true;
            this.target = value;
            return this;
        }

        public boolean hasCategory() {
            return this.hasCategory;
        }

        public String getCategory() {
            return this.category;
        }

        public StatsMessage setCategory(String value) {
            this.hasCategory = true;
            this.category = value;
            return this;
        }

        public boolean hasAction() {
            return this.hasAction;
        }

        public String getAction() {
            return this.action;
        }

        public StatsMessage setAction(String value) {
            this.hasAction = true;
            this.action = value;
            return this;
        }

        /**
         * The only clear method in this file: it drops the field from encoding and puts back the
         * empty default, so hasAction and getAction look exactly as on a fresh instance.
         */
        public StatsMessage clearAction() {
            this.hasAction = false;
            this.action = "";
            return this;
        }

        public boolean hasLabel() {
            return this.hasLabel;
        }

        public String getLabel() {
            return this.label;
        }

        public StatsMessage setLabel(String value) {
            this.hasLabel = true;
            this.label = value;
            return this;
        }

        public boolean hasValue() {
            return this.hasValue;
        }

        public int getValue() {
            return this.value;
        }

        public StatsMessage setValue(int value) {
            this.hasValue = true;
            this.value = value;
            return this;
        }

        public boolean hasWeight() {
            return this.hasWeight;
        }

        public int getWeight() {
            return this.weight;
        }

        public StatsMessage setWeight(int value) {
            this.hasWeight = true;
            this.weight = value;
            return this;
        }

        public boolean hasFlags() {
            return this.hasFlags;
        }

        public int getFlags() {
            return this.flags;
        }

        public StatsMessage setFlags(int value) {
            this.hasFlags = true;
            this.flags = value;
            return this;
        }

        public boolean hasExtra() {
            return this.hasExtra;
        }

        public String getExtra() {
            return this.extra;
        }

        public StatsMessage setExtra(String value) {
            this.hasExtra = true;
            this.extra = value;
            return this;
        }

        public boolean hasStartTime() {
            return this.hasStartTime;
        }

        public long getStartTime() {
            return this.startTime;
        }

        public StatsMessage setStartTime(long value) {
            this.hasStartTime = true;
            this.startTime = value;
            return this;
        }

        public boolean hasEndTime() {
            return this.hasEndTime;
        }

        public long getEndTime() {
            return this.endTime;
        }

        public StatsMessage setEndTime(long value) {
            this.hasEndTime = true;
            this.endTime = value;
            return this;
        }

        /**
         * Adds up the encoded size of each present field, tag included, by asking MessageWriter
         * for the size of that field number and value; absent fields add nothing, so an instance
         * with no fields set yields 0.
         */
        @Override
        public int getSerializedSize() {
            int size = 0;
            if (this.hasType()) {
                // Field 1 uses the int32 size, which must stay matched with the writeInt32 call in
                // writeTo, since the cached total is meant to equal the number of bytes writeTo
                // produces.
                size += MessageWriter.computeInt32Size(1, this.getType());
            }

            if (this.hasTimestamp()) {
                // Field 2 is sized as uint64; the size and write methods for a field must always
                // use the same encoding or the total will not agree with the bytes written.
                size += MessageWriter.computeUInt64Size(2, this.getTimestamp());
            }

            if (this.hasSource()) {
                size += MessageWriter.computeStringSize(3, this.getSource());
            }

            if (this.hasTarget()) {
                size += MessageWriter.computeStringSize(4, this.getTarget());
            }

            if (this.hasCategory()) {
                size += MessageWriter.computeStringSize(5, this.getCategory());
            }

            if (this.hasAction()) {
                size += MessageWriter.computeStringSize(6, this.getAction());
            }

            if (this.hasLabel()) {
                size += MessageWriter.computeStringSize(7, this.getLabel());
            }

            if (this.hasValue()) {
                size += MessageWriter.computeInt32Size(8, this.getValue());
            }

            if (this.hasWeight()) {
                size += MessageWriter.computeInt32Size(9, this.getWeight());
            }

            if (this.hasFlags()) {
                size += MessageWriter.computeInt32Size(10, this.getFlags());
            }

            if (this.hasExtra()) {
                size += MessageWriter.computeStringSize(11, this.getExtra());
            }

            if (this.hasStartTime()) {
                size += MessageWriter.computeUInt64Size(12, this.getStartTime());
            }

            if (this.hasEndTime()) {
                size += MessageWriter.computeUInt64Size(13, this.getEndTime());
            }

            // Storing the total here is what fills the cache; getCachedSize depends on this side
            // effect rather than on a value returned to it.
            this.cachedSize = size;
            return size;
        }

        /**
         * Returns the size from the last getSerializedSize call, computing it once if none exists;
         * a setter called after that call does not refresh the cached value.
         */
        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                // force cache size generated
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Writes each present field in ascending field number with the same conditions as
         * getSerializedSize, so the field set written and the field set sized are always the same;
         * IOException from the writer propagates to the caller.
         */
        @Override
        public void writeTo(MessageWriter out) throws IOException {
            if (this.hasType()) {
                // Written with the field number 1 used in getSerializedSize and matched by tag 8
                // in mergeFrom; changing one of the three without the others breaks the round
                // trip.
                out.writeInt32(1, this.getType());
            }

            if (this.hasTimestamp()) {
                out.writeUInt64(2, this.getTimestamp());
            }

            if (this.hasSource()) {
                out.writeString(3, this.getSource());
            }

            if (this.hasTarget()) {
                out.writeString(4, this.getTarget());
            }

            if (this.hasCategory()) {
                out.writeString(5, this.getCategory());
            }

            if (this.hasAction()) {
                out.writeString(6, this.getAction());
            }

            if (this.hasLabel()) {
                out.writeString(7, this.getLabel());
            }

            if (this.hasValue()) {
                out.writeInt32(8, this.getValue());
            }

            if (this.hasWeight()) {
                out.writeInt32(9, this.getWeight());
            }

            if (this.hasFlags()) {
                out.writeInt32(10, this.getFlags());
            }

            if (this.hasExtra()) {
                out.writeString(11, this.getExtra());
            }

            if (this.hasStartTime()) {
                out.writeUInt64(12, this.getStartTime());
            }

            if (this.hasEndTime()) {
                out.writeUInt64(13, this.getEndTime());
            }
        }

        /**
         * Reads tag after tag and routes each known tag to its setter, so fields are merged into
         * the existing values; a field that appears twice keeps the last value read, and fields
         * absent from the input keep whatever they held before.
         */
        @Override
        public StatsMessage mergeFrom(MessageReader in) {
            // The loop has no exit condition of its own; it ends only through one of the return
            // statements in the switch.
            for (; ; ) {
                int tag = in.readTag();
                switch (tag) {
                    // A tag of 0 ends the merge and returns this instance with all fields read so
                    // far applied.
                    case 0:
                        return this;
                    // Java matches case labels by value, so placing default before the numbered
                    // cases changes nothing; any tag not listed below comes here, including a
                    // known field number sent with another wire type, and a false result from
                    // parseUnknownField ends the merge.
                    default: {
                        if (!this.parseUnknownField(in, tag)) {
                            return this; // done
                        }

                        break;
                    }
                    // parsed tag = (field_num << 3) | wire_type
                    case 8: {
                        // Tag 8 is field 1 shifted left by 3 with wire type 0, a varint: 1 << 3 |
                        // 0 = 8.
                        setType(in.readInt32());
                        break;
                    }
                    case 16: {
                        // Tag 16 is 2 << 3 | 0, field 2 as a varint, read as uint64 to match
                        // writeUInt64.
                        setTimestamp(in.readUInt64());
                        break;
                    }
                    case 26: {
                        // Tag 26 is 3 << 3 | 2 = 26, field 3 with wire type 2, the
                        // length-delimited form that strings use.
                        setSource(in.readString());
                        break;
                    }
                    case 34: {
                        // Tag 34 is 4 << 3 | 2; each string field from 3 to 7 steps the tag by 8
                        // because the field number sits above the three wire-type bits.
                        setTarget(in.readString());
                        break;
                    }
                    case 42: {
                        setCategory(in.readString());
                        break;
                    }
                    case 50: {
                        // Tag 50 is 6 << 3 | 2; reading action through setAction also re-marks it
                        // present even after an earlier clearAction.
                        setAction(in.readString());
                        break;
                    }
                    case 58: {
                        setLabel(in.readString());
                        break;
                    }
                    // for value
                    case 64: {
                        // Tag 64 is 8 << 3 | 0; once read, the value replaces the default 1 and
                        // hasValue becomes true, so a read value of 1 is encoded again on output.
                        setValue(in.readInt32());
                        break;
                    }
                    case 72: {
                        setWeight(in.readInt32());
                        break;
                    }
                    case 80: {
                        // Tag 80 is 10 << 3 | 0, field 10 as a varint.
                        setFlags(in.readInt32());
                        break;
                    }
                    case 90: {
                        // Tag 90 is 11 << 3 | 2 = 88 + 2, the length-delimited extra string.
                        setExtra(in.readString());
                        break;
                    }
                    case 96: {
                        // Tag 96 is 12 << 3 | 0 = 96, the uint64 start time.
                        setStartTime(in.readUInt64());
                        break;
                    }
                    case 104: {
                        // Tag 104 is 13 << 3 | 0 = 104, the uint64 end time and the highest field
                        // number in this class.
                        setEndTime(in.readUInt64());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Small settings record nested inside Envelope, ClientReport and ExtraPayload; it uses field
     * numbers 1, 3, 4 and 5, so field number 2 is not handled by mergeFrom and reaches the
     * unknown-field path.
     */
    public static final class MetricsMessage extends MessageBase {
        public boolean hasEnabled;
        /**
         * The value defaults to false, but only hasEnabled decides whether it is encoded, so an
         * explicit setEnabled(false) is written while an untouched flag is not.
         */
        public boolean enabled = false;
        public boolean hasCount;
        public int count = 0;
        public boolean hasOffset;
        public int offset = 0;
        public boolean hasLimit;
        public int limit = 0;
        /**
         * Negative until a size is computed; enclosing messages that size this one go through
         * MessageWriter.computeMessageSize, which is given this instance.
         */
        public int cachedSize = -1;

        public MetricsMessage() {
        }

        public boolean hasEnabled() {
            return this.hasEnabled;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        public MetricsMessage setEnabled(boolean value) {
            this.hasEnabled = true;
            this.enabled = value;
            return this;
        }

        public boolean hasCount() {
            return this.hasCount;
        }

        public int getCount() {
            return this.count;
        }

        public MetricsMessage setCount(int value) {
            this.hasCount = true;
            this.count = value;
            return this;
        }

        public boolean hasOffset() {
            return this.hasOffset;
        }

        public int getOffset() {
            return this.offset;
        }

        public MetricsMessage setOffset(int value) {
            this.hasOffset = true;
            this.offset = value;
            return this;
        }

        public boolean hasLimit() {
            return this.hasLimit;
        }

        public int getLimit() {
            return this.limit;
        }

        public MetricsMessage setLimit(int value) {
            this.hasLimit = true;
            this.limit = value;
            return this;
        }

        /**
         * Sums sizes of the present fields at numbers 1, 3, 4 and 5; for example an instance with
         * only count set yields just the int32 size for field 3.
         */
        @Override
        public int getSerializedSize() {
            int size = 0;
            if (this.hasEnabled()) {
                // The bool is sized as field 1 and written with writeBool in writeTo, matching tag
                // 8 in mergeFrom.
                size += MessageWriter.computeBoolSize(1, this.isEnabled());
            }

            if (this.hasCount()) {
                size += MessageWriter.computeInt32Size(3, this.getCount());
            }

            if (this.hasOffset()) {
                size += MessageWriter.computeInt32Size(4, this.getOffset());
            }

            if (this.hasLimit()) {
                size += MessageWriter.computeInt32Size(5, this.getLimit());
            }

            this.cachedSize = size;
            return size;
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                // force cache size generated
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Writes fields 1, 3, 4 and 5 in that order, each only when its flag is set, mirroring
         * getSerializedSize.
         */
        @Override
        public void writeTo(MessageWriter out) throws IOException {
            if (this.hasEnabled()) {
                out.writeBool(1, this.isEnabled());
            }

            if (this.hasCount()) {
                out.writeInt32(3, this.getCount());
            }

            if (this.hasOffset()) {
                out.writeInt32(4, this.getOffset());
            }

            if (this.hasLimit()) {
                out.writeInt32(5, this.getLimit());
            }
        }

        /**
         * Same merge loop as the other classes: known tags call setters, tag 0 returns, other tags
         * go to parseUnknownField.
         */
        @Override
        public MetricsMessage mergeFrom(MessageReader in) {
            for (; ; ) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!this.parseUnknownField(in, tag)) {
                            return this; // done
                        }

                        break;
                    }
                    // parsed tag = (field_num << 3) | wire_type
                    case 8: {
                        // Tag 8 is 1 << 3 | 0, the varint bool.
                        setEnabled(in.readBool());
                        break;
                    }
                    case 24: {
                        // Tag 24 is 3 << 3 | 0 = 24, since this class uses no field 2.
                        setCount(in.readInt32());
                        break;
                    }
                    case 32: {
                        // Tag 32 is 4 << 3 | 0, the offset field.
                        setOffset(in.readInt32());
                        break;
                    }
                    case 40: {
                        // Tag 40 is 5 << 3 | 0, the limit field.
                        setLimit(in.readInt32());
                        break;
                    }
                }
            }
        }

        // Conveniences
        public static MetricsMessage fromBytes(byte[] in) {
            // Parses bytes into a fresh instance through mergeFromBytes from MessageBase and casts
            // the result back to this class; any exception thrown by mergeFromBytes reaches the
            // caller unchanged.
            return (MetricsMessage) new MetricsMessage().mergeFromBytes(in);
        }
    }

    /**
     * Wraps a byte payload as field 1 and a MetricsMessage as field 2; the nested message is
     * encoded as a length-delimited field.
     */
    public static final class Envelope extends MessageBase {
        public boolean hasType;
        /**
         * Starts as Payload.EMPTY, so getType never returns null on a fresh instance even though
         * hasType is false.
         */
        public Payload type = Payload.EMPTY;
        public boolean hasNested;
        /**
         * Stays null until setNested or mergeFrom fills it, so getNested returns null whenever
         * hasNested is false on a fresh instance.
         */
        public MetricsMessage nested = null;
        public int cachedSize = -1;

        public Envelope() {
        }

        public boolean hasType() {
            return this.hasType;
        }

        public Payload getType() {
            return this.type;
        }

        public Envelope setType(Payload value) {
            this.hasType = true;
            this.type = value;
            return this;
        }

        public boolean hasNested() {
            return this.hasNested;
        }

        public MetricsMessage getNested() {
            return this.nested;
        }

        /**
         * Rejecting null keeps the rule that hasNested true implies a non-null nested message,
         * which getSerializedSize and writeTo rely on when they pass getNested to MessageWriter.
         */
        public Envelope setNested(MetricsMessage value) {
            if (value == null)
                throw new NullPointerException();
            this.hasNested = true;
            this.nested = value;
            return this;
        }

        /**
         * Adds the bytes size of field 1 and the message size of field 2 when present; the nested
         * size comes from MessageWriter.computeMessageSize given the MetricsMessage instance.
         */
        @Override
        public int getSerializedSize() {
            int size = 0;
            if (this.hasType()) {
                size += MessageWriter.computeBytesSize(1, this.getType());
            }

            if (this.hasNested()) {
                size += MessageWriter.computeMessageSize(2, this.getNested());
            }

            this.cachedSize = size;
            return size;
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                // force cache size generated
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Writes the payload bytes before the nested message, matching ascending field number and
         * the sizing order.
         */
        @Override
        public void writeTo(MessageWriter out) throws IOException {
            if (this.hasType()) {
                out.writeBytes(1, this.getType());
            }

            if (this.hasNested()) {
                out.writeMessage(2, this.getNested());
            }
        }

        @Override
        public Envelope mergeFrom(MessageReader in) {
            for (; ; ) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!this.parseUnknownField(in, tag)) {
                            return this; // done
                        }

                        break;
                    }
                    // parsed tag = (field_num << 3) | wire_type
                    // for type
                    case 10: {
                        // Tag 10 is 1 << 3 | 2, field 1 as length-delimited bytes.
                        setType(in.readBytes());
                        break;
                    }
                    case 18: {
                        // Tag 18 is 2 << 3 | 2; a new MetricsMessage is filled by readMessage and
                        // then stored, so a second field 2 in the input replaces the first instead
                        // of merging into it.
                        final MetricsMessage nested = new MetricsMessage();
                        in.readMessage(nested);
                        setNested(nested);
                        break;
                    }
                }
            }
        }

        // Conveniences
        public static Envelope fromBytes(byte[] in) {
            // Builds a new Envelope from raw bytes via mergeFromBytes and casts the returned
            // message back to Envelope.
            return (Envelope) new Envelope().mergeFromBytes(in);
        }
    }

    /**
     * Client event report with thirteen fields mixing uint32, int32, strings, byte payloads and a
     * nested MetricsMessage at field 9; unlike several siblings it has no fromBytes helper, so
     * callers parse it through the inherited merge methods.
     */
    public static final class ClientReport extends MessageBase {
        public boolean hasReportVersion;
        public int reportVersion = 0;
        public boolean hasAppId;
        public String appId = "";
        public boolean hasPackageName;
        public String packageName = "";
        public boolean hasSdkVersion;
        public String sdkVersion = "";
        public boolean hasEventType;
        public int eventType = 0;
        public boolean hasEventName;
        public String eventName = "";
        public boolean hasDescription;
        public String description = "";
        public boolean hasTag;
        public String tag = "";
        public boolean hasMetrics;
        /**
         * Null until setMetrics or mergeFrom stores one; setMetrics refuses null, so hasMetrics
         * true always comes with a non-null value.
         */
        public MetricsMessage metrics = null;
        public boolean hasSampleRate;
        public int sampleRate = 0;
        public boolean hasChannel;
        /**
         * Both payload fields default to Payload.EMPTY, so getChannel and getNetwork return a
         * non-null default on a fresh instance.
         */
        public Payload channel = Payload.EMPTY;
        public boolean hasNetwork;
        public Payload network = Payload.EMPTY;
        public boolean hasPriority;
        public int priority = 0;
        public int cachedSize = -1;

        public ClientReport() {
        }

        public boolean hasReportVersion() {
            return this.hasReportVersion;
        }

        public int getReportVersion() {
            return this.reportVersion;
        }

        /**
         * reportVersion is encoded as uint32, while the other int fields here use int32;
         * getSerializedSize, writeTo and mergeFrom all use the unsigned form for it.
         */
        public ClientReport setReportVersion(int value) {
            this.hasReportVersion = true;
            this.reportVersion = value;
            return this;
        }

        public boolean hasAppId() {
            return this.hasAppId;
        }

        public String getAppId() {
            return this.appId;
        }

        public ClientReport setAppId(String value) {
            this.hasAppId = true;
            this.appId = value;
            return this;
        }

        public boolean hasPackageName() {
            return this.hasPackageName;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public ClientReport setPackageName(String value) {
            this.hasPackageName = true;
            this.packageName = value;
            return this;
        }

        public boolean hasSdkVersion() {
            return this.hasSdkVersion;
        }

        public String getSdkVersion() {
            return this.sdkVersion;
        }

        public ClientReport setSdkVersion(String value) {
            this.hasSdkVersion = true;
            this.sdkVersion = value;
            return this;
        }

        public boolean hasEventType() {
            return this.hasEventType;
        }

        public int getEventType() {
            return this.eventType;
        }

        public ClientReport setEventType(int value) {
            this.hasEventType = true;
            this.eventType = value;
            return this;
        }

        public boolean hasEventName() {
            return this.hasEventName;
        }

        public String getEventName() {
            return this.eventName;
        }

        public ClientReport setEventName(String value) {
            this.hasEventName = true;
            this.eventName = value;
            return this;
        }

        public boolean hasDescription() {
            return this.hasDescription;
        }

        public String getDescription() {
            return this.description;
        }

        public ClientReport setDescription(String value) {
            this.hasDescription = true;
            this.description = value;
            return this;
        }

        public boolean hasTag() {
            return this.hasTag;
        }

        public String getTag() {
            return this.tag;
        }

        public ClientReport setTag(String value) {
            this.hasTag = true;
            this.tag = value;
            return this;
        }

        public boolean hasMetrics() {
            return this.hasMetrics;
        }

        public MetricsMessage getMetrics() {
            return this.metrics;
        }

        /**
         * Throws NullPointerException on null before changing any state, so a failed call leaves
         * hasMetrics and metrics as they were.
         */
        public ClientReport setMetrics(MetricsMessage value) {
            if (value == null)
                throw new NullPointerException();

            this.hasMetrics = true;
            this.metrics = value;
            return this;
        }

        public boolean hasSampleRate() {
            return this.hasSampleRate;
        }

        public int getSampleRate() {
            return this.sampleRate;
        }

        public ClientReport setSampleRate(int value) {
            this.hasSampleRate = true;
            this.sampleRate = value;
            return this;
        }

        public boolean hasChannel() {
            return this.hasChannel;
        }

        public Payload getChannel() {
            return this.channel;
        }

        public ClientReport setChannel(Payload value) {
            this.hasChannel = true;
            this.channel = value;
            return this;
        }

        public boolean hasNetwork() {
            return this.hasNetwork;
        }

        public Payload getNetwork() {
            return this.network;
        }

        public ClientReport setNetwork(Payload value) {
            this.hasNetwork = true;
            this.network = value;
            return this;
        }

        public boolean hasPriority() {
            return this.hasPriority;
        }

        public int getPriority() {
            return this.priority;
        }

        public ClientReport setPriority(int value) {
            this.hasPriority = true;
            this.priority = value;
            return this;
        }

        /**
         * Sums sizes for the present fields 1 to 13 in order; for example a report with only appId
         * and priority set yields the string size for field 2 plus the int32 size for field 13.
         */
        @Override
        public int getSerializedSize() {
            int size = 0;
            if (this.hasReportVersion()) {
                size += MessageWriter.computeUInt32Size(1, this.getReportVersion());
            }

            if (this.hasAppId()) {
                size += MessageWriter.computeStringSize(2, this.getAppId());
            }

            if (this.hasPackageName()) {
                size += MessageWriter.computeStringSize(3, this.getPackageName());
            }

            if (this.hasSdkVersion()) {
                size += MessageWriter.computeStringSize(4, this.getSdkVersion());
            }

            if (this.hasEventType()) {
                size += MessageWriter.computeInt32Size(5, this.getEventType());
            }

            if (this.hasEventName()) {
                size += MessageWriter.computeStringSize(6, this.getEventName());
            }

            if (this.hasDescription()) {
                size += MessageWriter.computeStringSize(7, this.getDescription());
            }

            if (this.hasTag()) {
                size += MessageWriter.computeStringSize(8, this.getTag());
            }

            if (this.hasMetrics()) {
                // Field 9 is sized as a nested message; its own fields contribute through
                // computeMessageSize rather than through anything cached here.
                size += MessageWriter.computeMessageSize(9, this.getMetrics());
            }

            if (this.hasSampleRate()) {
                size += MessageWriter.computeInt32Size(10, this.getSampleRate());
            }

            if (this.hasChannel()) {
                size += MessageWriter.computeBytesSize(11, this.getChannel());
            }

            if (this.hasNetwork()) {
                size += MessageWriter.computeBytesSize(12, this.getNetwork());
            }

            if (this.hasPriority()) {
                size += MessageWriter.computeInt32Size(13, this.getPriority());
            }

            this.cachedSize = size;
            return size;
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                // force cache size generated
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Emits fields 1 to 13 in ascending order with the same presence checks as
         * getSerializedSize, so the byte count written matches the computed size when no setter
         * runs in between.
         */
        @Override
        public void writeTo(MessageWriter out) throws IOException {
            if (this.hasReportVersion()) {
                out.writeUInt32(1, this.getReportVersion());
            }

            if (this.hasAppId()) {
                out.writeString(2, this.getAppId());
            }

            if (this.hasPackageName()) {
                out.writeString(3, this.getPackageName());
            }

            if (this.hasSdkVersion()) {
                out.writeString(4, this.getSdkVersion());
            }

            if (this.hasEventType()) {
                out.writeInt32(5, this.getEventType());
            }

            if (this.hasEventName()) {
                out.writeString(6, this.getEventName());
            }

            if (this.hasDescription()) {
                out.writeString(7, this.getDescription());
            }

            if (this.hasTag()) {
                out.writeString(8, this.getTag());
            }

            if (this.hasMetrics()) {
                out.writeMessage(9, this.getMetrics());
            }

            if (this.hasSampleRate()) {
                out.writeInt32(10, this.getSampleRate());
            }

            if (this.hasChannel()) {
                out.writeBytes(11, this.getChannel());
            }

            if (this.hasNetwork()) {
                out.writeBytes(12, this.getNetwork());
            }

            if (this.hasPriority()) {
                out.writeInt32(13, this.getPriority());
            }
        }

        @Override
        public ClientReport mergeFrom(MessageReader in) {
            for (; ; ) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!this.parseUnknownField(in, tag)) {
                            return this; // done
                        }

                        break;
                    }
                    // parsed tag = (field_num << 3) | wire_type
                    // for reportVersion
                    case 8: {
                        // Tag 8 is 1 << 3 | 0; the value is read as uint32 to match writeUInt32.
                        setReportVersion(in.readUInt32());
                        break;
                    }
                    case 18: {
                        // Tag 18 is 2 << 3 | 2, the app id string.
                        setAppId(in.readString());
                        break;
                    }
                    case 26: {
                        setPackageName(in.readString());
                        break;
                    }
                    case 34: {
                        setSdkVersion(in.readString());
                        break;
                    }
                    case 40: {
                        // Tag 40 is 5 << 3 | 0, the int32 event type.
                        setEventType(in.readInt32());
                        break;
                    }
                    case 50: {
                        setEventName(in.readString());
                        break;
                    }
                    case 58: {
                        setDescription(in.readString());
                        break;
                    }
                    case 66: {
                        // Tag 66 is 8 << 3 | 2 = 64 + 2, the tag string.
                        setTag(in.readString());
                        break;
                    }
                    case 74: {
                        // Tag 74 is 9 << 3 | 2; a fresh MetricsMessage is read and stored,
                        // replacing any earlier one rather than merging with it.
                        final MetricsMessage metrics = new MetricsMessage();
                        in.readMessage(metrics);
                        setMetrics(metrics);
                        break;
                    }
                    case 80: {
                        // Tag 80 is 10 << 3 | 0, the int32 sample rate.
                        setSampleRate(in.readInt32());
                        break;
                    }
                    case 90: {
                        // Tag 90 is 11 << 3 | 2, the channel bytes.
                        setChannel(in.readBytes());
                        break;
                    }
                    case 98: {
                        // Tag 98 is 12 << 3 | 2 = 96 + 2, the network bytes.
                        setNetwork(in.readBytes());
                        break;
                    }
                    case 104: {
                        // Tag 104 is 13 << 3 | 0, the int32 priority.
                        setPriority(in.readInt32());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Pairs a name and description string with an optional nested MetricsMessage at field 3.
     */
    public static final class ExtraPayload extends MessageBase {
        public boolean hasName;
        public String name = "";
        public boolean hasDescription;
        public String description = "";
        public boolean hasDetail;
        public MetricsMessage detail = null;
        public int cachedSize = -1;

        public ExtraPayload() {
        }

        public boolean hasName() {
            return this.hasName;
        }

        public String getName() {
            return this.name;
        }

        public ExtraPayload setName(String value) {
            this.hasName = true;
            this.name = value;
            return this;
        }

        public boolean hasDescription() {
            return this.hasDescription;
        }

        public String getDescription() {
            return this.description;
        }

        public ExtraPayload setDescription(String value) {
            this.hasDescription = true;
            this.description = value;
            return this;
        }

        public boolean hasDetail() {
            return this.hasDetail;
        }

        public MetricsMessage getDetail() {
            return this.detail;
        }

        /**
         * Null is refused so that a present detail is always non-null when sized or written.
         */
        public ExtraPayload setDetail(MetricsMessage value) {
            if (value == null)
                throw new NullPointerException();

            this.hasDetail = true;
            this.detail = value;
            return this;
        }

        /**
         * Adds the two string sizes and the nested message size for whichever of fields 1 to 3 are
         * present.
         */
        @Override
        public int getSerializedSize() {
            int size = 0;
            if (this.hasName()) {
                size += MessageWriter.computeStringSize(1, this.getName());
            }

            if (this.hasDescription()) {
                size += MessageWriter.computeStringSize(2, this.getDescription());
            }

            if (this.hasDetail()) {
                size += MessageWriter.computeMessageSize(3, this.getDetail());
            }

            this.cachedSize = size;
            return size;
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                // force cache size generated
                this.getSerializedSize();
            }


            return this.cachedSize;
        }

        /**
         * Writes name, description and detail in field order under the same conditions used for
         * sizing.
         */
        @Override
        public void writeTo(MessageWriter out) throws IOException {
            if (this.hasName()) {
                out.writeString(1, this.getName());
            }

            if (this.hasDescription()) {
                out.writeString(2, this.getDescription());
            }

            if (this.hasDetail()) {
                out.writeMessage(3, this.getDetail());
            }
        }

        @Override
        public ExtraPayload mergeFrom(MessageReader in) {
            for (; ; ) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!this.parseUnknownField(in, tag)) {
                            return this; // done
                        }

                        break;
                    }
                    // parsed tag = (field_num << 3) | wire_type
                    case 10: {
                        // Tag 10 is 1 << 3 | 2, the name string.
                        setName(in.readString());
                        break;
                    }
                    case 18: {
                        // Tag 18 is 2 << 3 | 2, the description string.
                        setDescription(in.readString());
                        break;
                    }
                    case 26: {
                        // Tag 26 is 3 << 3 | 2; each occurrence builds a new MetricsMessage, so
                        // the last detail in the input wins.
                        final MetricsMessage value = new MetricsMessage();
                        in.readMessage(value);
                        setDetail(value);
                        break;
                    }
                }
            }
        }

        // Conveniences
        public static ExtraPayload fromBytes(byte[] in) {
            // Parses raw bytes into a new ExtraPayload through mergeFromBytes and casts the
            // result.
            return (ExtraPayload) new ExtraPayload().mergeFromBytes(in);
        }
    }

    /**
     * Device description made only of six string fields numbered 1 to 6, all length-delimited; it
     * has no fromBytes helper of its own.
     */
    public static final class DeviceInfo extends MessageBase {
        public boolean hasModel;
        public String model = "";
        public boolean hasManufacturer;
        public String manufacturer = "";
        public boolean hasOsVersion;
        public String osVersion = "";
        public boolean hasAppVersion;
        public String appVersion = "";
        public boolean hasDeviceId;
        public String deviceId = "";
        public boolean hasRegion;
        public String region = "";
        public int cachedSize = -1;

        public DeviceInfo() {
        }

        public boolean hasModel() {
            return this.hasModel;
        }

        public String getModel() {
            return this.model;
        }

        public DeviceInfo setModel(String value) {
            this.hasModel = true;
            this.model = value;
            return this;
        }

        public boolean hasManufacturer() {
            return this.hasManufacturer;
        }

        public String getManufacturer() {
            return this.manufacturer;
        }

        public DeviceInfo setManufacturer(String value) {
            this.hasManufacturer = true;
            this.manufacturer = value;
            return this;
        }

        public boolean hasOsVersion() {
            return this.hasOsVersion;
        }

        public String getOsVersion() {
            return this.osVersion;
        }

        public DeviceInfo setOsVersion(String value) {
            this.hasOsVersion = true;
            this.osVersion = value;
            return this;
        }

        public boolean hasAppVersion() {
            return this.hasAppVersion;
        }

        public String getAppVersion() {
            return this.appVersion;
        }

        public DeviceInfo setAppVersion(String value) {
            this.hasAppVersion = true;
            this.appVersion = value;
            return this;
        }

        public boolean hasDeviceId() {
            return this.hasDeviceId;
        }

        public String getDeviceId() {
            return this.deviceId;
        }

        public DeviceInfo setDeviceId(String value) {
            this.hasDeviceId = true;
            this.deviceId = value;
            return this;
        }

        public boolean hasRegion() {
            return this.hasRegion;
        }

        public String getRegion() {
            return this.region;
        }

        public DeviceInfo setRegion(String value) {
            this.hasRegion = true;
            this.region = value;
            return this;
        }

        /**
         * Each present string adds its field size; an instance with nothing set has size 0 and
         * writeTo writes nothing.
         */
        @Override
        public int getSerializedSize() {
            int size = 0;
            if (this.hasModel()) {
                size += MessageWriter.computeStringSize(1, this.getModel());
            }

            if (this.hasManufacturer()) {
                size += MessageWriter.computeStringSize(2, this.getManufacturer());
            }

            if (this.hasOsVersion()) {
                size += MessageWriter.computeStringSize(3, this.getOsVersion());
            }

            if (this.hasAppVersion()) {
                size += MessageWriter.computeStringSize(4, this.getAppVersion());
            }

            if (this.hasDeviceId()) {
                size += MessageWriter.computeStringSize(5, this.getDeviceId());
            }

            if (this.hasRegion()) {
                size += MessageWriter.computeStringSize(6, this.getRegion());
            }

            this.cachedSize = size;
            return size;
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                // force cache size generated
                this.getSerializedSize();
            }
            return this.cachedSize;
        }

        /**
         * Writes model through region in field order 1 to 6, matching the sizing order.
         */
        @Override
        public void writeTo(MessageWriter out) throws IOException {
            if (this.hasModel()) {
                out.writeString(1, this.getModel());
            }

            if (this.hasManufacturer()) {
                out.writeString(2, this.getManufacturer());
            }

            if (this.hasOsVersion()) {
                out.writeString(3, this.getOsVersion());
            }

            if (this.hasAppVersion()) {
                out.writeString(4, this.getAppVersion());
            }

            if (this.hasDeviceId()) {
                out.writeString(5, this.getDeviceId());
            }

            if (this.hasRegion()) {
                out.writeString(6, this.getRegion());
            }
        }

        @Override
        public DeviceInfo mergeFrom(MessageReader in) {
            for (; ; ) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!this.parseUnknownField(in, tag)) {
                            return this; // done
                        }
                        break;
                    }
                    // parsed tag = (field_num << 3) | wire_type
                    // for model
                    case 10: {
                        // Tag 10 is 1 << 3 | 2; each string tag after it rises by 8, ending at 50
                        // for field 6.
                        setModel(in.readString());
                        break;
                    }
                    case 18: {
                        setManufacturer(in.readString());
                        break;
                    }
                    case 26: {
                        setOsVersion(in.readString());
                        break;
                    }
                    case 34: {
                        setAppVersion(in.readString());
                        break;
                    }
                    case 42: {
                        setDeviceId(in.readString());
                        break;
                    }
                    case 50: {
                        // Tag 50 is 6 << 3 | 2, the region string and the last known field.
                        setRegion(in.readString());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Status record of an int32 code at field 1 and a string message at field 2.
     */
    public static final class StatusMessage extends MessageBase {
        public boolean hasCode;
        public int code = 0;
        public boolean hasMessage;
        public String message = "";
        public int cachedSize = -1;

        public StatusMessage() {
        }

        public boolean hasCode() {
            return this.hasCode;
        }

        public int getCode() {
            return this.code;
        }

        public StatusMessage setCode(int value) {
            this.hasCode = true;
            this.code = value;
            return this;
        }

        public boolean hasMessage() {
            return this.hasMessage;
        }

        public String getMessage() {
            return this.message;
        }

        public StatusMessage setMessage(String value) {
            this.hasMessage = true;
            this.message = value;
            return this;
        }

        // Conveniences
        public static StatusMessage fromBytes(byte[] in) {
            // Builds a new StatusMessage from bytes through mergeFromBytes and casts the returned
            // message.
            return (StatusMessage) new StatusMessage().mergeFromBytes(in);
        }

        /**
         * Sums the int32 size of the code and the string size of the message when each is present.
         */
        @Override
        public int getSerializedSize() {
            int size = 0;
            if (this.hasCode()) {
                size += MessageWriter.computeInt32Size(1, this.getCode());
            }

            if (this.hasMessage()) {
                size += MessageWriter.computeStringSize(2, this.getMessage());
            }

            this.cachedSize = size;
            return size;
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                // force cache size generated
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Writes code before message, the same order as field numbers and sizing.
         */
        @Override
        public void writeTo(MessageWriter out) throws IOException {
            if (this.hasCode()) {
                out.writeInt32(1, this.getCode());
            }

            if (this.hasMessage()) {
                out.writeString(2, this.getMessage());
            }
        }

        @Override
        public StatusMessage mergeFrom(MessageReader in) {
            for (; ; ) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!this.parseUnknownField(in, tag)) {
                            return this; // done
                        }
                        break;
                    }
                    // parsed tag = (field_num << 3) | wire_type
                    // for code
                    case 8: {
                        // Tag 8 is 1 << 3 | 0, the int32 code.
                        setCode(in.readInt32());
                        break;
                    }
                    case 18: {
                        // Tag 18 is 2 << 3 | 2, the message string.
                        setMessage(in.readString());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Record of a bool at field 1 and three strings at fields 2 to 4.
     */
    public static final class TokenMessage extends MessageBase {
        public boolean hasEnabled;
        public boolean enabled = false;
        public boolean hasTitle;
        public String title = "";
        public boolean hasBody;
        public String body = "";
        public boolean hasFooter;
        public String footer = "";
        public int cachedSize = -1;

        public TokenMessage() {
        }

        public boolean hasEnabled() {
            return this.hasEnabled;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        public TokenMessage setEnabled(boolean value) {
            this.hasEnabled = true;
            this.enabled = value;
            return this;
        }

        public boolean hasTitle() {
            return this.hasTitle;
        }

        public String getTitle() {
            return this.title;
        }

        public TokenMessage setTitle(String value) {
            this.hasTitle = true;
            this.title = value;
            return this;
        }

        public boolean hasBody() {
            return this.hasBody;
        }

        public String getBody() {
            return this.body;
        }

        public TokenMessage setBody(String value) {
            this.hasBody = true;
            this.body = value;
            return this;
        }

        public boolean hasFooter() {
            return this.hasFooter;
        }

        public String getFooter() {
            return this.footer;
        }

        public TokenMessage setFooter(String value) {
            this.hasFooter = true;
            this.footer = value;
            return this;
        }

        /**
         * Adds the bool size for field 1 and string sizes for fields 2 to 4 when present.
         */
        @Override
        public int getSerializedSize() {
            int size = 0;
            if (this.hasEnabled()) {
                size += MessageWriter.computeBoolSize(1, this.isEnabled());
            }

            if (this.hasTitle()) {
                size += MessageWriter.computeStringSize(2, this.getTitle());
            }

            if (this.hasBody()) {
                size += MessageWriter.computeStringSize(3, this.getBody());
            }

            if (this.hasFooter()) {
                size += MessageWriter.computeStringSize(4, this.getFooter());
            }

            this.cachedSize = size;
            return size;
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                // force cache size generated
                this.getSerializedSize();
            }
            return this.cachedSize;
        }

        /**
         * Writes the bool first and then the three strings in field order, as sized.
         */
        @Override
        public void writeTo(MessageWriter out) throws IOException {
            if (this.hasEnabled()) {
                out.writeBool(1, this.isEnabled());
            }

            if (this.hasTitle()) {
                out.writeString(2, this.getTitle());
            }

            if (this.hasBody()) {
                out.writeString(3, this.getBody());
            }

            if (this.hasFooter()) {
                out.writeString(4, this.getFooter());
            }
        }

        @Override
        public TokenMessage mergeFrom(MessageReader in) {
            for (; ; ) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!this.parseUnknownField(in, tag)) {
                            return this; // done
                        }
                        break;
                    }
                    // parsed tag = (field_num << 3) | wire_type
                    // for enabled
                    case 8: {
                        // Tag 8 is 1 << 3 | 0, the bool read as a varint.
                        setEnabled(in.readBool());
                        break;
                    }
                    case 18: {
                        // Tag 18 is 2 << 3 | 2; the title, body and footer tags follow at 26 and
                        // 34.
                        setTitle(in.readString());
                        break;
                    }
                    case 26: {
                        setBody(in.readString());
                        break;
                    }
                    case 34: {
                        setFooter(in.readString());
                        break;
                    }
                }
            }
        }

        // Conveniences
        public static TokenMessage fromBytes(byte[] in) {
            // Parses bytes into a fresh TokenMessage through mergeFromBytes and casts the result.
            return (TokenMessage) new TokenMessage().mergeFromBytes(in);
        }
    }

    /**
     * Holds three strings at fields 1 to 3, each optional and length-delimited.
     */
    public static final class ChannelInfo extends MessageBase {
        public boolean hasPrimary;
        public String primary = "";
        public boolean hasSecondary;
        public String secondary = "";
        public boolean hasTertiary;
        public String tertiary = "";
        public int cachedSize = -1;

        public ChannelInfo() {
        }

        public boolean hasPrimary() {
            return this.hasPrimary;
        }

        public String getPrimary() {
            return this.primary;
        }

        public ChannelInfo setPrimary(String value) {
            this.hasPrimary = true;
            this.primary = value;
            return this;
        }

        public boolean hasSecondary() {
            return this.hasSecondary;
        }

        public String getSecondary() {
            return this.secondary;
        }

        public ChannelInfo setSecondary(String value) {
            this.hasSecondary = true;
            this.secondary = value;
            return this;
        }

        public boolean hasTertiary() {
            return this.hasTertiary;
        }

        public String getTertiary() {
            return this.tertiary;
        }

        public ChannelInfo setTertiary(String value) {
            this.hasTertiary = true;
            this.tertiary = value;
            return this;
        }

        /**
         * Sums the string sizes of whichever of the three fields are present.
         */
        @Override
        public int getSerializedSize() {
            int size = 0;
            if (this.hasPrimary()) {
                size += MessageWriter.computeStringSize(1, this.getPrimary());
            }

            if (this.hasSecondary()) {
                size += MessageWriter.computeStringSize(2, this.getSecondary());
            }

            if (this.hasTertiary()) {
                size += MessageWriter.computeStringSize(3, this.getTertiary());
            }

            this.cachedSize = size;
            return size;
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                // force cache size generated
                this.getSerializedSize();
            }
            return this.cachedSize;
        }

        /**
         * Writes primary, secondary and tertiary in field order under the same presence checks as
         * sizing.
         */
        @Override
        public void writeTo(MessageWriter out) throws IOException {
            if (this.hasPrimary()) {
                out.writeString(1, this.getPrimary());
            }

            if (this.hasSecondary()) {
                out.writeString(2, this.getSecondary());
            }

            if (this.hasTertiary()) {
                out.writeString(3, this.getTertiary());
            }
        }

        @Override
        public ChannelInfo mergeFrom(MessageReader in) {
            for (; ; ) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!this.parseUnknownField(in, tag)) {
                            return this; // done
                        }
                        break;
                    }
                    // parsed tag = (field_num << 3) | wire_type
                    case 10: {
                        // Tag 10 is 1 << 3 | 2, the first string field.
                        setPrimary(in.readString());
                        break;
                    }
                    case 18: {
                        setSecondary(in.readString());
                        break;
                    }
                    case 26: {
                        // Tag 26 is 3 << 3 | 2, the third string field.
                        setTertiary(in.readString());
                        break;
                    }
                }
            }
        }

        // Conveniences
        public static ChannelInfo fromBytes(byte[] in) {
            // Parses bytes into a new ChannelInfo through mergeFromBytes and casts the returned
            // message.
            return (ChannelInfo) new ChannelInfo().mergeFromBytes(in);
        }
    }

    /**
     * Record with two strings, two 64-bit times, a bool and an int32 priority at fields 1 to 6.
     */
    public static final class PushMessage extends MessageBase {
        public boolean hasId;
        public String id = "";
        public boolean hasLabel;
        public String label = "";
        public boolean hasCreatedTime;
        /**
         * Both time fields here use signed int64 encoding, unlike the uint64 times in
         * StatsMessage; the wire tag is the same varint type either way, so reader and writer must
         * agree on the signed form.
         */
        public long createdTime = 0L;
        public boolean hasExpireTime;
        public long expireTime = 0L;
        /**
         * The flag name differs from the hasEnabled() method that reads it; setEnabled is the only
         * code shown that sets it to true.
         */
        public boolean hasEnabledFlag;
        public boolean enabled = false;
        public boolean hasPriority;
        public int priority = 0;
        public int cachedSize = -1;

        public PushMessage() {
        }

        public boolean hasId() {
            return this.hasId;
        }

        public String getId() {
            return this.id;
        }

        public PushMessage setId(String value) {
            this.hasId = true;
            this.id = value;
            return this;
        }

        public boolean hasLabel() {
            return this.hasLabel;
        }

        public String getLabel() {
            return this.label;
        }

        public PushMessage setLabel(String value) {
            this.hasLabel = true;
            this.label = value;
            return this;
        }

        public boolean hasCreatedTime() {
            return this.hasCreatedTime;
        }

        public long getCreatedTime() {
            return this.createdTime;
        }

        public PushMessage setCreatedTime(long value) {
            this.hasCreatedTime = true;
            this.createdTime = value;
            return this;
        }

        public boolean hasExpireTime() {
            return this.hasExpireTime;
        }

        public long getExpireTime() {
            return this.expireTime;
        }

        public PushMessage setExpireTime(long value) {
            this.hasExpireTime = true;
            this.expireTime = value;
            return this;
        }

        public boolean hasEnabled() {
            return this.hasEnabledFlag;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        public PushMessage setEnabled(boolean value) {
            this.hasEnabledFlag = true;
            this.enabled = value;
            return this;
        }

        public boolean hasPriority() {
            return this.hasPriority;
        }

        public int getPriority() {
            return this.priority;
        }

        public PushMessage setPriority(int value) {
            this.hasPriority = true;
            this.priority = value;
            return this;
        }

        // Conveniences
        public static PushMessage fromBytes(byte[] in) {
            // Builds a new PushMessage from bytes through mergeFromBytes and casts the result.
            return (PushMessage) new PushMessage().mergeFromBytes(in);
        }

        /**
         * Adds sizes for present fields 1 to 6; the two times are sized with int64 and the flag
         * with the bool size.
         */
        @Override
        public int getSerializedSize() {
            int size = 0;
            if (this.hasId()) {
                size += MessageWriter.computeStringSize(1, this.getId());
            }

            if (this.hasLabel()) {
                size += MessageWriter.computeStringSize(2, this.getLabel());
            }

            if (this.hasCreatedTime()) {
                size += MessageWriter.computeInt64Size(3, this.getCreatedTime());
            }

            if (this.hasExpireTime()) {
                size += MessageWriter.computeInt64Size(4, this.getExpireTime());
            }

            if (this.hasEnabled()) {
                size += MessageWriter.computeBoolSize(5, this.isEnabled());
            }

            if (this.hasPriority()) {
                size += MessageWriter.computeInt32Size(6, this.getPriority());
            }

            this.cachedSize = size;
            return size;
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                // force cache size generated
                this.getSerializedSize();
            }
            return this.cachedSize;
        }

        /**
         * Writes fields 1 to 6 in order with the same checks as sizing, using writeInt64 for both
         * times.
         */
        @Override
        public void writeTo(MessageWriter out) throws IOException {
            if (this.hasId()) {
                out.writeString(1, this.getId());
            }

            if (this.hasLabel()) {
                out.writeString(2, this.getLabel());
            }

            if (this.hasCreatedTime()) {
                out.writeInt64(3, this.getCreatedTime());
            }

            if (this.hasExpireTime()) {
                out.writeInt64(4, this.getExpireTime());
            }

            if (this.hasEnabled()) {
                out.writeBool(5, this.isEnabled());
            }

            if (this.hasPriority()) {
                out.writeInt32(6, this.getPriority());
            }
        }

        @Override
        public PushMessage mergeFrom(MessageReader in) {
            for (; ; ) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!this.parseUnknownField(in, tag)) {
                            return this; // done
                        }

                        break;
                    }
                    // parsed tag = (field_num << 3) | wire_type
                    // for id
                    case 10: {
                        // Tag 10 is 1 << 3 | 2, the id string.
                        setId(in.readString());
                        break;
                    }
                    case 18: {
                        setLabel(in.readString());
                        break;
                    }
                    case 24: {
                        // Tag 24 is 3 << 3 | 0, the created time read as int64 to match
                        // writeInt64.
                        setCreatedTime(in.readInt64());
                        break;
                    }
                    case 32: {
                        // Tag 32 is 4 << 3 | 0, the expire time.
                        setExpireTime(in.readInt64());
                        break;
                    }
                    case 40: {
                        // Tag 40 is 5 << 3 | 0, the bool flag; reading it sets hasEnabledFlag
                        // through setEnabled.
                        setEnabled(in.readBool());
                        break;
                    }
                    case 48: {
                        // Tag 48 is 6 << 3 | 0, the int32 priority.
                        setPriority(in.readInt32());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Carries a single byte payload at field 1, defaulting to Payload.EMPTY until set.
     */
    public static final class ActionMessage extends MessageBase {
        public boolean hasAction;
        public Payload action = Payload.EMPTY;
        public int cachedSize = -1;

        public ActionMessage() {
        }

        public boolean hasAction() {
            return this.hasAction;
        }

        public Payload getAction() {
            return this.action;
        }

        public ActionMessage setAction(Payload value) {
            this.hasAction = true;
            this.action = value;
            return this;
        }

        // Conveniences
        public static ActionMessage fromBytes(byte[] in) {
            // Parses bytes into a new ActionMessage through mergeFromBytes and casts the returned
            // message.
            return (ActionMessage) new ActionMessage().mergeFromBytes(in);
        }

        /**
         * The size is the bytes size of field 1 when present, otherwise 0.
         */
        @Override
        public int getSerializedSize() {
            int size = 0;
            if (this.hasAction()) {
                size += MessageWriter.computeBytesSize(1, this.getAction());
            }
            this.cachedSize = size;
            return size;
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                // force cache size generated
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        @Override
        public void writeTo(MessageWriter out) throws IOException {
            if (this.hasAction()) {
                out.writeBytes(1, this.getAction());
            }
        }

        @Override
        public ActionMessage mergeFrom(MessageReader in) {
            for (; ; ) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!this.parseUnknownField(in, tag)) {
                            return this; // done
                        }
                        break;
                    }
                    // parsed tag = (field_num << 3) | wire_type
                    // for action
                    case 10: {
                        // Tag 10 is 1 << 3 | 2, the only known field; every other nonzero tag goes
                        // to parseUnknownField.
                        setAction(in.readBytes());
                        break;
                    }
                }
            }
        }
    }
}
