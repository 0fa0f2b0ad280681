/*
 * Lists the outcome codes of a positioning request, from success (0) through request, parsing,
 * license, list and rate-limit failures (61 to 85), wifi access point failures (610, 612) and the
 * 101 to 106 group of fallback-to-failure cases. fromString parses text into a short and delegates
 * to fromShort, which maps a numeric code back to its constant; both give null for codes with no
 * constant.
 */
package positioning.result;

public enum ResultCode {
    OK((short) 0, "成功"), // 成功
    FAILUR((short) 61, "定位失败的的类型-无法定位"), // 无法定位
    READ((short) 62, "读取xml数据时出错"), // 读取xml数据时出错
    XML_NULL((short) 63, "xml为空"), // xml为空
    XML_WRONG((short) 64, "xml格式不标准，解析出错"), // xml格式不标准，解析出错
    SRC_NULL((short) 65, "xml中src为空"), // xml中src为空
    SRC_NO_IN_DB((short) 66, "数据库表中没有该src"), // 数据库表中没有该src
    XML_WRONG_DECODE((short) 67, "解密完获取的xml格式不标准，解析出错"), // 解密完获取的xml格式不标准，解析出错
    LICENSE_WRONG((short) 68, "xml中的license和数据库表中的不一致或者 数据库中没有该license"), // xml中的license和数据库表中的不一致或者 数据库中没有该license
    DECODE_WRONG((short) 69, "加密的数据有问题，解密时出错"), // 加密的数据有问题，解密时出错
    BLACK_LIST((short) 70, "xml中的imei或serverip被拉入黑名单"), // xml中的imei或serverip被拉入黑名单
    WHITE_LIST((short) 71, "ip不在白名单里"), // ip不在白名单里
    FORM_WRONG((short) 72, "请求格式不对，比如只能xml请求时用的json请求"), // 请求格式不对，比如只能xml请求时用的json请求
    KEY_BLACK_LIST((short) 73, "key在黑名单里"), // 传过来的key在黑名单里
    USER_BLACK_LIST((short) 74, "imei在黑名单里"), // 用户在黑名单里
    LOCATION_NO((short) 75, "不能进行普通定位"), // 不能进行普通定位
    IP_LOCATION_NO((short) 76, "不能进行ip定位"), // 不能进行ip定位
    WIFI_ONLY((short) 77, "无基站单wifi"), // 无基站单wifi
    NO_VALUE((short) 78, "无效数据"), // 无效数据
    VER_WRONG((short) 79, "版本错误"), // 版本错误
    RESLUT_WRONG((short) 80, "定位结果不可信"), // 定位结果不可信
    PRO_WRONG((short) 81, "定位失败的的类型-程序出错"), // 程序出错
    LICENSE_LIMIT((short) 82, "license被限流"), // license被限流
    KEY_LIMIT((short) 83, "key被限流"), // key被限流
    THICKLTR_MOBILEWIFI_WRONG((short) 84, "定位失败的的类型-粗定位thickltr中移动WiFi主动转失败"), // 粗定位thickltr中移动WiFi主动转失败
    AMAP_SCENE_LIMIT((short) 85, "高德地图场景限流"), // 高德地图场景限流

    /**
     * These codes exceed 127, so they need the short width used throughout this enum.
     */
    ACTIVE_AP((short) 610, "定位失败的的类型-全部为活动AP错误（包括移动AP，公交AP，数据库中权重小于0.8，位置多于4个不包括4的AP）"), // 全部为活动AP错误（包括移动AP，公交AP，数据库中权重小于0.8，位置多于4个不包括4的AP）
    ACTIVEAP_OTHERLOSE((short) 612, "定位失败的的类型-wifi没有成功的AP，要么是活动AP，要么是数据库中没有值得AP"), // wifi没有成功的AP，要么是活动AP，要么是数据库中没有值得AP

    /**
     * The 101 to 106 codes form their own range; none overlaps an earlier code, which the switch
     * in fromShort requires since duplicate case labels do not compile.
     */
    STY_NO_LOC_FAIL((short) 101, "基站WIFI均无有效位置转失败"),
    STY_HISCTX_CONFLICT_FAIL((short) 102, "上下文冲突转失败"),
    STY_ONLY_ONE_WIFI_FAIL((short) 103, "单WIFI转失败"),
    STY_AMAP_UNFRESH_FAIL((short) 104, "amap不刷新转失败"),
    STY_LOC_FILTER_FAIL((short) 105, "规则过滤（克隆WIFI转失败)"),
    STY_RESOLVE_CONFLICT_FAIL((short) 106, "解冲突转失败");

    /**
     * Boxed Short, so getCode returns an object; the constructor receives each literal cast to
     * short and autoboxed.
     */
    private Short code;
    private String description;

    private ResultCode(Short code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * The cases follow no numeric order, which does not affect lookup; each constant needs its own
     * case, so a new constant without one resolves to null here. Taking a primitive short means
     * this method never sees null, unlike AlgorithmType.fromByte.
     */
    public static ResultCode fromShort(short code) {
        switch (code) {
            case 0:
                return OK;
            case 61:
                return FAILUR;
            case 62:
                return READ;
            case 63:
                return XML_NULL;
            case 64:
                return XML_WRONG;
            case 65:
                return SRC_NULL;
            case 66:
                return SRC_NO_IN_DB;
            case 67:
                return XML_WRONG_DECODE;
            case 68:
                return LICENSE_WRONG;
            case 69:
                return DECODE_WRONG;
            case 70:
                return BLACK_LIST;
            case 71:
                return WHITE_LIST;
            case 72:
                return FORM_WRONG;
            case 73:
                return KEY_BLACK_LIST;
            case 74:
                return USER_BLACK_LIST;
            case 75:
                return LOCATION_NO;
            case 76:
                return IP_LOCATION_NO;
            case 77:
                return WIFI_ONLY;
            case 78:
                return NO_VALUE;
            case 79:
                return VER_WRONG;
            case 80:
                return RESLUT_WRONG;
            case 81:
                return PRO_WRONG;
            case 82:
                return LICENSE_LIMIT;
            case 83:
                return KEY_LIMIT;
            case 84:
                return THICKLTR_MOBILEWIFI_WRONG;
            case 85:
                return AMAP_SCENE_LIMIT;
            case 610:
                return ACTIVE_AP;
            case 101:
                return STY_NO_LOC_FAIL;
            case 102:
                return STY_HISCTX_CONFLICT_FAIL;
            case 103:
                return STY_ONLY_ONE_WIFI_FAIL;
            case 104:
                return STY_AMAP_UNFRESH_FAIL;
            case 105:
                return STY_LOC_FILTER_FAIL;
            case 106:
                return STY_RESOLVE_CONFLICT_FAIL;
            case 612:
                return ACTIVEAP_OTHERLOSE;
            default:
                return null;
        }
    }

    /**
     * Short.parseShort rejects null, surrounding spaces and values outside -32768 to 32767 with
     * NumberFormatException, which is caught: "612" gives ACTIVEAP_OTHERLOSE, "70000" and " 61"
     * give null, and "99" parses but has no case, so it also gives null.
     */
    public static ResultCode fromString(String code) {
        try {
            return fromShort(Short.parseShort(code));
        } catch (Exception e) {
            return null;
        }
    }

    public Short getCode() {
        return code;
    }

    /**
     * fromShort and fromString ignore this text; they match on the numeric code only.
     */
    public String getDescription() {
        return description;
    }
}
