// Stand-in for a class-file model class of Commons Compress unpack200 that this fragment names,
// which the first commit does not hold and the served library holds only under its own types.
package classfile;

import java.io.DataOutputStream;
import java.io.IOException;

/** An eight-byte constant: a long, or (DoubleEntry) a double held as its bits. */
public class LongEntry extends ConstantValueEntry {
    final long bits;

    public LongEntry(long value) {
        this(5, value);
    }

    LongEntry(int tag, long bits) {
        super(tag);
        this.bits = bits;
    }

    @Override
    public Object getValue() {
        return bits;
    }

    @Override
    protected void writeBody(DataOutputStream out) throws IOException {
        out.writeLong(bits);
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && bits == ((LongEntry) o).bits;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(bits);
    }

    @Override
    public String toString() {
        return "Long: " + getValue();
    }
}
