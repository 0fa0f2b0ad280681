// Stand-in for a class-file model class of Commons Compress unpack200 that this fragment names,
// which the first commit does not hold and the served library holds only under its own types.
package classfile;

/** A constant that can stand as a field's or an annotation element's value. */
public abstract class ConstantValueEntry extends ConstantEntry {
    protected ConstantValueEntry(int tag) {
        super(tag);
    }

    public abstract Object getValue();
}
