package app.codec;

/** A decoded message of the route protocol. */
public class Message2 {
}
