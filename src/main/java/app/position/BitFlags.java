package app.position;

/**
 * Holds four flag bits in the low bits of a short. Each setter changes only its own bit and leaves
 * the others as they were.
 */
public class BitFlags {

    public short flags;

    // constructor

    public BitFlags () {
        super();
        flags = 0;
    }  // end of Constructor -- BitFlags

    public short getFlags () {
        return flags;
    }

    public void setFlagBit1 (boolean value) {
        // 0xFFFE keeps every bit except bit 0. The result is narrowed back to short on the store.
        if (value) flags |= 1;
        else flags &= 0xFFFE;
    }  // end of setFlagBit1

    public void setFlagBit2 (boolean value) {
        if (value) flags |= 1 << 1;
        else flags &= 0xFFFD;
    }  // end of setFlagBit2

    public void setFlagBit4 (boolean value) {
        if (value) flags |= 1 << 2;
        else flags &= 0xFFFB;
    }  // end of setFlagBit4

    public void setFlagBit8 (boolean value) {
        if (value) flags |= 1 << 3;
        else flags &= 0xFFF7;
    }  // end of setFlagBit8

    @Override
    public String toString() {
        // Prints the decimal value. For example, bits 1 and 4 set give "5".
        return String.valueOf (flags);
    }
}
