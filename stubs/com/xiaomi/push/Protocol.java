// Stand-in for the push SDK's field protocol (com.xiaomi.push.Protocol), which is not served.
// Field types follow the usual codes: 0 stop, 2 bool, 3 byte, 4 double, 6 i16, 8 i32, 10 i64,
// 11 string, 12 struct, 13 map, 14 set, 15 list.
package com.xiaomi.push;

public abstract class Protocol {
    public abstract void writeStructBegin(StructDesc desc) throws ProtocolException;
    public abstract void writeStructEnd() throws ProtocolException;
    public abstract void writeFieldBegin(TField field) throws ProtocolException;
    public abstract void writeFieldEnd() throws ProtocolException;
    public abstract void writeFieldStop() throws ProtocolException;
    public abstract void writeListBegin(TList list) throws ProtocolException;
    public abstract void writeMapBegin(TMap map) throws ProtocolException;
    public abstract void writeBool(boolean v) throws ProtocolException;
    public abstract void writeByte(byte v) throws ProtocolException;
    public abstract void writeI16(short v) throws ProtocolException;
    public abstract void writeI32(int v) throws ProtocolException;
    public abstract void writeI64(long v) throws ProtocolException;
    public abstract void writeDouble(double v) throws ProtocolException;
    public abstract void writeString(String v) throws ProtocolException;

    public abstract void readStructBegin() throws ProtocolException;
    public abstract void readStructEnd() throws ProtocolException;
    public abstract TField readFieldBegin() throws ProtocolException;
    public abstract void readFieldEnd() throws ProtocolException;
    public abstract TList readListBegin() throws ProtocolException;
    public abstract TMap readMapBegin() throws ProtocolException;
    public abstract boolean readBool() throws ProtocolException;
    public abstract byte readByte() throws ProtocolException;
    public abstract short readI16() throws ProtocolException;
    public abstract int readI32() throws ProtocolException;
    public abstract long readI64() throws ProtocolException;
    public abstract double readDouble() throws ProtocolException;
    public abstract String readString() throws ProtocolException;
}
