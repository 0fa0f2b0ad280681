// Stand-in for a class-file model class of Commons Compress unpack200 that this fragment names,
// which the first commit does not hold and the served library holds only under its own types.
package classfile;

import java.io.DataOutputStream;
import java.io.IOException;

public class ClassEntry extends ConstantEntry {
    private final Utf8Entry name;
    private int nameIndex;

    public ClassEntry(Utf8Entry name) {
        super(7);
        this.name = name;
    }

    public String getName() {
        return name.getValue();
    }

    @Override
    public PoolEntry[] getChildren() {
        return new PoolEntry[]{name};
    }

    @Override
    public void resolve(ConstantPool pool) {
        super.resolve(pool);
        nameIndex = pool.indexOf(name);
    }

    @Override
    protected void writeBody(DataOutputStream out) throws IOException {
        out.writeShort(nameIndex);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClassEntry && name.equals(((ClassEntry) o).name);
    }

    @Override
    public int hashCode() {
        return 31 * name.hashCode() + 7;
    }

    @Override
    public String toString() {
        return "Class: " + getName();
    }
}
