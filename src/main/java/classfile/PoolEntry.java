/*
 * Base for everything the constant pool collects: getChildren reports the entries this one depends
 * on, resolve marks it ready once pool indexes exist, and writeResolved refuses to write until
 * then.
 */
package classfile;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class PoolEntry {
    public boolean resolved;
    public static final PoolEntry[] NO_CHILDREN = new PoolEntry[0];

    public abstract boolean equals(Object key);

    public abstract int hashCode();

    public abstract String toString();

    /**
     * 最后生成class的时候需要的字节数组
     * @param out
     * @throws IOException
     */
    public abstract void write(DataOutputStream out) throws IOException;

    public int identityHash() {
        // Returns Object's identity hash, unaffected by the value-based hashCode of subclasses.
        return super.hashCode();
    }

    public PoolEntry[] getChildren() {
        return NO_CHILDREN;
    }

    /**
     * 有一些类需要重写
     * @param pool
     */
    public void resolve(ConstantPool pool) {
        // Overrides must call this, as Attribute.resolve does, or writeResolved will throw.
        this.resolved = true;
    }


    final public void writeResolved(DataOutputStream out) throws IOException {
        if (!this.resolved) {
            throw new IllegalStateException("Entry has not been resolved");
        }
        write(out);
    }
}
