/*
 * Models feature quotas. AllQuotasResponse.toMap turns the server's QuotaItem list into
 * FeatureQuota values keyed by FeatureKey. The derived properties then decide whether a feature
 * may be used and how its remaining count is shown. FeatureKey ties each wire key to a Chinese
 * display name.
 */
package com.zalsavo.kuaitutu.data.remote.dto

/** Feature quotas: what each feature may still be used for this period. */
class FeatureQuotaDto {
    enum class FeatureKey(val key: String, val displayName: String) {
        DOCUMENT_SCAN("document_scan", "文档扫描"),
        FORMAT_CONVERT("format_convert", "格式转换"),
        TEXT_EXTRACT("text_extract", "文字提取"),
        HANDWRITING_ERASE("handwriting_erase", "手写擦除");

        companion object {
            /**
             * Returns null for a key that is not in the enum, so callers must handle unknown
             * features.
             */
            fun fromKey(key: String): FeatureKey? = values().firstOrNull { it.key == key }
        }
    }

    /** One feature's quota; the server fills the label/limit fields, the paywall the daily ones. */
    data class FeatureQuota(
        val label: String? = null,
        val isUnlimited: Boolean = false,
        val used: Int = 0,
        val limit: Int = 0,
        val remaining: Int = 0,
        val canUse: Boolean = true,
        val tokenCost: Int = 0,
        val featureKey: String? = null,
        val enabled: Boolean = true,
        val dailyUsed: Int = 0,
        val dailyLimit: Int = 0,
        val dailyRemaining: Int = 0,
        val exportEnabled: Boolean = true,
        val monthlyExportCount: Int = 0
    ) {
        /**
         * Both flags must hold. A quota built by toFeatureQuota keeps enabled at true, so in that
         * case only canUse decides.
         */
        val allowed: Boolean get() = canUse && enabled
        val unlimited: Boolean get() = isUnlimited
        /**
         * Uses label, falling back to featureKey when label is null, and to an empty string when
         * both are null.
         */
        val name: String get() = label ?: featureKey.orEmpty()
        /**
         * An unlimited quota shows the fixed text whatever remaining holds. Otherwise the count is
         * shown, so 3 becomes "3".
         */
        val displayRemaining: String get() = if (isUnlimited) "不限" else remaining.toString()
    }

    /** A quota as the quota endpoints answer it, keyed by its feature. */
    data class QuotaItem(
        val featureKey: String = "",
        val label: String? = null,
        val isUnlimited: Boolean = false,
        val used: Int = 0,
        val limit: Int = 0,
        val remaining: Int = 0,
        val canUse: Boolean = true,
        val tokenCost: Int = 0
    ) {
        /**
         * Arguments are positional up to tokenCost. The daily and export fields keep their
         * defaults.
         */
        fun toFeatureQuota(): FeatureQuota =
            FeatureQuota(label, isUnlimited, used, limit, remaining, canUse, tokenCost, featureKey = featureKey)
    }

    data class AllQuotasResponse(val isVip: Boolean = false, val quotas: List<QuotaItem> = emptyList()) {
        /**
         * Quotas with unknown feature keys are dropped. When two quotas share a key, the later one
         * wins.
         */
        fun toMap(): Map<FeatureKey, FeatureQuota> =
            quotas.mapNotNull { q -> FeatureKey.fromKey(q.featureKey)?.let { it to q.toFeatureQuota() } }.toMap()
    }

    data class BatchCheckRequest(val featureKeys: List<String> = emptyList())

    data class QuotaExtra(val documentId: String? = null)

    data class ConsumeQuotaRequest(val count: Int = 1, val extra: QuotaExtra? = null)

    data class MonthlyStat(val featureKey: String = "", val label: String? = null, val count: Int = 0)

    data class MonthlyStatsResponse(val month: String? = null, val stats: List<MonthlyStat> = emptyList())
}
