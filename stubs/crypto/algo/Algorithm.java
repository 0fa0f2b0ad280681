// Stand-in for a class that this library fragment names and the first commit does not hold.
package crypto.algo;

/** A signature algorithm. */
public interface Algorithm {
}
