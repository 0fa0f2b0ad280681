// Stand-in for the unpack200 segment options that the class-file fragments pass along, which the
// first commit does not hold.
package app.format.parser;

public class ParserOptions {
    public final boolean deflateHint;

    public ParserOptions(boolean deflateHint) {
        this.deflateHint = deflateHint;
    }
}
