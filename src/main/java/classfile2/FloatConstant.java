/*
 * Holds one float pool constant, ordered by numeric value.
 */
package classfile2;

public class FloatConstant extends Constant
{
    public final float value;

    public FloatConstant( float value )
    {
        this.value = value;
    }

    public float getValue()
    {
        return value;
    }

    public int compareTo( Object o )
    {
        // Float.compare ranks NaN highest and puts -0.0 below 0.0.
        return Float.compare( value, ( (FloatConstant)o ).value );
    }
}
