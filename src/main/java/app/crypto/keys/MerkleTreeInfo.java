/*
 * Describes a Merkle tree by its height and tree digest name.
 */
package app.crypto.keys;

public interface MerkleTreeInfo {

    int getHeight();

    String getTreeDigest();
}
