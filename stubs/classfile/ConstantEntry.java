// Stand-in for a class-file model class of Commons Compress unpack200 that this fragment names,
// which the first commit does not hold and the served library holds only under its own types.
package classfile;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class ConstantEntry extends PoolEntry {
    private final int tag;
    private int index = -1;

    protected ConstantEntry(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    /** The index fixed before pooling, or -1 when the pool orders the entry itself. */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    protected abstract void writeBody(DataOutputStream out) throws IOException;

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeByte(tag);
        writeBody(out);
    }
}
