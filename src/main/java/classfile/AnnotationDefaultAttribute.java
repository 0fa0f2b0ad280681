/*
 * Holds a single element value as an attribute body, written straight after the common name index
 * and length header. The name entry is a static field shared by every instance and is passed to
 * the superclass constructor, so setDefaultNameEntry must run before any instance is built.
 * resolve then fixes both the name index and the value's pool indexes, which writeBody needs.
 */
package classfile;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AnnotationDefaultAttribute extends AnnotationsAttribute {
    public final ElementValue elementValue;

    public static Utf8Entry defaultNameEntry;

    public static void setDefaultNameEntry(Utf8Entry e) {
        defaultNameEntry = e;
    }

    public AnnotationDefaultAttribute(ElementValue value) {
        super(defaultNameEntry);
        this.elementValue = value;
    }

    public int length() {
        // The body is only the element value, so its byteSize is the whole attribute length before
        // the 6-byte header.
        return this.elementValue.byteSize();
    }

    @Override
    public PoolEntry[] getChildren() {
        List children = new ArrayList();
        children.add(defaultNameEntry);
        children.addAll(this.elementValue.getReferencedEntries());
        int cnt = children.size();
        PoolEntry[] result = new PoolEntry[cnt];
        for (int i = 0; i < cnt; i++) {
            result[i] = (PoolEntry) children.get(i);
        }
        return result;
    }

    public void resolve(ConstantPool pool) {
        super.resolve(pool);
        this.elementValue.resolve(pool);
    }

    public void writeBody(DataOutputStream out) throws IOException {
        this.elementValue.write(out);
    }

    /**
     * Equality is by identity, so the pool's set keeps every instance as its own entry even when
     * two hold equal values.
     */
    public boolean equals(Object key) {
        return (this == key);
    }

    public String toString() {
        return "AnnotationDefault: " + this.elementValue;
    }
}
