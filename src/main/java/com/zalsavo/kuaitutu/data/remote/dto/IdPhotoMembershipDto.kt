/*
 * Shapes of the ID-photo membership calls. The plans answer lists purchasable MembershipPlan
 * entries along with the user's MembershipSummary. PhotoBenefitState maps each BenefitKey of a
 * photo to a BenefitPayload. CreateOrderRequest buys a plan by its skuCode.
 */
package com.zalsavo.kuaitutu.data.remote.dto

/** ID-photo credits: plans, membership summary and per-photo benefits. */
class IdPhotoMembershipDto {
    /**
     * These constant names are matched when parsing the keys of PhotoBenefitState.benefits and the
     * entries of MembershipSummary.benefitKeys.
     */
    enum class BenefitKey { HD_DOWNLOAD, REMOVE_WATERMARK, PRINT_LAYOUT, CHANGE_CLOTHES }

    data class MembershipPlan(
        val skuCode: String = "",
        val planType: String? = null,
        val name: String? = null,
        val priceNumber: Double = 0.0,
        val priceDisplay: String? = null,
        val timesAmount: Int = 0,
        val displaySortOrder: Int = 0,
        val recommended: Boolean = false,
        val badge: String? = null
    ) {
        /** Times this plan grants, as shown on its card. */
        fun displayTimes(): Int = timesAmount
    }

    data class MembershipSummary(
        val isMember: Boolean = false,
        val creditRemaining: Int = 0,
        val generateAccess: Access? = null,
        val expireAt: String? = null,
        val benefitKeys: List<BenefitKey> = emptyList()
    )

    data class MembershipPlansResponse(
        val plans: List<MembershipPlan> = emptyList(),
        val membership: MembershipSummary? = null
    )

    data class Access(val allowed: Boolean = false)

    data class MonthlyQuota(val total: Int = 0, val remaining: Int = 0)

    data class Paywall(val recommendedSkuCode: String? = null, val message: String? = null)

    /** One benefit of a photo: allowed or not, and by what (entitlement, monthly_quota or credit). */
    data class BenefitPayload(
        val allowed: Boolean = false,
        val type: String? = null,
        val monthlyQuota: MonthlyQuota? = null,
        val timesRemaining: Int = 0,
        val paywall: Paywall? = null
    ) {
        /**
         * The three type checks are exclusive string matches. A null or any other type makes all
         * three false.
         */
        val isEntitlement get() = type == "entitlement"
        val isMonthlyQuota get() = type == "monthly_quota"
        val isCredit get() = type == "credit"
        /**
         * Null when no paywall was sent.
         */
        val recommendedSkuCode get() = paywall?.recommendedSkuCode
        /**
         * A credit benefit shows timesRemaining. Any other type shows the monthly quota's
         * remaining count, or null when there is no quota, such as an entitlement sent without
         * one.
         */
        fun displayTimesRemaining(): Int? = if (isCredit) timesRemaining else monthlyQuota?.remaining
    }

    data class PhotoBenefitState(
        val photoId: Int = 0,
        val creditRemaining: Int = 0,
        val benefits: Map<BenefitKey, BenefitPayload> = emptyMap()
    )

    data class CreateOrderRequest(val skuCode: String = "", val paymentMethod: String? = null, val platform: String? = null)
}
