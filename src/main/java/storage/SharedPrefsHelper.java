/*
 * Thin wrappers over private-mode SharedPreferences. One method reads a string with a
 * caller-supplied default; the other writes all entries of a map through a single editor and
 * commits.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public final class SharedPrefsHelper {

    /*
     * =======================================================
     * =======================================================
     * =====================Shared Prefs======================
     * =======================================================
     * =======================================================
     */

    public static String getString2(Context context, String fileName, String key, String defaultStr) {
        // There is no null check here; EncryptedPrefs tests the context, file name and key before
        // calling.
        SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return prefs.getString(key, defaultStr);
    }

    public static void putStrings(Context context, String prefsName, Map<String, String> kvMap) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        if (editor != null) {
            // Every entry goes into the same editor, so one commit applies the whole map together.
            Set<String> keys = kvMap.keySet();
            for (String key : keys) {
                editor.putString(key, kvMap.get(key));
            }

            // commit writes synchronously, so the values are stored before the method returns.
            editor.commit();
        }
    }
}
