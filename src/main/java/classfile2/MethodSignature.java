package classfile2;

import java.util.List;

public class MethodSignature extends PoolItem implements Comparable
{
    public final Descriptor descriptor;

    public final String name;

    public final List params;

    public final boolean isMethod;

    public MethodSignature( String name, Descriptor descriptor, List params )
    {
        this.name = name;
        this.descriptor = descriptor;
        this.params = params;
        // method descriptors start with the parameter list
        isMethod = descriptor.toString().startsWith( "(" );
    }

    public Descriptor getDescriptor()
    {
        return descriptor;
    }

    public String getName()
    {
        return name;
    }

    public int getDescriptorSize()
    {
        return descriptor.getSize();
    }

    public List getParams()
    {
        return params;
    }

    /**
     * Equal names of the same kind give 0 before anything else. Otherwise non-methods sort before methods, then
     * shorter parameter lists, then parameters compared from last to first, then name.
     */
    public int compareTo( Object o )
    {
        if ( name.equals( ( (MethodSignature)o ).name ) && isMethod == ( (MethodSignature)o ).isMethod )
            return 0;
        if ( isMethod && !((MethodSignature)o).isMethod )
            return 1;
        if ( ((MethodSignature)o).isMethod && !isMethod )
            return -1;
        // Both sizes are non-negative, so this difference cannot overflow.
        if ( params.size() - ((MethodSignature)o).params.size() != 0 )
            return params.size() - ((MethodSignature)o).params.size();
        if ( params.size() > 0 )
        {
            // compare parameters starting from the last one
            for ( int i = params.size() - 1; i >= 0; i-- )
            {
                // Every entry in params must be a Utf8Constant, or this throws ClassCastException.
                int result = ( (Utf8Constant)params.get( i ) ).compareTo( (Utf8Constant)((MethodSignature)o).params.get( i ) );
                if ( result != 0 )
                    return result;
            }
        }
        return name.compareTo( ((MethodSignature)o).name );
    }

    public String toString()
    {
        return name;
    }
}
