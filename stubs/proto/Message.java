// Stand-in for the location protocol's write-side message base, which is not served.
package proto;

import java.io.IOException;

public abstract class Message {
    /** Subclasses write their set fields. */
    public void writeTo(Output out) throws IOException {
    }
}
