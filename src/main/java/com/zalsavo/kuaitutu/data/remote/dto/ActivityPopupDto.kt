/*
 * Models popups and the two places a popup can carry payment details: its own paymentConfig and
 * the ids inside actionConfig. resolvePaymentConfig picks between them, and the other helpers
 * build log text and flag a choice that hides a usable target.
 */
package com.zalsavo.kuaitutu.data.remote.dto

/** Popups (activity banners) served by activity-popups. */
class ActivityPopupDto {
    data class PopupListResponse(val list: List<PopupItem> = emptyList())

    data class ConfirmAction(val linkType: String = "", val linkValue: String? = null)

    data class PaymentConfig(
        val productId: Long? = null,
        val offerId: Long? = null,
        val paymentScene: String? = null,
        val subject: String? = null
    ) {
        /**
         * Only productId or offerId make a config usable; scene and subject alone do not.
         */
        fun hasTarget(): Boolean = productId != null || offerId != null

        fun debugSummary(): String = "productId=$productId, offerId=$offerId, scene=$paymentScene"
    }

    data class ActionConfig(
        val confirmAction: ConfirmAction? = null,
        val productId: Long? = null,
        val offerId: Long? = null,
        val paymentScene: String? = null
    ) {
        /**
         * subject is not carried over, and the result is null when neither id is set.
         */
        fun toPaymentConfig(): PaymentConfig? =
            PaymentConfig(productId, offerId, paymentScene).takeIf { it.hasTarget() }
    }

    data class PopupItem(
        val id: Long = 0,
        val title: String? = null,
        val position: String? = null,
        val targetUser: String? = null,
        val showFrequency: String = "every_time",
        val linkType: String = "",
        val linkValue: String? = null,
        val imageUrl: String? = null,
        val imageWidth: Int = 0,
        val imageHeight: Int = 0,
        val delaySeconds: Int = 0,
        val actionConfig: ActionConfig? = null,
        val paymentConfig: PaymentConfig? = null
    ) {
        /** The popup's own paymentConfig when present (even an empty one), else the action's. */
        fun resolvePaymentConfig(): PaymentConfig? = paymentConfig ?: actionConfig?.toPaymentConfig()

        /**
         * True when the popup's own config is present but empty while actionConfig names a target.
         * For example, a paymentConfig with all nulls and actionConfig.productId = 7 makes
         * resolvePaymentConfig return the empty config, and this returns true.
         */
        fun hasSuspiciousEmptyPaymentConfigOverride(): Boolean =
            paymentConfig != null && !paymentConfig.hasTarget() && actionConfig?.toPaymentConfig() != null

        fun paymentTraceSummary(): String =
            "id=$id, linkType=$linkType, linkValue=$linkValue, paymentConfig=${paymentConfig?.debugSummary()}, " +
                "actionPayment=${actionConfig?.toPaymentConfig()?.debugSummary()}"
    }
}
