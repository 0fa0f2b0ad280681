/*
 * Wraps a descriptor's string as an ordered pool constant. It records at construction whether that
 * string holds any character at or below '-'.
 */
package classfile2;

public class Utf8Constant extends Constant implements Comparable
{
    public final Descriptor descriptor;

    public final String value;

    public final boolean special;

    public Utf8Constant( Descriptor descriptor )
    {
        this.descriptor = descriptor;
        value = descriptor.getValue();
        // special if any character is '-' or below
        char[] chars = value.toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            // '-' is 0x2D, so spaces, '(', ')', ',' and control characters also count; for
            // example, "a-b" is special and "ab" is not.
            if ( chars[ i ] <= '-' )
            {
                special = true;
                return;
            }
        }
        special = false;
    }

    public boolean isSpecial()
    {
        return special;
    }

    public int getDescriptorSize()
    {
        return descriptor.getSize();
    }

    public int compareTo( Object o )
    {
        return value.compareTo( ( (Utf8Constant)o ).value );
    }

    public String toString()
    {
        return value;
    }
}
