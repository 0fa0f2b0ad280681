// Stand-in for the location protocol's tag list entries, which are not served: the fields ProtocolConverter reads.
package tags;

public class TagSource {
    public static class TagEntry {
        public TagType type;
        public int code, value, count;
        public String label;

        public TagType getType() { return type; }
        public int getCode() { return code; }
        public String getLabel() { return label; }
        public int getValue() { return value; }
        public int getCount() { return count; }
    }
}
