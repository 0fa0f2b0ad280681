/*
 * Holds one int pool constant, ordered by numeric value.
 */
package classfile2;

public class IntConstant extends Constant
{
    public final int value;

    public IntConstant( int value )
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public int compareTo( Object o )
    {
        // Compares directly instead of subtracting, so far-apart values cannot overflow the
        // result.
        return value > ( (IntConstant)o ).value ? 1 : value == ( (IntConstant)o ).value ? 0 : -1;
    }
}
