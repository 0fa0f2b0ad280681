/*
 * Public key counterpart of ParameterizedPrivateKey, typed by a ParameterizedSpec.
 */
package app.crypto.keys;

import java.security.PublicKey;

public interface ParameterizedPublicKey extends PublicKey, ParameterizedKey {
}
