// Stand-in for the protobuf-lite runtime bundled (obfuscated) in an ML Kit build that is not served; the served
// build is shrunk (its bridge methods are synthetic), so no message class outside it compiles against it.
package mlkit.lite;

import java.util.ArrayList;

/** Repeated message field. */
public class zbut extends ArrayList<Object> {}
