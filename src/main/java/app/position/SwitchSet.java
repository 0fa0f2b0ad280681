/*
 * Holds five boolean switches, all true by default, and renders them as a two-character hex byte.
 * flag7 maps to bit 7 down to flag3 at bit 3.
 */
package app.position;

public class SwitchSet {

    public boolean 
            flag7, flag6, flag5, flag4, flag3;

    // constructor

    public SwitchSet () {
        super();
        flag7 = flag6 = flag5 = flag4 = flag3 = true;
    }  // end of Constructor -- SwitchSet

    @Override
    public String toString() {
        int value = 0;
        if (flag7) value |= 1 << 7;  // number 1 << 7 => 10000000
        if (flag6) value |= 1 << 6;
        if (flag5) value |= 1 << 5;
        if (flag4) value |= 1 << 4;
        if (flag3) value |= 1 << 3;

        String str = Integer.toHexString (value);

        // Integer.toHexString drops leading zeros and gives lowercase. Only flag3 set gives 8,
        // padded to "08"; all set gives "f8".
        if (str.length () == 1) {
            str = "0" + str;
        }

        return str;
    }
}
