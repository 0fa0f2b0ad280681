package app.transport;

/** A request that a codec can build a response for. */
public interface Envelope {
}
