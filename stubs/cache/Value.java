// Stand-in for a class that this library fragment names and the first commit does not hold.
package cache;

/** A value kept in the cache. */
public class Value {
    public final Object data;

    public Value(Object data) {
        this.data = data;
    }
}
