// Stand-in for a class that this library fragment names and the first commit does not hold.
package crypto.entry;

/** An entry that cannot be read. */
public class EntryException extends Exception {
    public EntryException(String message) {
        super(message);
    }
}
