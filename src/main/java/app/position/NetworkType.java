package app.position;

import java.nio.ByteBuffer;

/**
 * One-byte wire code. Codes 0 to 2 map to named constants; every other byte yields Undefined.
 */
public enum NetworkType {

    // 值: [0, 2]。字节大小: 1

    Undefined ((byte) -1, "未定义"),

    Unknown ((byte) 0, "未知"),

    Cellular ((byte) 1, "蜂窝网络"),

    Wifi ((byte) 2, "Wifi");

    private byte code;
    private String description;

    // Constructors

    private NetworkType (byte code, String description) {
        this.code = code;
        this.description = description;
    }  // end of Constructor -- NetworkType

    /**
     * The negative code of Undefined never matches a case, so it is reached only through default.
     */
    public static NetworkType fromByte (byte code) {
        switch (code) {
            case 0 : return NetworkType.Unknown;

            case 1 : return NetworkType.Cellular;

            case 2 : return NetworkType.Wifi;

            default :
                NetworkType.Undefined.code = code;
                return NetworkType.Undefined;
        }
    }  // end of fromByte

    /**
     * Reads exactly one byte and advances the buffer's position by one.
     */
    public static NetworkType fromByteBuffer (ByteBuffer buffer) {
        return NetworkType.fromByte (buffer.get ());
    }  // end of fromByteBuffer

    // Getters

    public String getDescription () {
        return this.description;
    }  // end of getDescription

    // Converter

    public byte toByte () {
        return this.code;
    }  // end of toByte

}  // end of Enumeration -- NetworkType
