// Stand-in for the signing key handle of the signing library that crypto/impl is a fragment of (not held).
package crypto.signer;

public interface SignerKey {
}
