// Stand-in for the message type of the signing library that crypto/impl is a fragment of (not held).
package crypto.message;

public interface Message {
    byte[] getEncoded();
}
