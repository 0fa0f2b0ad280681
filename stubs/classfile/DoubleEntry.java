// Stand-in for a class-file model class of Commons Compress unpack200 that this fragment names,
// which the first commit does not hold and the served library holds only under its own types.
package classfile;

/** A double constant, written as its eight bytes like a long. */
public class DoubleEntry extends LongEntry {
    public DoubleEntry(double value) {
        super(6, Double.doubleToLongBits(value));
    }

    @Override
    public Object getValue() {
        return Double.longBitsToDouble(bits);
    }

    @Override
    public String toString() {
        return "Double: " + getValue();
    }
}
