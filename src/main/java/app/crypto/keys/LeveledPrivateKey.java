/*
 * Leveled private key with an index, remaining usages and shard extraction by usage count.
 */
package app.crypto.keys;

import java.security.PrivateKey;

public interface LeveledPrivateKey extends LeveledKey, PrivateKey {

    LeveledPrivateKey extractKeyShard (int usageCount);

    long getIndex();

    long getUsagesRemaining();
}
