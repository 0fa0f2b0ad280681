/*
 * Each constant carries the exact string sent with events, so a constant can be renamed without
 * changing what analytics receives.
 */
package analytics.enums

// Property values of the analytics events; each sends its value string.

enum class PaymentMethod(val value: String) { WECHAT("wechat"), ALIPAY("alipay") }

enum class PlanType(val value: String) { MONTHLY("monthly"), QUARTERLY("quarterly"), YEARLY("yearly"), LIFETIME("lifetime") }

enum class TriggerReason(val value: String) { MANUAL_CLICK("manual_click"), QUOTA_EXCEEDED("quota_exceeded") }

/**
 * A type alias, not a new enum, so OpenTrigger.MANUAL_CLICK is TriggerReason.MANUAL_CLICK and
 * sends "manual_click".
 */
typealias OpenTrigger = TriggerReason

enum class DocType(val value: String);

enum class DocSource(val value: String);

enum class EntrySource(val value: String);

enum class ViewType(val value: String);

enum class ScanMode(val value: String);

enum class ShareChannel(val value: String);
