package app.settings.proto;

import protoutil.ProtoUtil;
import proto.Message;
import proto.Output;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable message; writeTo emits each field only when it is set, so zero numbers, empty
 * strings and byte arrays, empty lists and null sub-messages take no bytes on the wire.
 */
public class ReportBundle extends Message {
    public byte[] f15 = new byte[0];
    public List<Session> f2 = new ArrayList<>();
    public List<Event> f3 = new ArrayList<>();
    public List<Record> f4 = new ArrayList<>();
    public Timing f5;
    public Payloads f6;
    public DeviceDetails f7;
    public Summary f1;

    @Override
    public void writeTo(Output out) throws IOException {
        if (f1 != null) out.writeMessage(1, f1);
        // Repeated fields write one tagged entry per list element in list order; an empty list
        // writes nothing, but a null element reaches writeMessage unchecked.
        for (int i = 0; i < f2.size(); i++) out.writeMessage(2, f2.get(i));
        for (int i = 0; i < f3.size(); i++) out.writeMessage(3, f3.get(i));
        for (int i = 0; i < f4.size(); i++) out.writeMessage(4, f4.get(i));
        if (f5 != null) out.writeMessage(5, f5);
        if (f6 != null) out.writeMessage(6, f6);
        if (f7 != null) out.writeMessage(7, f7);
        // Field 15 is written last although declared first; fields go out in ascending number
        // order, so adding a field means placing its write by number, not by declaration.
        if (ProtoUtil.hasBytes(f15)) out.writeBytes(15, f15);
    }

    public static class Session extends Message {
        public long f4;
        public int f1, f2, f3, f5, f6, f7, f8, f9;
        public Metrics f10;
        public int f15;

        @Override
        public void writeTo(Output out) throws IOException {
            // Integer.MAX_VALUE is sent as 0xFFFF
            if (f1 != 0) out.writeInt32(1, f1 == Integer.MAX_VALUE ? 0xFFFF : f1);
            // Same mapping as f1, so a value of 2147483647 goes out as 65535; any other value,
            // negative ones included, is sent unchanged.
            if (f2 != 0) out.writeInt32(2, f2 == Integer.MAX_VALUE ? 0xFFFF : f2);
            if (f3 != 0) out.writeInt32(3, f3 == Integer.MAX_VALUE ? 0xFFFF : f3);
            // The only 64-bit field here; it is written with writeInt64 so values above the int
            // range are kept.
            if (f4 != 0) out.writeInt64(4, f4);
            // Written as fixed32, always four bytes, unlike the varint int32 fields around it; a
            // reader must decode this number with the same type.
            if (f5 != 0) out.writeFixed32(5, f5);
            if (f6 != 0) out.writeInt32(6, f6);
            if (f7 != 0) out.writeInt32(7, f7);
            if (f8 != 0) out.writeInt32(8, f8);
            if (f9 != 0) out.writeInt32(9, f9);
            if (f10 != null) out.writeMessage(10, f10);
            if (f15 != 0) out.writeInt32(15, f15);
        }
    }

    public static class Event extends Message {
        public long f1;
        public int f2, f4, f5, f15;
        public String f3;

        @Override
        public void writeTo(Output out) throws IOException {
            if (f1 != 0) out.writeInt64(1, f1);
            // Fixed-width like Session.f5; changing it to writeInt32 would change the wire type
            // for field 2.
            if (f2 != 0) out.writeFixed32(2, f2);
            // Null and empty strings are both skipped through hasString, so a reader cannot tell
            // them apart.
            if (ProtoUtil.hasString(f3)) out.writeString(3, f3);
            if (f4 != 0) out.writeInt32(4, f4);
            if (f5 != 0) out.writeInt32(5, f5);
            if (f15 != 0) out.writeInt32(15, f15);
        }
    }

    public static class Summary extends Message {
        public long f4, f5, f10;
        public int f1, f2, f3, f6, f7, f8, f9;
        public String f11, f12, f13, f14, f15;

        @Override
        public void writeTo(Output out) throws IOException {
            if (f1 != 0) out.writeInt32(1, f1);
            if (f2 != 0) out.writeInt32(2, f2);
            if (f3 != 0) out.writeInt32(3, f3);
            if (f4 != 0) out.writeInt64(4, f4);
            if (f5 != 0) out.writeInt64(5, f5);
            if (f6 != 0) out.writeInt32(6, f6);
            if (f7 != 0) out.writeInt32(7, f7);
            if (f8 != 0) out.writeInt32(8, f8);
            if (f9 != 0) out.writeInt32(9, f9);
            if (f10 != 0) out.writeInt64(10, f10);
            if (ProtoUtil.hasString(f11)) out.writeString(11, f11);
            if (ProtoUtil.hasString(f12)) out.writeString(12, f12);
            if (ProtoUtil.hasString(f13)) out.writeString(13, f13);
            if (ProtoUtil.hasString(f14)) out.writeString(14, f14);
            if (ProtoUtil.hasString(f15)) out.writeString(15, f15);
        }
    }

