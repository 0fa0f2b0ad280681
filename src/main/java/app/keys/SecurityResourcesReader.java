package app.keys;

import app.resources.StringSource;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caching wrapper for values read through {@link EncryptedValueReader}.
 */
public class SecurityResourcesReader implements StringSource {
    public final EncryptedValueReader reader;
    public final Map<String, String> resourceCache = new ConcurrentHashMap<>();

    /**
     * Creates security resource reader from {@link EncryptedValueReader}
     *
     * @param context context to create class by
     * @param key     key passed to the {@link EncryptedValueReader}
     */
    public SecurityResourcesReader(Context context, String key) {
        this.reader = new EncryptedValueReader(context, key);
    }

    @Override
    public String getString(String key, String defaultValue) {
        // A cache hit returns without calling the reader again.
        String value = resourceCache.get(key);
        if (value != null) {
            return value;
        }
        // A null from the reader is never cached, because ConcurrentHashMap rejects null values,
        // so the next call reads again.
        value = reader.readString(key, defaultValue);
        if (value == null) {
            return defaultValue;
        } else {
            // The first non-null result is kept for this key, so later calls get it even when they
            // pass a different default.
            resourceCache.put(key, value);
            return value;
        }
    }

    @Override
    public String toString() {
        return "SecurityResourcesReader{" +
                "mKey=" + "" + ", encrypt=" + "true" +
                '}';
    }
}
