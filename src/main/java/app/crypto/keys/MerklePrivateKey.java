/*
 * Private key with Merkle tree info, an index, remaining usages and shard extraction by usage
 * count.
 */
package app.crypto.keys;

import java.security.PrivateKey;

public interface MerklePrivateKey extends MerkleTreeInfo, PrivateKey {

    MerklePrivateKey extractKeyShard (int usageCount);

    long getIndex();

    long getUsagesRemaining();

}
