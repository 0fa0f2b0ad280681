/*
 * Private key typed by a TypedParamSpec that can return its matching TypedPublicKey.
 */
package app.crypto.keys;

import java.security.PrivateKey;

public interface TypedPrivateKey extends PrivateKey, TypedParamKey {
    TypedPublicKey getPublicKey();
}
