package app.crypto.keys;

import java.security.Key;

/**
 * Key that exposes its raw data as a byte array
 */
public interface KeyWithData extends Key {
    /**
     * Raw key bytes, offered alongside Key's standard getEncoded form.
     */
    byte[] getKeyData();
}
