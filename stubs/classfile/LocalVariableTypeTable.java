// Stand-in for a class-file model class of Commons Compress unpack200 that this fragment names,
// which the first commit does not hold and the served library holds only under its own types.
package classfile;

/** The generic-signature twin of LocalVariableTable: the same rows, signatures for descriptors. */
public class LocalVariableTypeTable extends LocalVariableTable {
    public LocalVariableTypeTable(Utf8Entry attributeName, int[] startPcs, int[] lengths, Utf8Entry[] names,
            Utf8Entry[] signatures, int[] slots) {
        super(attributeName, startPcs, lengths, names, signatures, slots);
    }
}
