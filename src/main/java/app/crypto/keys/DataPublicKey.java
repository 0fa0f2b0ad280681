/*
 * Public key that is also a BaseKey and exposes its public data as a byte array.
 */
package app.crypto.keys;

import java.security.PublicKey;

public interface DataPublicKey extends BaseKey, PublicKey {

    /**
     * 返回公钥数据
     * @return 公钥数据
     */
    byte[] getPublicData ();
}
