// Stand-in for the pack200 packer's constant-pool item base (Commons Compress's ConstantPoolEntry
// plus the size that this fragment's callers ask for), which the first commit does not hold.
package classfile2;

import org.apache.commons.compress.harmony.pack200.ConstantPoolEntry;

public abstract class PoolItem extends ConstantPoolEntry {

    /** The length of the item's text form, in characters. */
    public int getSize() {
        return String.valueOf(this).length();
    }
}
