/*
 * Public key counterpart of TypedPrivateKey, typed by a TypedParamSpec.
 */
package app.crypto.keys;

import java.security.PublicKey;

public interface TypedPublicKey extends PublicKey, TypedParamKey {
}
