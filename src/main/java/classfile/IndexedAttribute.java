/*
 * Base for attributes whose stored numbers must be remapped once through a lookup list; subclasses
 * expose those numbers through getIndexes.
 */
package classfile;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.commons.compress.harmony.pack200.Pack200Exception;

public abstract class IndexedAttribute extends Attribute {
    public boolean renumbered;

    public abstract int length();

    public abstract int[] getIndexes();

    abstract public String toString();

    public abstract void writeBody(DataOutputStream out) throws IOException;

    public IndexedAttribute(Utf8Entry attributeName) {
        super(attributeName);
    }

    public boolean needsRenumber() {
        return true;
    }

    public void renumber(List numbers) throws Pack200Exception {
        if (this.renumbered) {
            throw new Error("Trying to renumber a line number table that has already been renumbered");
        }
        this.renumbered = true;
        int[] indexes = getIndexes();
        // Replaces each stored number in place with the list entry at that position, so the change
        // only takes effect if getIndexes returns the attribute's own array; indexes [0, 2] with
        // numbers [5, 7, 9] become [5, 9].
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = ((Integer) numbers.get(indexes[i])).intValue();
        }
    }
}
