/*
 * Contract for deriving key bytes from input keying material, salt and context info.
 */
package crypto.api;

public interface KeyDerivationFunction
{
    byte[] deriveKey(byte[]ikm, byte[] salt, byte[] info);

    byte[] getKey();
}
