// Stand-in for a class that this library fragment names and the first commit does not hold.
package cache;

/** Told when a request finishes. */
public interface Callback {
    void onResult(Request request, Value value);
}
