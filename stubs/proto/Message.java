// Stand-in for the location protocol's write-side message base, which is not served.
package proto;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import wire.BufferReader;

public abstract class Message {
    /** Subclasses write their set fields. */
    public void writeTo(Output out) throws IOException {
    }

    /**
     * Reads what writeTo wrote: field number n goes to the public field {@code f<n>} by its Java type (int from a
     * varint or fixed32, long, String, byte[], a nested message, or a list of them); unknown numbers are skipped.
     */
    @SuppressWarnings("unchecked")
    public Message readFrom(BufferReader in) throws IOException {
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            Field f;
            try { f = getClass().getField("f" + (tag >>> 3)); } catch (NoSuchFieldException e) { in.skipField(tag); continue; }
            Class<?> t = f.getType();
            try {
                if (t == int.class) f.setInt(this, (tag & 7) == 5 ? in.readFixed32() : in.readInt32());
                else if (t == long.class) f.setLong(this, in.readInt64());
                else if (t == String.class) f.set(this, in.readString());
                else if (t == byte[].class) f.set(this, in.readBytes());
                else {
                    boolean list = List.class.isAssignableFrom(t);
                    Class<?> c = list ? (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0] : t;
                    int old = in.pushLimit();
                    Message m = ((Message) c.getDeclaredConstructor().newInstance()).readFrom(in);
                    in.popLimit(old);
                    if (list) ((List<Message>) f.get(this)).add(m); else f.set(this, m);
                }
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        }
        return this;
    }
}
