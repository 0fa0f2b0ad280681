// Stand-in for the protobuf-lite runtime bundled (obfuscated) in an ML Kit build that is not served; the served
// build is shrunk (its bridge methods are synthetic), so no message class outside it compiles against it.
package mlkit.lite;

/** Builder base of the text-recognition build: holds the message. */
public class zbue implements zbvy {
    protected Object zba;

    protected zbue(Object defaultInstance) { this.zba = defaultInstance; }
}
