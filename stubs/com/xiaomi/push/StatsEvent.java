// Stand-in for the push SDK's stats event struct (com.xiaomi.push.StatsEvent), which is not
// served; fields as DotManager and StatsReporter set them.
package com.xiaomi.push;

public class StatsEvent {
    private static final StructDesc DESC = new StructDesc("StatsEvent");

    public byte channelId;
    public int type;
    public int value;
    public String connpt;
    public String host;
    public int subvalue;
    public String annotation;
    public int time;

    public StatsEvent setChannelId(byte channelId) { this.channelId = channelId; return this; }
    public StatsEvent setType(int type) { this.type = type; return this; }
    public StatsEvent setValue(int value) { this.value = value; return this; }
    public StatsEvent setNetworkName(String connpt) { this.connpt = connpt; return this; }
    public StatsEvent setHost(String host) { this.host = host; return this; }
    public StatsEvent setSubValue(int subvalue) { this.subvalue = subvalue; return this; }
    public StatsEvent setAnnotation(String annotation) { this.annotation = annotation; return this; }
    public StatsEvent setTime(int time) { this.time = time; return this; }

    public void write(Protocol p) throws SerializationException {
        p.writeStructBegin(DESC);
        p.writeFieldBegin(new TField("", (byte) 3, (short) 1)); p.writeByte(channelId); p.writeFieldEnd();
        p.writeFieldBegin(new TField("", (byte) 8, (short) 2)); p.writeI32(type); p.writeFieldEnd();
        p.writeFieldBegin(new TField("", (byte) 8, (short) 3)); p.writeI32(value); p.writeFieldEnd();
        writeString(p, 4, connpt);
        writeString(p, 5, host);
        p.writeFieldBegin(new TField("", (byte) 8, (short) 6)); p.writeI32(subvalue); p.writeFieldEnd();
        writeString(p, 7, annotation);
        p.writeFieldBegin(new TField("", (byte) 8, (short) 8)); p.writeI32(time); p.writeFieldEnd();
        p.writeFieldStop();
        p.writeStructEnd();
    }

    static void writeString(Protocol p, int id, String v) throws ProtocolException {
        if (v == null) return;
        p.writeFieldBegin(new TField("", (byte) 11, (short) id));
        p.writeString(v);
        p.writeFieldEnd();
    }
}
