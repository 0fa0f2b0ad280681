package app.position;

import java.nio.ByteBuffer;

/**
 * Only the low 3 bits of the byte carry the radio type. Codes 1 to 5 are named.
 */
public enum RadioType {

    // 值: [1, 5]。字节大小: 1，仅使用低3位

    Undefined ((byte) -1, "未定义"),

    Gsm ((byte) 1, "Gsm"),

    Cdma ((byte) 2, "Cdma"),

    Lte ((byte) 3, "Lte"),

    Wcdma ((byte) 4, "Wcdma"),

    Nr ((byte) 5, "Nr");

    private byte code;
    private String description;

    // Constructors

    private RadioType (byte code, String description) {
        this.code = code;
        this.description = description;
    }  // end of Constructor -- RadioType

    public static RadioType fromByte (byte code) {
        // Upper bits are ignored, so 0x0B reads as 3 (Lte). Codes 0, 6 and 7 yield Undefined.
        code = (byte) (code & 0x7);
        switch (code) {
            case 1 : return RadioType.Gsm;

            case 2 : return RadioType.Cdma;

            case 3 : return RadioType.Lte;

            case 4 : return RadioType.Wcdma;

            case 5 : return RadioType.Nr;

            default :
                RadioType.Undefined.code = code;
                return RadioType.Undefined;
        }
    }  // end of fromByte

    /**
     * Reads exactly one byte and advances the buffer's position by one.
     */
    public static RadioType fromByteBuffer (ByteBuffer buffer) {
        return RadioType.fromByte (buffer.get ());
    }  // end of fromByteBuffer

    // Getters

    public String getDescription () {
        return this.description;
    }  // end of getDescription

    // Converter

    public byte toByte () {
        return this.code;
    }  // end of toByte

}  // end of Enumeration -- RadioType
