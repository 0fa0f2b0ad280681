// Stand-in for the unpack200 segment options that the class-file fragments pass along, which the
// first commit does not hold. It is a Commons Compress unpack200 Segment, which FormatParser's BandSet takes.
package app.format.parser;

public class ParserOptions extends org.apache.commons.compress.harmony.unpack200.Segment {
    public final boolean deflateHint;

    public ParserOptions(boolean deflateHint) {
        this.deflateHint = deflateHint;
    }
}
