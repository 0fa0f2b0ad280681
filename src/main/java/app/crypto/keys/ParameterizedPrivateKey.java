/*
 * Private key typed by a ParameterizedSpec that can return its matching ParameterizedPublicKey.
 */
package app.crypto.keys;

import java.security.PrivateKey;

public interface ParameterizedPrivateKey extends PrivateKey, ParameterizedKey {
    ParameterizedPublicKey getPublicKey();
}
