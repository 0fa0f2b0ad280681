/*
 * Builds payment, paywall and discount-conversion analytics events and passes them to
 * AnalyticsService. Events with parameters go through track with a key map, and bare counters go
 * through trackCount. Enum-typed methods send the enum's value, and the String overloads at the
 * end send the same event names and keys with raw strings from the caller. The popup, banner and
 * retain events share one private builder that adds optional keys only when they are non-null. No
 * state is kept, so calls can come in any order.
 */
package analytics.events

import analytics.AnalyticsService
import analytics.enums.PaymentMethod
import analytics.enums.PlanType
import analytics.enums.TriggerReason
import android.content.Context

/**
 * Purchase success sends orderId under transaction_id, and the receipt verification events send a
 * Long orderId under order_id. trackPurchaseFail turns a null error code or message into an empty
 * string, so a fail event always carries all four keys.
 */
object PayEvents {
    /** 入口点击购买按钮 */
    fun trackPurchaseClick(context: Context, productId: String, paymentMethod: PaymentMethod) =
        AnalyticsService.track(context, "pay_purchase_click", mapOf(
            "product_id" to productId, "payment_method" to paymentMethod.value))

    /** 选择套餐 */
    fun trackPlanSelect(context: Context, productId: String, planType: PlanType, amount: Int) =
        AnalyticsService.track(context, "pay_plan_select", mapOf(
            "product_id" to productId, "plan_type" to planType.value, "price" to amount))

    /** 开始购买 */
    fun trackPurchaseStart(context: Context, productId: String, paymentMethod: PaymentMethod) =
        AnalyticsService.track(context, "pay_purchase_start", mapOf(
            "product_id" to productId, "payment_method" to paymentMethod.value))

    /** 用户取消购买 */
    fun trackPurchaseCancel(context: Context, productId: String, paymentMethod: PaymentMethod) =
        AnalyticsService.track(context, "pay_purchase_cancel", mapOf(
            "product_id" to productId, "payment_method" to paymentMethod.value))

    /** 购买成功 */
    fun trackPurchaseSuccess(context: Context, productId: String, orderId: String, amount: Int, paymentMethod: PaymentMethod) =
        AnalyticsService.track(context, "pay_purchase_success", mapOf(
            "product_id" to productId, "transaction_id" to orderId, "price" to amount, "payment_method" to paymentMethod.value))

    /** 购买失败 */
    fun trackPurchaseFail(context: Context, productId: String, errorCode: String?, errorMessage: String?, paymentMethod: PaymentMethod) =
        AnalyticsService.track(context, "pay_purchase_fail", mapOf(
            "product_id" to productId, "error_code" to (errorCode ?: ""), "error_msg" to (errorMessage ?: ""), "payment_method" to paymentMethod.value))

    /** 收据验证开始 */
    fun trackReceiptVerifyStart(context: Context, orderId: Long) =
        AnalyticsService.track(context, "pay_receipt_verify_start", mapOf("order_id" to orderId))

    /** 收据验证成功 */
    fun trackReceiptVerifySuccess(context: Context, orderId: Long) =
        AnalyticsService.track(context, "pay_receipt_verify_success", mapOf("order_id" to orderId))

    /** 页面打开 — source 指入口来源，reason 指触发方式 */
    fun trackPaywallView(context: Context, entrySource: String, openTrigger: TriggerReason = TriggerReason.MANUAL_CLICK) =
        AnalyticsService.track(context, "pay_paywall_view", mapOf(
            "entry_source" to entrySource, "trigger_reason" to openTrigger.value))

    /** 恢复购买点击 */
    fun trackRestoreClick(context: Context) =
        AnalyticsService.trackCount(context, "pay_restore_click")

    /** 恢复购买成功 */
    fun trackRestoreSuccess(context: Context) =
        AnalyticsService.trackCount(context, "pay_restore_success")

    // ===== 折扣转化 =====

    private fun buildConversionParams(action: String, type: String?, offerId: String?, remainingHours: Long?): Map<String, Any> =
        mutableMapOf<String, Any>("action" to action).apply {
            // "action" is always present, and type is added only when it is non-null.
            // trackRetainPopup passes null, so retain events have no type, and trackConvertBanner
            // always passes "expiry".
            type?.let { put("type", it) }
            // offer_id is left out when it is null, and trackConvertBanner always passes null, so
            // banner events never carry offer_id.
            offerId?.let { put("offer_id", it) }
            // Remaining hours are stored under the key "count", so remainingHours = 12 yields
            // "count" to 12. With null the key is absent rather than zero.
            remainingHours?.let { put("count", it) }
        }

    /** 转化弹窗 */
    fun trackConvertPopup(context: Context, action: String, type: String, offerId: String? = null, remainingHours: Long? = null) =
        AnalyticsService.track(context, "pay_convert_popup", buildConversionParams(action, type, offerId, remainingHours))

    /** 剩余时间横幅 */
    fun trackConvertBanner(context: Context, action: String, remainingHours: Long? = null) =
        AnalyticsService.track(context, "pay_convert_banner",
            buildConversionParams(action, "expiry", null, remainingHours))

    /** VIP到期提醒 */
    fun trackVipExpireRemind(context: Context) =
        AnalyticsService.trackCount(context, "pay_vip_expire_remind")

    /** 挽留弹窗 */
    fun trackRetainPopup(context: Context, action: String, offerId: String? = null, remainingHours: Long? = null) =
        AnalyticsService.track(context, "pay_retain_popup", buildConversionParams(action, null, offerId, remainingHours))

    // ===== 字符串参数重载 =====

    fun trackPurchaseClick(context: Context, productId: String, method: String) =
        AnalyticsService.track(context, "pay_purchase_click", mapOf("product_id" to productId, "payment_method" to method))

    /**
     * Sends the same event and keys as the PlanType overload, but planType goes out exactly as
     * given, and priceCents fills the same "price" key that amount fills there.
     */
    fun trackPlanSelect(context: Context, productId: String, planType: String, priceCents: Int) =
        AnalyticsService.track(context, "pay_plan_select", mapOf("product_id" to productId, "plan_type" to planType, "price" to priceCents))

    /**
     * reason has no default here, so a two-argument call such as trackPaywallView(context, "home")
     * resolves to the enum overload and records MANUAL_CLICK.
     */
    fun trackPaywallView(context: Context, source: String, reason: String) =
        AnalyticsService.track(context, "pay_paywall_view", mapOf("entry_source" to source, "trigger_reason" to reason))
}
