// Stand-in for a class-file model class of Commons Compress unpack200 that this fragment names,
// which the first commit does not hold and the served library holds only under its own types.
package classfile;

import java.io.DataOutputStream;
import java.io.IOException;

/** An enum constant as an annotation element value: its type and constant name. */
public class EnumConstValue {
    public final Utf8Entry typeEntry;
    public final Utf8Entry constNameEntry;
    private int typeIndex;
    private int constNameIndex;

    public EnumConstValue(Utf8Entry typeEntry, Utf8Entry constNameEntry) {
        this.typeEntry = typeEntry;
        this.constNameEntry = constNameEntry;
    }

    public void resolve(ConstantPool pool) {
        typeEntry.resolve(pool);
        constNameEntry.resolve(pool);
        typeIndex = pool.indexOf(typeEntry);
        constNameIndex = pool.indexOf(constNameEntry);
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeShort(typeIndex);
        out.writeShort(constNameIndex);
    }
}
