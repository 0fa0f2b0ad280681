/*
 * Private key with layered Merkle tree info, an index, remaining usages, and shard extraction by
 * usage count.
 */
package app.crypto.keys;

import java.security.PrivateKey;

public interface LayeredMerklePrivateKey extends LayeredMerkleTreeInfo, PrivateKey {

    LayeredMerklePrivateKey extractKeyShard (int usageCount);

    long getIndex();

    long getUsagesRemaining();
}
