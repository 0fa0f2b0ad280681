/*
 * Saves one string value, encrypted with CryptoUtil's key, into a named SharedPreferences file. It
 * uses the same argument checks and the same one-entry-map write path as
 * EncryptedPrefs.putEncrypted.
 */
package storage;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import crypto.CryptoUtil;

public final class SecurePrefsWriter {

    /**
     * The lock is this class, so this write does not serialize with EncryptedPrefs.
     */
    public synchronized static void saveEncrypted(Context context, String prefsName, String key, String value) {
        if (util.StringUtil.isEmpty(prefsName) || util.StringUtil.isEmpty(key) || context == null)
            return;

        try {
            String encValue = CryptoUtil.encrypt(CryptoUtil.getKey(), value);
            Map<String, String>  maps = new HashMap<>();
            maps.put(key, encValue);
            SharedPrefsHelper.putStrings(context, prefsName, maps);
        } catch (Throwable e) {}
    }
}
