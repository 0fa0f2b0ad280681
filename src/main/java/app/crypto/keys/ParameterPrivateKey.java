/*
 * Private key typed by a KeyParameterSpec that can return its matching ParameterPublicKey.
 */
package app.crypto.keys;

import java.security.PrivateKey;

public interface ParameterPrivateKey extends PrivateKey, ParameterSpecKey {
    ParameterPublicKey getPublicKey();
}
