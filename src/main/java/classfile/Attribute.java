/*
 * Base for every attribute: subclasses supply length and writeBody, and write frames that body
 * with the 2-byte name index and 4-byte length. As a PoolEntry it hands its name entry to the pool
 * through getChildren, and resolve must run before write so that nameIndex holds the pool's index.
 */
package classfile;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class Attribute extends PoolEntry {
    public final Utf8Entry nameEntry;

    public int nameIndex;

    abstract public int length();

    abstract public void writeBody(DataOutputStream out) throws IOException;

    public boolean needsRenumber() {
        return false;
    }

    public Attribute(Utf8Entry attributeName) {
        this.nameEntry = attributeName;
    }

    public int totalLength() {
        // Adds the 2-byte name index and 4-byte length field to the body; a 10-byte body gives 16.
        return length() + 2 + 4;
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeShort(this.nameIndex);
        out.writeInt(length());
        writeBody(out);
    }

    public PoolEntry[] getChildren() {
        return new PoolEntry[]{getNameEntry()};
    }

    public Utf8Entry getNameEntry() {
        return this.nameEntry;
    }

    @Override
    public void resolve(ConstantPool pool) {
        super.resolve(pool);
        this.nameIndex = pool.indexOf(this.nameEntry);
    }

    public boolean isEmpty() {
        return false;
    }

    /**
     * Two attributes are equal when they have the same class and equal name entries, which matches
     * hashCode, since that uses only the name entry.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        Attribute other = (Attribute) obj;
        if (this.nameEntry == null) {
            if (other.nameEntry != null)
                return false;
        } else if (!this.nameEntry.equals(other.nameEntry))
            return false;
        return true;
    }

    public int hashCode() {
        int result = 1;
        result = 31 * result + (this.nameEntry == null ? 0 : this.nameEntry.hashCode());
        return result;
    }
}
