// Stand-in for the location protocol's request tag, which is not served: the fields ProtocolConverter reads.
package tags;

public class Tag {
    public TagType type;
    public int code, value, state;
    public String label;
    public boolean active;

    public TagType getType() { return type; }
    public int getCode() { return code; }
    public String getLabel() { return label; }
    public int getValue() { return value; }
    public boolean isActive() { return active; }
    public int getState() { return state; }
}
