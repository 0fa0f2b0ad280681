// Stand-in for a class that this library fragment names and the first commit does not hold.
package cache;

/** A built request: its address, its label and whom to tell. */
public class Request {
    public final String url;
    public final String label;
    public final Callback callback;

    public Request(String url, String label, Callback callback) {
        this.url = url;
        this.label = label;
        this.callback = callback;
    }
}