    public static class DeviceDetails extends Message {
        public String f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13;

        @Override
        public void writeTo(Output out) throws IOException {
            if (ProtoUtil.hasString(f1)) out.writeString(1, f1);
            if (ProtoUtil.hasString(f2)) out.writeString(2, f2);
            if (ProtoUtil.hasString(f3)) out.writeString(3, f3);
            if (ProtoUtil.hasString(f4)) out.writeString(4, f4);
            if (ProtoUtil.hasString(f5)) out.writeString(5, f5);
            if (ProtoUtil.hasString(f6)) out.writeString(6, f6);
            if (ProtoUtil.hasString(f7)) out.writeString(7, f7);
            if (ProtoUtil.hasString(f8)) out.writeString(8, f8);
            if (ProtoUtil.hasString(f9)) out.writeString(9, f9);
            if (ProtoUtil.hasString(f10)) out.writeString(10, f10);
            if (ProtoUtil.hasString(f11)) out.writeString(11, f11);
            if (ProtoUtil.hasString(f12)) out.writeString(12, f12);
            if (ProtoUtil.hasString(f13)) out.writeString(13, f13);
        }
    }

    /**
     * Three byte blobs followed by three repeated groups; the byte arrays start empty so hasBytes
     * never sees null unless a caller assigns one.
     */
    public static class Payloads extends Message {
        public byte[] f1 = new byte[0], f2 = new byte[0], f3 = new byte[0];
        /**
         * Reuses the Session type, so its 0xFFFF mapping applies to these nested entries too.
         */
        public List<Session> f4 = new ArrayList<>();
        public List<Stats> f5 = new ArrayList<>();
        public List<Stats> f6 = new ArrayList<>();

        @Override
        public void writeTo(Output out) throws IOException {
            if (ProtoUtil.hasBytes(f1)) out.writeBytes(1, f1);
            if (ProtoUtil.hasBytes(f2)) out.writeBytes(2, f2);
            if (ProtoUtil.hasBytes(f3)) out.writeBytes(3, f3);
            for (int i = 0; i < f4.size(); i++) out.writeMessage(4, f4.get(i));
            for (int i = 0; i < f5.size(); i++) out.writeMessage(5, f5.get(i));
            for (int i = 0; i < f6.size(); i++) out.writeMessage(6, f6.get(i));
        }
    }

    public static class Record extends Message {
        public long f1;
        /**
         * Unlike the other byte fields this one starts null; hasBytes is relied on to skip it
         * until it is assigned.
         */
        public byte[] f2;
        public int f3, f4, f5, f6, f7, f9, f10, f11, f12;
        public String f8;

        @Override
        public void writeTo(Output out) throws IOException {
            if (f1 != 0) out.writeInt64(1, f1);
            if (ProtoUtil.hasBytes(f2)) out.writeBytes(2, f2);
            if (f3 != 0) out.writeInt32(3, f3);
            if (f4 != 0) out.writeInt32(4, f4);
            // Fixed32 again, matching the wire types of Session.f5 and Event.f2.
            if (f5 != 0) out.writeFixed32(5, f5);
            if (f6 != 0) out.writeInt32(6, f6);
            if (f7 != 0) out.writeInt32(7, f7);
            if (ProtoUtil.hasString(f8)) out.writeString(8, f8);
            if (f9 != 0) out.writeInt32(9, f9);
            if (f10 != 0) out.writeInt32(10, f10);
            if (f11 != 0) out.writeInt32(11, f11);
            if (f12 != 0) out.writeInt32(12, f12);
        }
    }

    public static class Stats extends Message {
        public int f1, f2, f3, f4, f5;

        @Override
        public void writeTo(Output out) throws IOException {
            if (f1 != 0) out.writeInt32(1, f1);
            if (f2 != 0) out.writeInt32(2, f2);
            if (f3 != 0) out.writeInt32(3, f3);
            if (f4 != 0) out.writeInt32(4, f4);
            if (f5 != 0) out.writeInt32(5, f5);
        }
    }

    public static class Metrics extends Message {
        /**
         * Metrics, Stats and Timing send only int32 varints; a negative value still goes out,
         * encoded in ten bytes as for any negative int32.
         */
        public int f1, f2, f3, f4, f5;

        @Override
        public void writeTo(Output out) throws IOException {
            if (f1 != 0) out.writeInt32(1, f1);
            if (f2 != 0) out.writeInt32(2, f2);
            if (f3 != 0) out.writeInt32(3, f3);
            if (f4 != 0) out.writeInt32(4, f4);
            if (f5 != 0) out.writeInt32(5, f5);
        }
    }

    public static class Timing extends Message {
        public int f1, f2, f3, f4;

        @Override
        public void writeTo(Output out) throws IOException {
            if (f1 != 0) out.writeInt32(1, f1);
            if (f2 != 0) out.writeInt32(2, f2);
            if (f3 != 0) out.writeInt32(3, f3);
            if (f4 != 0) out.writeInt32(4, f4);
        }
    }
}
