/*
 * Abstract base making pool constants both pool items and Comparable.
 */
package classfile2;

public abstract class Constant extends PoolItem implements Comparable
{

}
