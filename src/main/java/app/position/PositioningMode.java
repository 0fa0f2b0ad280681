package app.position;

import java.nio.ByteBuffer;

/**
 * One-byte wire code. Codes 0 and 1 map to named constants; every other byte yields Undefined.
 */
public enum PositioningMode {

    Undefined ((byte) -1, "未定义"),

    Real ((byte) 0, "真实定位"),

    Mocking ((byte) 1, "模拟GPS");

    private byte code;
    private String description;

    // Constructors

    private PositioningMode (byte code, String description) {
        this.code = code;
        this.description = description;
    }  // end of Constructor -- PositioningMode

    /**
     * Undefined's code of -1 is never matched by a case, so it is returned only from default.
     */
    public static PositioningMode fromByte (byte code) {
        switch (code) {
            case 0 : return PositioningMode.Real;

            case 1 : return PositioningMode.Mocking;

            default :
                PositioningMode.Undefined.code = code;
                return PositioningMode.Undefined;
        }
    }  // end of fromByte

    /**
     * Reads exactly one byte and advances the buffer's position by one.
     */
    public static PositioningMode fromByteBuffer (ByteBuffer buffer) {
        return PositioningMode.fromByte (buffer.get ());
    }  // end of fromByteBuffer

    // Getters

    public String getDescription () {
        return this.description;
    }  // end of getDescription

    // Converter

    public byte toByte () {
        return this.code;
    }  // end of toByte

}  // end of Enumeration -- PositioningMode
