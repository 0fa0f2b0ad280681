/*
 * Contract for a byte-array transform that exposes its key and IV.
 */
package crypto.api;

public interface KeyedTransform
{

    byte[] process(byte[] dataIn);

    byte[] getIv();

    byte[] getKey();
}
