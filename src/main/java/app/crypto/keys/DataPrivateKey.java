/*
 * Private key that is also a BaseKey and exposes its secret data as a short array.
 */
package app.crypto.keys;

import java.security.PrivateKey;

public interface DataPrivateKey extends BaseKey, PrivateKey {

    /**
     * 返回私钥数据
     * @return 私钥数据
     */
    short[] getSecretData ();
}
