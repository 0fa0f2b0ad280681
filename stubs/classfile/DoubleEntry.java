// Stand-in for a class-file model class of Commons Compress unpack200 that this fragment names,
// which the first commit does not hold and the served library holds only under its own types.
package classfile;

import java.io.DataOutputStream;
import java.io.IOException;

public class DoubleEntry extends ConstantValueEntry {
    private final double value;

    public DoubleEntry(double value) {
        super(6);
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    protected void writeBody(DataOutputStream out) throws IOException {
        out.writeDouble(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DoubleEntry && Double.compare(value, ((DoubleEntry) o).value) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(value);
    }

    @Override
    public String toString() {
        return "Double: " + value;
    }
}
