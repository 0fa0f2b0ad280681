/*
 * Immutable descriptor of a serialized field holding its name, a type byte and a numeric field id.
 */
package com.xiaomi.push;

public class TField {

    public final String name;

    public final byte type;

    public final short id;

    public TField() {
        // The default is an empty name with type 0 and id 0.
        this("", (byte) 0, (short) 0);
    }

    public TField(final String n, final byte t, final short i) {
        this.name = n;
        this.type = t;
        this.id = i;
    }

    @Override
    public String toString() {
        return ("<TField name:'" + this.name + "' type:" + this.type
                + " field-id:" + this.id + ">");
    }
}
