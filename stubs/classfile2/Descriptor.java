// Stand-in for the pack200 packer's UTF-8 descriptor entry, which the first commit does not hold.
package classfile2;

public class Descriptor extends PoolItem implements Comparable {
    private final String value;

    public Descriptor(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public int compareTo(Object o) {
        return value.compareTo(((Descriptor) o).value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Descriptor && value.equals(((Descriptor) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
