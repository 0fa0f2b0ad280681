/*
 * Public key counterpart of ParameterPrivateKey, typed by a KeyParameterSpec.
 */
package app.crypto.keys;

import java.security.PublicKey;

public interface ParameterPublicKey extends PublicKey, ParameterSpecKey {
}
