// Stand-in for the location protocol's message header, which is not served: whether the body is framed (encoded).
package message;

public class Header {
    public boolean encoded;

    public Header(boolean encoded) { this.encoded = encoded; }

    public boolean isEncoded() { return encoded; }
}
