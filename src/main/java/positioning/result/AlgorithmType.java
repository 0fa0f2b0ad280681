/*
 * Maps each positioning sub-algorithm to a one-byte code and a description, and resolves codes
 * back to constants; fromString parses text and delegates to fromByte, and both return null for a
 * code with no constant.
 */
package positioning.result;

public enum AlgorithmType {

    NULL((byte) 0, "没有子算法类型"), // 没有子算法类型
    MPOS((byte) 1, "m算法"), // m算法
    PDR_SUBWAY((byte) 2, "pdr或subway算法"), // pdr或subway算法
    INDOOR_SERVICE((byte) 3, "indoorService算法"), // indoorService算法
    INBUILDING_V1((byte) 4, "inbuilding算法"), // inbuilding算法
    INBUILDING_V2((byte) 5, "inbuilding算法（版本2）"), // inbuilding算法（版本2）
    STORE_IDENTIFICATION((byte) 6, "到店识别"), // 到店识别
    SEMANTICS((byte) 7, "语义定位"), // 语义定位
    BLUETOOTH((byte) 8, "蓝牙定位"); // 蓝牙定位

    private Byte code;
    private String description;

    private AlgorithmType(Byte code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Each case must match the byte given to the constructor, so a new constant also needs a case
     * here. A null argument is unboxed by the switch and throws NullPointerException.
     */
    public static AlgorithmType fromByte(Byte code) {
        switch (code) {
            case 0:
                return NULL;
            case 1:
                return MPOS;
            case 2:
                return PDR_SUBWAY;
            case 3:
                return INDOOR_SERVICE;
            case 4:
                return INBUILDING_V1;
            case 5:
                return INBUILDING_V2;
            case 6:
                return STORE_IDENTIFICATION;
            case 7:
                return SEMANTICS;
            case 8:
                return BLUETOOTH;
            default:
                return null;
        }
    }

    /**
     * Parse failures such as "abc", "200" (above 127) or " 3" (spaces are not trimmed) are caught
     * and return null.
     */
    public static AlgorithmType fromString(String code) {
        try {
            return fromByte(Byte.parseByte(code));
        } catch (Exception e) {
            return null;
        }
    }

    public Byte getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
