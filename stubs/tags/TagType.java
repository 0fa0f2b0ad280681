// Stand-in for the location protocol's tag type, which is not served: its numeric value.
package tags;

public class TagType {
    private final int value;

    public TagType(int value) { this.value = value; }

    public int getValue() { return value; }
}
