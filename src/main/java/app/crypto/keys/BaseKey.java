/*
 * Marker key interface with no members beyond java.security.Key.
 */
package app.crypto.keys;

import java.security.Key;

public interface BaseKey extends Key {
}
