/*
 * Single-method callback that receives a long value on each tick.
 */
package mlkit.proto;

public interface TimeListener {
    void onTick(long second);
}
