// Stand-in for the Alipay SDK's PayTask (the SDK is not served). Billing: the Alipay app that would take the
// payment is absent here, so every call answers unpaid (resultStatus 4000), whatever the order string.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) { }

    /**
     * Ignores showLoading, which in the real SDK shows a loading view.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "支付宝不可用，订单未支付");
        result.put("result", "");
        return result;
    }
}
