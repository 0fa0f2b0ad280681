// Stand-in for the push SDK's target struct (com.xiaomi.push.PushTarget), which is not served:
// the channel, user id and resource that a message goes to.
package com.xiaomi.push;

public class PushTarget implements Struct {
    private static final StructDesc DESC = new StructDesc("Target");
    private static final TField CHANNEL = new TField("", (byte) 10, (short) 1);
    private static final TField USER = new TField("", (byte) 11, (short) 2);
    private static final TField RESOURCE = new TField("", (byte) 11, (short) 3);

    public long channelId = 5;
    public String userId;
    public String resource = "";

    @Override
    public void write(Protocol p) throws ProtocolException {
        if (userId == null) throw new MissingRequiredFieldException("Required field 'userId' was not present");
        p.writeStructBegin(DESC);
        p.writeFieldBegin(CHANNEL); p.writeI64(channelId); p.writeFieldEnd();
        p.writeFieldBegin(USER); p.writeString(userId); p.writeFieldEnd();
        if (resource != null) { p.writeFieldBegin(RESOURCE); p.writeString(resource); p.writeFieldEnd(); }
        p.writeFieldStop();
        p.writeStructEnd();
    }

    @Override
    public void read(Protocol p) throws ProtocolException {
        p.readStructBegin();
        for (TField f; (f = p.readFieldBegin()).type != 0; p.readFieldEnd()) {
            if (f.id == 1 && f.type == 10) channelId = p.readI64();
            else if (f.id == 2 && f.type == 11) userId = p.readString();
            else if (f.id == 3 && f.type == 11) resource = p.readString();
            else ProtocolUtils.skip(p, f.type);
        }
        p.readStructEnd();
        if (userId == null) throw new MissingRequiredFieldException("Required field 'userId' was not present");
    }

    public boolean equalsStruct(PushTarget o) {
        return o != null && channelId == o.channelId && eq(userId, o.userId) && eq(resource, o.resource);
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int compareTo(Object o) {
        PushTarget t = (PushTarget) o;
        int c = Long.compare(channelId, t.channelId);
        if (c == 0) c = String.valueOf(userId).compareTo(String.valueOf(t.userId));
        if (c == 0) c = String.valueOf(resource).compareTo(String.valueOf(t.resource));
        return c;
    }
}
