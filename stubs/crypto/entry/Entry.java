// Stand-in for a class that this library fragment names and the first commit does not hold.
package crypto.entry;

/** One entry of an entry collection. */
public interface Entry {
}
