/*
 * Holds one double pool constant, ordered by numeric value.
 */
package classfile2;

public class DoubleConstant extends Constant
{
    public final double value;

    public DoubleConstant( double value )
    {
        this.value = value;
    }

    public double getValue()
    {
        return value;
    }

    public int compareTo( Object o )
    {
        // Double.compare ranks NaN highest and puts -0.0 below 0.0.
        return Double.compare( value, ( (DoubleConstant)o ).value );
    }
}
