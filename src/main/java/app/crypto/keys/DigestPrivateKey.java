/*
 * Private key with a TypedSpec parameter spec that can return its matching DigestPublicKey.
 */
package app.crypto.keys;

import java.security.PrivateKey;

public interface DigestPrivateKey extends PrivateKey, TypedSpecKey {
    DigestPublicKey getPublicKey();
}
