/*
 * Key interface that reports a number of levels.
 */
package app.crypto.keys;

import java.security.Key;

public interface LeveledKey extends Key {

    int getLevels();
}
