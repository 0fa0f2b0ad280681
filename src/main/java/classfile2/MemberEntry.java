/*
 * Binds a UTF-8 name to a Member as one pool item, ordered by name and then by member. It also
 * carries a position and an index, which both read -1 until their setters run.
 */
package classfile2;

public class MemberEntry extends PoolItem implements Comparable
{
    /**
     * -1 marks a slot not yet assigned. Because the fields are public, they can also be written
     * directly.
     */
    public int position = -1, index = -1;

    public final Utf8Constant name;

    public final Member member;

    public MemberEntry( Utf8Constant name, Member member )
    {
        this.name = name;
        this.member = member;
    }

    public int getIndex()
    {
        return index;
    }

    public Member getMember()
    {
        return member;
    }

    public int getMemberSize()
    {
        return member.getSize();
    }

    public Utf8Constant getName()
    {
        return name;
    }

    public int getNameSize()
    {
        return name.getSize();
    }

    public void setPosition( int position )
    {
        this.position = position;
    }

    public int getPosition()
    {
        return position;
    }

    public void setIndex( int index )
    {
        this.index = index;
    }

    public int compareTo( Object o )
    {
        // An object of any other type compares as equal, returning 0.
        if ( o instanceof MemberEntry )
        {
            int result = name.compareTo( ( (MemberEntry)o ).name );
            // The member decides order only between equal names; for example, name "a" sorts
            // before "b" whatever the members are.
            if ( result == 0 )
                return member.compareTo( ( (MemberEntry)o ).member );
            else
                return result;
        }
        else
            return 0;

    }

    public String toString()
    {
        return name + ": " + member;
    }
}
