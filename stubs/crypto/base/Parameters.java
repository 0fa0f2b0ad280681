// Stand-in for a class that this library fragment names and the first commit does not hold.
package crypto.base;

/** The parameters of a key or a signer. */
public interface Parameters {
}
