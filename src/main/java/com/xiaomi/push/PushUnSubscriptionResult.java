/*
 * Holds the result of an unsubscription action as a Thrift-style struct with one required string
 * id and eight optional fields, one of them a nested PushTarget. Object fields count as present
 * when non-null, while the primitive errorCode keeps its presence in bit 0 of a BitSet. write and
 * read move the fields through a Protocol, with a stop marker closing the field list, and both
 * call validate, so a struct lacking id is neither written nor accepted after reading.
 * equalsStruct, compareToTyped and toString all treat an unset field as absent rather than using
 * its default.
 */
package com.xiaomi.push;

import java.io.Serializable;
import java.util.BitSet;

public class PushUnSubscriptionResult
        implements Struct, Serializable, Cloneable {

    /**
     * The struct name passed to writeStructBegin; toString uses the same text as its prefix.
     */
    public static final StructDesc STRUCT_DESC = new StructDesc("XmPushActionUnSubscriptionResult");

    /**
     * Each descriptor pairs a Thrift type code with a field id: 11 is string, 12 nested struct and
     * 10 a 64-bit integer, the same codes read checks before accepting a field. Id 5 has no field
     * here.
     */
    public static final TField DEBUG_FIELD_DESC = new TField("", (byte) 11, (short) 1);
    public static final TField TARGET_FIELD_DESC = new TField("", (byte) 12, (short) 2);
    public static final TField ID_FIELD_DESC = new TField("", (byte) 11, (short) 3);
    public static final TField APP_ID_FIELD_DESC = new TField("", (byte) 11, (short) 4);
    public static final TField ERROR_CODE_FIELD_DESC = new TField("", (byte) 10, (short) 6);
    public static final TField REASON_FIELD_DESC = new TField("", (byte) 11, (short) 7);
    public static final TField TOPIC_FIELD_DESC = new TField("", (byte) 11, (short) 8);
    public static final TField PACKAGE_NAME_FIELD_DESC = new TField("", (byte) 11, (short) 9);
    public static final TField CATEGORY_FIELD_DESC = new TField("", (byte) 11, (short) 10);
    /**
     * Object fields count as set when non-null; of the OPTIONAL and REQUIRED marks, only id is
     * enforced, by validate.
     */
    public String debug; //OPTIONAL
    public PushTarget target; //OPTIONAL
    public String id; //REQUIRED
    public String appId; //OPTIONAL
    public long errorCode; //OPTIONAL
    public String reason; //OPTIONAL
    public String topic; //OPTIONAL
    public String packageName; //OPTIONAL
    public String category; //OPTIONAL
    /**
     * Bit 0 marks errorCode as set, since a long cannot be null; setErrorCodeIsSet sets it, and so
     * does read when field 6 arrives.
     */
    private BitSet __isset_bit_vector = new BitSet(1);

    public boolean isSetDebug() {
        return this.debug != null;
    }

    public boolean isSetTarget() {
        return this.target != null;
    }

    public boolean isSetId() {
        return this.id != null;
    }

    public String getId() {
        return this.id;
    }

    public String getTopic() {
        return this.topic;
    }

    public String getCategory() {
        return this.category;
    }

    /**
     * Passing false clears presence without touching the stored value, so write, equalsStruct and
     * toString then ignore errorCode.
     */
    public void setErrorCodeIsSet(boolean value) {
        this.__isset_bit_vector.set(0, value);
    }

    @Override
    public void write(Protocol protocol)
            throws ProtocolException {
        // Validation runs before anything reaches the protocol, so a null id throws
        // MissingRequiredFieldException with no partial output.
        validate();

        protocol.writeStructBegin(STRUCT_DESC);
        // Each optional field is written only when present, with begin, value and end in that
        // order, so the reader sees a typed, numbered field.
        if (this.debug != null) {
            if (isSetDebug()) {
                protocol.writeFieldBegin(DEBUG_FIELD_DESC);
                protocol.writeString(this.debug);
                protocol.writeFieldEnd();
            }
        }
        if (this.target != null) {
            if (isSetTarget()) {
                protocol.writeFieldBegin(TARGET_FIELD_DESC);
                // The nested target writes its own struct through the same protocol between this
                // field's begin and end.
                this.target.write(protocol);
                protocol.writeFieldEnd();
            }
        }
        // id is written whenever it is non-null, and validate has already ensured that it is.
        if (this.id != null) {
            protocol.writeFieldBegin(ID_FIELD_DESC);
            protocol.writeString(this.id);
            protocol.writeFieldEnd();
        }
        if (this.appId != null) {
            if (isSetAppId()) {
                protocol.writeFieldBegin(APP_ID_FIELD_DESC);
                protocol.writeString(this.appId);
                protocol.writeFieldEnd();
            }
        }
        // errorCode goes out only when its bit is set, so a code of 0 that was marked set is still
        // written, while an unset code is left out whatever it holds.
        if (isSetErrorCode()) {
            protocol.writeFieldBegin(ERROR_CODE_FIELD_DESC);
            protocol.writeI64(this.errorCode);
            protocol.writeFieldEnd();
        }
        if (this.reason != null) {
            if (isSetReason()) {
                protocol.writeFieldBegin(REASON_FIELD_DESC);
                protocol.writeString(this.reason);
                protocol.writeFieldEnd();
            }
        }
        if (this.topic != null) {
            if (isSetTopic()) {
                protocol.writeFieldBegin(TOPIC_FIELD_DESC);
                protocol.writeString(this.topic);
                protocol.writeFieldEnd();
            }
        }
        if (this.packageName != null) {
            if (isSetPackageName()) {
                protocol.writeFieldBegin(PACKAGE_NAME_FIELD_DESC);
                protocol.writeString(this.packageName);
                protocol.writeFieldEnd();
            }
        }
        if (this.category != null) {
            if (isSetCategory()) {
                protocol.writeFieldBegin(CATEGORY_FIELD_DESC);
                protocol.writeString(this.category);
                protocol.writeFieldEnd();
            }
        }
        // The stop marker ends the field list; read leaves its loop on this type-0 field.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    /**
     * Fields are checked in id order; for each one, both sides must agree on presence and, if
     * present, on value, so a debug set on one side only fails at once. errorCode presence comes
     * from its bit, so two structs whose unset codes differ, say 7 and 0, are still equal.
     */
    public boolean equalsStruct(PushUnSubscriptionResult that) {
        if (that == null) {
            return false;
        }

        boolean this_present_debug = isSetDebug();
        boolean that_present_debug = that.isSetDebug();
        if (this_present_debug || that_present_debug) {
            if (!(this_present_debug && that_present_debug)) {
                return false;
            }
            if (!this.debug.equals(that.debug)) {
                return false;
            }
        }

        boolean this_present_target = isSetTarget();
        boolean that_present_target = that.isSetTarget();
        if (this_present_target || that_present_target) {
            if (!(this_present_target && that_present_target)) {
                return false;
            }
            if (!this.target.equalsStruct(that.target)) {
                return false;
            }
        }

        boolean this_present_id = isSetId();
        boolean that_present_id = that.isSetId();
        if (this_present_id || that_present_id) {
            if (!(this_present_id && that_present_id)) {
                return false;
            }
            if (!this.id.equals(that.id)) {
                return false;
            }
        }

        boolean this_present_appId = isSetAppId();
        boolean that_present_appId = that.isSetAppId();
        if (this_present_appId || that_present_appId) {
            if (!(this_present_appId && that_present_appId)) {
                return false;
            }
            if (!this.appId.equals(that.appId)) {
                return false;
            }
        }

        boolean this_present_errorCode = isSetErrorCode();
        boolean that_present_errorCode = that.isSetErrorCode();
        if (this_present_errorCode || that_present_errorCode) {
            if (!(this_present_errorCode && that_present_errorCode)) {
                return false;
            }
            // errorCode is a primitive, so it is compared with != and has no null case.
            if (this.errorCode != that.errorCode) {
                return false;
            }
        }

        boolean this_present_reason = isSetReason();
        boolean that_present_reason = that.isSetReason();
        if (this_present_reason || that_present_reason) {
            if (!(this_present_reason && that_present_reason)) {
                return false;
            }
            if (!this.reason.equals(that.reason)) {
                return false;
            }
        }

        boolean this_present_topic = isSetTopic();
        boolean that_present_topic = that.isSetTopic();
        if (this_present_topic || that_present_topic) {
            if (!(this_present_topic && that_present_topic)) {
                return false;
            }
            if (!this.topic.equals(that.topic)) {
                return false;
            }
        }

        boolean this_present_packageName = isSetPackageName();
        boolean that_present_packageName = that.isSetPackageName();
        if (this_present_packageName || that_present_packageName) {
            if (!(this_present_packageName && that_present_packageName)) {
                return false;
            }
            if (!this.packageName.equals(that.packageName)) {
                return false;
            }
        }

        boolean this_present_category = isSetCategory();
        boolean that_present_category = that.isSetCategory();
        if (this_present_category || that_present_category) {
            if (!(this_present_category && that_present_category)) {
                return false;
            }
            if (!this.category.equals(that.category)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Orders field by field in id order: presence is compared first, with unset sorting before set
     * because Boolean false orders before true, then the values if both are set. Objects of
     * different runtime classes are ordered by class name.
     */
    public int compareToTyped(PushUnSubscriptionResult arg0) {
        if (!getClass().equals(arg0.getClass())) {
            return getClass().getName().compareTo(arg0.getClass().getName());
        }
        int lastComparison = 0;

        // Example: if this has debug set and arg0 does not, the result is positive and no later
        // field is looked at.
        lastComparison = Boolean.valueOf(isSetDebug()).compareTo(Boolean.valueOf(arg0.isSetDebug()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDebug()) {
            lastComparison = ComparisonUtils.compareStrings(this.debug, arg0.debug);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTarget()).compareTo(Boolean.valueOf(arg0.isSetTarget()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTarget()) {
            lastComparison = ComparisonUtils.compareComparable(this.target, arg0.target);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetId()).compareTo(Boolean.valueOf(arg0.isSetId()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetId()) {
            lastComparison = ComparisonUtils.compareStrings(this.id, arg0.id);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAppId()).compareTo(Boolean.valueOf(arg0.isSetAppId()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAppId()) {
            lastComparison = ComparisonUtils.compareStrings(this.appId, arg0.appId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetErrorCode()).compareTo(Boolean.valueOf(arg0.isSetErrorCode()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetErrorCode()) {
            lastComparison = ComparisonUtils.compareLongs(this.errorCode, arg0.errorCode);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetReason()).compareTo(Boolean.valueOf(arg0.isSetReason()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetReason()) {
            lastComparison = ComparisonUtils.compareStrings(this.reason, arg0.reason);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTopic()).compareTo(Boolean.valueOf(arg0.isSetTopic()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTopic()) {
            lastComparison = ComparisonUtils.compareStrings(this.topic, arg0.topic);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPackageName()).compareTo(Boolean.valueOf(arg0.isSetPackageName()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPackageName()) {
            lastComparison = ComparisonUtils.compareStrings(this.packageName, arg0.packageName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCategory()).compareTo(Boolean.valueOf(arg0.isSetCategory()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCategory()) {
            lastComparison = ComparisonUtils.compareStrings(this.category, arg0.category);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public void read(Protocol protocol)
            throws ProtocolException {
        protocol.readStructBegin();
        // Reads fields until one of type 0 appears. A known id with an unexpected type, and any
        // unknown id, is skipped, so mismatched data does not abort the read. Fields absent from
        // the input keep whatever values this object held before.
        while (true) {
            TField schemeField = protocol.readFieldBegin();
            // Type 0 is the stop marker that write emits through writeFieldStop.
            if (schemeField.type == 0) {
                break;
            }
            switch (schemeField.id) {
                // Case order does not matter, since each id is matched by value. Storing errorCode
                // also sets its presence bit, which a plain assignment alone would not do.
                case 6:
                    if (schemeField.type == 10) {
                        this.errorCode = protocol.readI64();
                        setErrorCodeIsSet(true);
                    } else {
                        ProtocolUtils.skip(protocol, schemeField.type);
                    }
                    break;
                case 3:
                    if (schemeField.type == 11) {
                        this.id = protocol.readString();
                    } else {
                        ProtocolUtils.skip(protocol, schemeField.type);
                    }
                    break;
                case 10:
                    if (schemeField.type == 11) {
                        this.category = protocol.readString();
                    } else {
                        ProtocolUtils.skip(protocol, schemeField.type);
                    }
                    break;
                case 8:
                    if (schemeField.type == 11) {
                        this.topic = protocol.readString();
                    } else {
                        ProtocolUtils.skip(protocol, schemeField.type);
                    }
                    break;
                case 7:
                    if (schemeField.type == 11) {
                        this.reason = protocol.readString();
                    } else {
                        ProtocolUtils.skip(protocol, schemeField.type);
                    }
                    break;
                case 4:
                    if (schemeField.type == 11) {
                        this.appId = protocol.readString();
                    } else {
                        ProtocolUtils.skip(protocol, schemeField.type);
                    }
                    break;
                case 9:
                    if (schemeField.type == 11) {
                        this.packageName = protocol.readString();
                    } else {
                        ProtocolUtils.skip(protocol, schemeField.type);
                    }
                    break;
                case 1:
                    if (schemeField.type == 11) {
                        this.debug = protocol.readString();
                    } else {
                        ProtocolUtils.skip(protocol, schemeField.type);
                    }
                    break;
                case 2:
                    // A fresh PushTarget is created and reads its own nested struct from the same
                    // protocol, replacing any earlier target.
                    if (schemeField.type == 12) {
                        this.target = new PushTarget();
                        this.target.read(protocol);
                    } else {
                        ProtocolUtils.skip(protocol, schemeField.type);
                    }
                    break;
                // Unknown ids, such as 5, are skipped according to their declared type.
                default:
                    ProtocolUtils.skip(protocol, schemeField.type);
            }
            // readFieldEnd runs after every field, skipped or not, matching the begin and end
            // pairs used in write.
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();

        // Because the check comes after readStructEnd, a complete struct lacking id is consumed
        // from the stream before MissingRequiredFieldException is thrown.
        validate();
    }

    /**
     * id is the only required field; the message embeds toString so the other fields show up in
     * the error.
     */
    public void validate()
            throws MissingRequiredFieldException {
        // check for required fields
        if (this.id == null) {
            throw new MissingRequiredFieldException("Required field 'id' was not present! Struct: " + toString());
        }
    }

    @Override
    public String toString() {
        // Produces e.g. XmPushActionUnSubscriptionResult(debug:d, id:a, errorCode:3) when debug is
        // "d", id is "a" and errorCode 3 is set; unset fields are left out.
        StringBuilder sb = new StringBuilder("XmPushActionUnSubscriptionResult(");
        boolean first_fm = true;

        if (isSetDebug()) {
            first_fm = false;
            sb.append("debug:");
            if (this.debug == null) {
                sb.append("null");
            } else {
                sb.append(this.debug);
            }
        }
        if (isSetTarget()) {
            if (!first_fm) {
                sb.append(", ");
            }
            first_fm = false;
            sb.append("target:");
            if (this.target == null) {
                sb.append("null");
            } else {
                sb.append(this.target);
            }
        }
        // first_fm matters only for debug and target; id is always printed, even as null, so every
        // later field can prefix ", " without checking.
        if (!first_fm) {
                sb.append(", ");
            }
        sb.append("id:");
        if (this.id == null) {
            sb.append("null");
        } else {
            sb.append(this.id);
        }
        if (isSetAppId()) {
            sb.append(", ");
            sb.append("appId:");
            if (this.appId == null) {
                sb.append("null");
            } else {
                sb.append(this.appId);
            }
        }
        // errorCode needs no null check since it is a primitive; it is printed only while its bit
        // is set.
        if (isSetErrorCode()) {
            sb.append(", ");
            sb.append("errorCode:");
            sb.append(this.errorCode);
        }
        if (isSetReason()) {
            sb.append(", ");
            sb.append("reason:");
            if (this.reason == null) {
                sb.append("null");
            } else {
                sb.append(this.reason);
            }
        }
        if (isSetTopic()) {
            sb.append(", ");
            sb.append("topic:");
            if (this.topic == null) {
                sb.append("null");
            } else {
                sb.append(this.topic);
            }
        }
        if (isSetPackageName()) {
            sb.append(", ");
            sb.append("packageName:");
            if (this.packageName == null) {
                sb.append("null");
            } else {
                sb.append(this.packageName);
            }
        }
        if (isSetCategory()) {
            sb.append(", ");
            sb.append("category:");
            if (this.category == null) {
                sb.append("null");
            } else {
                sb.append(this.category);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * The argument is cast to PushUnSubscriptionResult, so any other type raises
     * ClassCastException.
     */
    @Override
    public int compareTo(Object arg0) {
        return compareToTyped((PushUnSubscriptionResult) arg0);
    }

    public boolean isSetAppId() {
        return this.appId != null;
    }

    /**
     * Reads the bit set by setErrorCodeIsSet or by read; a fresh object returns false because a
     * new BitSet starts cleared.
     */
    public boolean isSetErrorCode() {
        return this.__isset_bit_vector.get(0);
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof PushUnSubscriptionResult) {
            return equalsStruct((PushUnSubscriptionResult) that);
        }
        return false;
    }

    public boolean isSetReason() {
        return this.reason != null;
    }

    public boolean isSetTopic() {
        return this.topic != null;
    }

    public boolean isSetPackageName() {
        return this.packageName != null;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public boolean isSetCategory() {
        return this.category != null;
    }
}
