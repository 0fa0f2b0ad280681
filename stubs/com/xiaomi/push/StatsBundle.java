// Stand-in for the push SDK's stats bundle struct (com.xiaomi.push.StatsBundle), which is not
// served: a header and the list of events packed by DotManager.
package com.xiaomi.push;

import java.util.List;

public class StatsBundle {
    private static final StructDesc DESC = new StructDesc("StatsEvents");

    public final String uuid;
    public String operator;
    public final List<StatsEvent> events;

    public StatsBundle(String uuid, List<StatsEvent> events) {
        this.uuid = uuid;
        this.events = events;
    }

    public StatsBundle setOperator(String operator) {
        this.operator = operator;
        return this;
    }

    public List<StatsEvent> getEvents() {
        return events;
    }

    public void write(Protocol p) throws SerializationException {
        p.writeStructBegin(DESC);
        StatsEvent.writeString(p, 1, uuid);
        StatsEvent.writeString(p, 2, operator);
        p.writeFieldBegin(new TField("", (byte) 15, (short) 3));
        p.writeListBegin(new TList((byte) 12, events.size()));
        for (StatsEvent e : events) e.write(p);
        p.writeFieldEnd();
        p.writeFieldStop();
        p.writeStructEnd();
    }
}
