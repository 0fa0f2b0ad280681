/*
 * Reads and writes string, int and long values by key in one SharedPreferences file named "aegis",
 * kept in device protected storage. Every method goes through getPrefs, so the first Context
 * passed creates the static shared instance and later Context arguments are ignored. Writes use
 * apply, so they reach disk in the background.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    public static final String PREFS_NAME = "aegis";
    /**
     * Null until the first getPrefs call and reused after that.
     */
    public static SharedPreferences prefs;

    public static void putString(String key, String value, Context context) {
        // apply returns before the write reaches disk, but reads through this same instance see
        // the new value at once.
        getPrefs(context).edit().putString(key, value).apply();
    }


    public static void putInt(String key, int value, Context context) {
        getPrefs(context).edit().putInt(key, value).apply();
    }


    public static void putLong(String key, long value, Context context) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue, Context context) {
        return getPrefs(context).getString(key, defValue);
    }

    public static int getInt(String key, int defValue, Context context) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static long getLong(String key, long defValue, Context context) {
        return getPrefs(context).getLong(key, defValue);
    }


    /**
     * Synchronized so that concurrent first calls build only one instance; a null context on the
     * first call throws NullPointerException.
     */
    public synchronized static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            // Stored in device protected storage so it is readable before the user unlocks
            context = context.createDeviceProtectedStorageContext();
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void clear(Context context) {
        // Removes every key in this file, not only keys written by this class.
        getPrefs(context).edit().clear().apply();
    }

    public static void remove(String key, Context context) {
        getPrefs(context).edit().remove(key).apply();
    }
}
