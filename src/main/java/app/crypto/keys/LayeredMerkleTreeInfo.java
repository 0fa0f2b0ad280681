/*
 * Describes a layered Merkle tree by height, layer count and tree digest name.
 */
package app.crypto.keys;

public interface LayeredMerkleTreeInfo {

    int getHeight();

    int getLayers();

    String getTreeDigest();
}
