// Stand-in for the digest of the signing library that crypto/impl is a fragment of (not held); the
// callers build it with no arguments, so it is BouncyCastle's SHA-256 digest.
package crypto.digest;

public class Digest extends org.bouncycastle.crypto.digests.SHA256Digest {
}
