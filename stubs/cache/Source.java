// Stand-in for a class that this library fragment names and the first commit does not hold.
package cache;

/** Where a cached value came from. */
public interface Source<T> {
    T getContent();
}
