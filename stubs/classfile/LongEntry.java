// Stand-in for a class-file model class of Commons Compress unpack200 that this fragment names,
// which the first commit does not hold and the served library holds only under its own types.
package classfile;

import java.io.DataOutputStream;
import java.io.IOException;

public class LongEntry extends ConstantValueEntry {
    private final long value;

    public LongEntry(long value) {
        super(5);
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    protected void writeBody(DataOutputStream out) throws IOException {
        out.writeLong(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongEntry && Long.compare(value, ((LongEntry) o).value) == 0;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return "Long: " + value;
    }
}
