// Stand-in for the push SDK's protocol helper (com.xiaomi.push.ProtocolUtils), which is not served.
package com.xiaomi.push;

public final class ProtocolUtils {
    /** Reads and drops one value of the given field type. */
    public static void skip(Protocol p, byte type) throws ProtocolException {
        switch (type) {
            case 2: p.readBool(); break;
            case 3: p.readByte(); break;
            case 4: p.readDouble(); break;
            case 6: p.readI16(); break;
            case 8: p.readI32(); break;
            case 10: p.readI64(); break;
            case 11: p.readString(); break;
            case 12:
                p.readStructBegin();
                for (TField f; (f = p.readFieldBegin()).type != 0; p.readFieldEnd()) skip(p, f.type);
                p.readStructEnd();
                break;
            case 13: {
                TMap m = p.readMapBegin();
                for (int i = 0; i < m.size; i++) { skip(p, m.keyType); skip(p, m.valueType); }
                break;
            }
            case 14:
            case 15: {
                TList l = p.readListBegin();
                for (int i = 0; i < l.size; i++) skip(p, l.elementType);
                break;
            }
            default:
                throw new ProtocolException("unknown field type " + type);
        }
    }
}
