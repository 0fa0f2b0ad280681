// Stand-in for a class-file model class of Commons Compress unpack200 that this fragment names,
// which the first commit does not hold and the served library holds only under its own types.
package classfile;

import java.io.DataOutputStream;
import java.io.IOException;

public class Utf8Entry extends ConstantValueEntry {
    private final String value;

    public Utf8Entry(String value) {
        super(1);
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    protected void writeBody(DataOutputStream out) throws IOException {
        out.writeUTF(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Utf8Entry && value.equals(((Utf8Entry) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "Utf8: " + value;
    }
}
