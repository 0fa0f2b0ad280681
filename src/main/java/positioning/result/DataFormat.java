/*
 * Names the wire formats a request or response can use, each with a lowercase code that toString
 * also returns.
 */
package positioning.result;

/**
 * 数据格式
 */
public enum DataFormat {
    BIN("bin"), // 二进制bin
    JSON("json"), // json
    XML("xml"), // xml
    PB("pb"); // 二进制pb
    private String code;

    private DataFormat(String code) {
        this.code = code;
    }

    /**
     * Matching trims whitespace but is case-sensitive, so " json " gives JSON while "JSON", null
     * or any unknown text falls back to XML.
     */
    public static DataFormat fromString(String code) {
        if (code == null) {
            return XML;
        } else {
            String trimCode = code.trim();
            if ("json".equals(trimCode)) {
                return JSON;
            } else if ("bin".equals(trimCode)) {
                return BIN;
            } else if ("pb".equals(trimCode)) {
                return PB;
            } else {
                return XML;
            }
        }
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code;
    }
}
