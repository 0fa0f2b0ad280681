/*
 * Public key counterpart of DigestPrivateKey, typed by a TypedSpec parameter spec.
 */
package app.crypto.keys;

import java.security.PublicKey;

public interface DigestPublicKey extends PublicKey, TypedSpecKey {
}
