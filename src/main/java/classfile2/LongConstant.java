/*
 * Holds one long pool constant, ordered by value and printed as its decimal digits.
 */
package classfile2;

public class LongConstant extends Constant
{
    public final long value;

    public LongConstant( long value )
    {
        this.value = value;
    }

    public long getValue()
    {
        return value;
    }

    public int compareTo( Object o )
    {
        // Direct comparison keeps far-apart values from overflowing an int result.
        return value > ( (LongConstant) o ).value ? 1 : value == ( (LongConstant) o ).value ? 0 : -1;
    }

    public String toString()
    {
        return "" + value;
    }
}
