/*
 * Holds one fixed set of lowercase snake_case string keys in the analytics package, each value
 * equal to its constant's name in lower case, plus one int constant and a shared instance. No two
 * string constants share a value, so each key is distinct; a new key should keep both that pattern
 * and that uniqueness.
 */
package analytics;

import org.jetbrains.annotations.NotNull;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Lets Compose infer this class's stability; the class has no type parameters, so the bitmask is
 * 0.
 */
@StabilityInferred(parameters = 0)
public final class ParamKeys {

    /**
     * These are compile-time constants, so Java copies each value into every class that reads it;
     * after changing a value, recompile those readers or they keep the old string.
     */
    @NotNull
    public static final String TYPE = "type";

    @NotNull
    public static final String SOURCE = "source";

    @NotNull
    public static final String VIEW_TYPE = "view_type";

    @NotNull
    public static final String IS_BATCH = "is_batch";

    @NotNull
    public static final String DOC_TYPE = "doc_type";

    @NotNull
    public static final String COUNT = "count";

    @NotNull
    public static final String IS_FAVORITE = "is_favorite";

    @NotNull
    public static final String FILTER_TYPE = "filter_type";

    @NotNull
    public static final String PAYMENT_METHOD = "payment_method";

    @NotNull
    public static final String ORDER_ID = "order_id";

    // Compose stability flag
    public static final int defaultValue = 0;

    @NotNull
    public static final String SCAN_MODE = "scan_mode";

    @NotNull
    public static final String DOC_ID = "doc_id";

    @NotNull
    public static final String PAGE_COUNT = "page_count";

    @NotNull
    public static final String LOGIN_METHOD = "login_method";

    @NotNull
    public static final String REGISTER_METHOD = "register_method";

    @NotNull
    public static final String PERMISSION_TYPE = "permission_type";

    @NotNull
    public static final String DURATION_MS = "duration_ms";

    @NotNull
    public static final String TRIGGER_REASON = "trigger_reason";

    @NotNull
    public static final String OFFER_ID = "offer_id";

    @NotNull
    public static final String PRICE = "price";

    @NotNull
    public static final String ACTION = "action";

    /**
     * SOURCE_FORMAT and TARGET_FORMAT are separate keys from FORMAT further down, so one map can
     * hold a conversion's both ends and a lone format.
     */
    @NotNull
    public static final String SOURCE_FORMAT = "source_format";

    @NotNull
    public static final String TARGET_FORMAT = "target_format";

    @NotNull
    public static final String QUOTA_TYPE = "quota_type";

    @NotNull
    public static final String FILE_SIZE = "file_size";

    @NotNull
    public static final String SHARE_CHANNEL = "share_channel";

    @NotNull
    public static final String PLAN_TYPE = "plan_type";

    @NotNull
    public static final String CERT_TYPE = "cert_type";

    @NotNull
    public static final String SIDE = "side";

    @NotNull
    public static final String PRODUCT_ID = "product_id";

    @NotNull
    public static final String ERROR_MSG = "error_msg";

    @NotNull
    public static final String ERROR_CODE = "error_code";

    @NotNull
    public static final String TRANSACTION_ID = "transaction_id";

    /**
     * ENTRY_SOURCE is a different string from SOURCE, so both can sit side by side in one
     * parameter map.
     */
    @NotNull
    public static final String ENTRY_SOURCE = "entry_source";

    @NotNull
    public static final String CHAR_COUNT = "char_count";

    @NotNull
    public static final String FEEDBACK_TYPE = "feedback_type";

    @NotNull
    public static final String FORMAT = "format";

    @NotNull
    public static final String FOLDER_NAME = "folder_name";

    @NotNull
    public static final String FOLDER_ID = "folder_id";

    @NotNull
    public static final String KEYWORD = "keyword";

    @NotNull
    public static final String RESULT_COUNT = "result_count";

    /**
     * Created eagerly when the class initializes and holds no state; the keys are static, so they
     * can be read without it.
     */
    @NotNull
    public static final ParamKeys INSTANCE = new ParamKeys();

}
