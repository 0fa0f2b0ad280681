// Stand-in for a class-file model class of Commons Compress unpack200 that this fragment names,
// which the first commit does not hold and the served library holds only under its own types.
package classfile;

import java.io.DataOutputStream;
import java.io.IOException;

/** Rows of start pc, length, name, descriptor and slot; start pcs are renumbered. */
public class LocalVariableTable extends IndexedAttribute {
    public final int[] startPcs;
    public final int[] lengths;
    public final Utf8Entry[] names;
    public final Utf8Entry[] descriptors;
    public final int[] slots;
    private final int[] nameIndexes;
    private final int[] descriptorIndexes;
    public int codeOffset;

    public LocalVariableTable(Utf8Entry attributeName, int[] startPcs, int[] lengths, Utf8Entry[] names,
            Utf8Entry[] descriptors, int[] slots) {
        super(attributeName);
        this.startPcs = startPcs;
        this.lengths = lengths;
        this.names = names;
        this.descriptors = descriptors;
        this.slots = slots;
        nameIndexes = new int[names.length];
        descriptorIndexes = new int[names.length];
    }

    public void setCodeOffset(int codeOffset) {
        this.codeOffset = codeOffset;
    }

    @Override
    public int length() {
        return 2 + 10 * startPcs.length;
    }

    @Override
    public int[] getIndexes() {
        return startPcs;
    }

    @Override
    public PoolEntry[] getChildren() {
        PoolEntry[] out = new PoolEntry[1 + 2 * names.length];
        out[0] = getNameEntry();
        for (int i = 0; i < names.length; i++) {
            out[1 + 2 * i] = names[i];
            out[2 + 2 * i] = descriptors[i];
        }
        return out;
    }

    @Override
    public void resolve(ConstantPool pool) {
        super.resolve(pool);
        for (int i = 0; i < names.length; i++) {
            nameIndexes[i] = pool.indexOf(names[i]);
            descriptorIndexes[i] = pool.indexOf(descriptors[i]);
        }
    }

    @Override
    public void writeBody(DataOutputStream out) throws IOException {
        out.writeShort(startPcs.length);
        for (int i = 0; i < startPcs.length; i++) {
            out.writeShort(startPcs[i]);
            out.writeShort(lengths[i]);
            out.writeShort(nameIndexes[i]);
            out.writeShort(descriptorIndexes[i]);
            out.writeShort(slots[i]);
        }
    }

    @Override
    public String toString() {
        return getNameEntry().getValue() + ": " + startPcs.length + " variables";
    }
}
