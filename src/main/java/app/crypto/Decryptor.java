/*
 * Static decryption in which each call makes its own Cipher, so calls share nothing.
 */
package app.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Opens an AES/CBC packet payload with the key and IV its caller gives. */
public final class Decryptor {
    private Decryptor() {}

    /**
     * keyId is the id of the key the packet names; the caller has already chosen that key. Throws on a wrong key,
     * IV or padding.
     */
    public static byte[] decrypt(byte[] data, int keyId, byte[] iv, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key length picks AES-128, -192 or -256 (16, 24 or 32 bytes), and CBC needs a 16-byte
        // IV; any other length makes init throw.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
}
