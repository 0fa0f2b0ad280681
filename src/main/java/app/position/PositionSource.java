package app.position;

import java.nio.ByteBuffer;

/**
 * One-byte wire code. Codes 0 to 2 map to named constants; every other byte yields Undefined.
 */
public enum PositionSource {

    // 值: [0, 2]。字节大小: 1

    Undefined ((byte) -1, "未定义"),

    None ((byte) 0, "没有"),

    Hardware ((byte) 1, "硬件"),

    ThirdParty ((byte) 2, "第三方");

    private byte code;
    private String description;

    // Constructors

    private PositionSource (byte code, String description) {
        this.code = code;
        this.description = description;
    }  // end of Constructor -- PositionSource

    /**
     * Undefined's code of -1 is never matched by a case, so it is returned only from default.
     */
    public static PositionSource fromByte (byte code) {
        switch (code) {
            case 0: return PositionSource.None;

            case 1: return PositionSource.Hardware;

            case 2: return PositionSource.ThirdParty;

            default:
                PositionSource.Undefined.code = code;
                return PositionSource.Undefined;
        }
    }  // end of fromByte

    /**
     * Reads exactly one byte and advances the buffer's position by one.
     */
    public static PositionSource fromByteBuffer (ByteBuffer buffer) {
        return PositionSource.fromByte (buffer.get ());
    }  // end of fromByteBuffer

    // Getters

    public String getDescription () {
        return this.description;
    }  // end of getDescription

    // Converter

    public byte toByte () {
        return this.code;
    }  // end of toByte

}  // end of Enumeration -- PositionSource
