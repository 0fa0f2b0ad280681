/*
 * Pairs a descriptor with a method signature as one pool item, ordered by signature first and
 * descriptor second. Its name is the descriptor's value, and the size getters delegate to those
 * two parts.
 */
package classfile2;

public class Member extends PoolItem implements Comparable
{
    public final Descriptor descriptor;

    public final MethodSignature method;

    public Member( Descriptor descriptor, MethodSignature method )
    {
        this.descriptor = descriptor;
        this.method = method;
    }

    public int getMethodSize()
    {
        return method.getSize();
    }

    public int getDescriptorSize()
    {
        return descriptor.getSize();
    }

    public String getName()
    {
        return descriptor.getValue();
    }

    public int compareTo( Object o )
    {
        // An object of any other type compares as equal, returning 0.
        if ( o instanceof Member )
        {
            int result = method.compareTo( ( (Member)o ).method );
            if ( result == 0 )
                return descriptor.compareTo( ( (Member)o ).descriptor );
            return result;
        }
        else
            return 0;

    }

    public String toString()
    {
        return descriptor + ":" + method;
    }
}
