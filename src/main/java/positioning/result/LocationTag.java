/*
 * Carries one named location value with unit, category and label, printing them as five
 * comma-joined parts for LocationResult.toString.
 */
package positioning.result;

public class LocationTag {
    public String name = "";
    public String value = "";
    public String unit = "";
    public String category = "";
    public String label = "";

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // There is no trailing comma, and since every field starts empty a fresh tag prints
        // ",,,,"; setValue(null) makes the value slot print "null".
        StringBuilder content = new StringBuilder();
        content.append(name);
        content.append(',');
        content.append(value);
        content.append(',');
        content.append(unit);
        content.append(',');
        content.append(category);
        content.append(',');
        content.append(label);
        return content.toString();
    }
}
