package app.codec;

/** An encoded message of the route protocol. */
public class EncodedMessage {
}
