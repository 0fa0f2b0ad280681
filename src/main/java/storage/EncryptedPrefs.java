/*
 * Reads and writes single string values in a named SharedPreferences file, encrypted with
 * CryptoUtil under CryptoUtil.getKey(). Both methods are synchronized on this class, so they never
 * run at the same time.
 */
package storage;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import crypto.CryptoUtil;

public class EncryptedPrefs {

    public synchronized static String getEncrypted(Context context, String prefsName, String key) {
        if (context == null || util.StringUtil.isEmpty(prefsName) || util.StringUtil.isEmpty(key))
            return null;

        String value = null;
        try {
            // A missing key yields the default, which skips decryption and leaves null. Any
            // decryption error is swallowed and also returns null.
            String encryptedVal = SharedPrefsHelper.getString2(context, prefsName, key, "");
            if (!util.StringUtil.isEmpty(encryptedVal))
                value = CryptoUtil.decrypt(CryptoUtil.getKey(), encryptedVal);
        } catch (Throwable e) {}

        return value;
    }

    /**
     * The value is encrypted and written as a one-entry map. Any thrown error is swallowed, so a
     * failed save is silent.
     */
    public synchronized static void putEncrypted(Context context, String prefsName, String key, String value) {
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
