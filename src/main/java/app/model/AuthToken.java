/*
 * Immutable record of a token key, its value and a timestamp, plus a static check for unusable
 * tokens.
 */
package app.model;

import android.text.TextUtils;

public class AuthToken {
    public final String key;
    public final String value;
    public final long timestamp;

    public AuthToken(String key, String value, long timestamp) {
        this.key = key;
        this.value = value;
        this.timestamp = timestamp;
    }

    /**
     * A token counts as invalid when it is null or its key is null or empty; the value and
     * timestamp are not checked.
     */
    public static boolean isInvalid(AuthToken token) {
        return token == null || TextUtils.isEmpty(token.getKey());
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }
}
