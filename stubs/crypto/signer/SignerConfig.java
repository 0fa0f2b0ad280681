// Stand-in for the signer configuration of the signing library that crypto/impl is a fragment of; the
// first commit does not hold it and no served jar has it under this shape.
package crypto.signer;

public class SignerConfig {
    /** Options a signer is built with; the callers pass them on only. */
    public static class Options {
    }
}
