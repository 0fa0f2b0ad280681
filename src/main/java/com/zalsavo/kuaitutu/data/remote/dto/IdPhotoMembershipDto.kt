package com.zalsavo.kuaitutu.data.remote.dto

/** ID-photo credits: plans, membership summary and per-photo benefits. */
class IdPhotoMembershipDto {
    enum class BenefitKey { HD_DOWNLOAD, REMOVE_WATERMARK, PRINT_LAYOUT, CHANGE_CLOTHES }

    data class MembershipPlan(
        val skuCode: String = "",
        val planType: String? = null,
        val name: String? = null,
        val priceNumber: Double = 0.0,
        val priceDisplay: String? = null,
        val timesAmount: Int = 0,
        val displayTimes: String? = null,
        val displaySortOrder: Int = 0,
        val recommended: Boolean = false,
        val badge: String? = null
    )

    data class MembershipSummary(
        val creditRemaining: Int = 0,
        val expireAt: String? = null,
        val benefitKeys: List<BenefitKey> = emptyList()
    )

    data class MembershipPlansResponse(
        val plans: List<MembershipPlan> = emptyList(),
        val membership: MembershipSummary? = null
    )

    data class BenefitPayload(val enabled: Boolean = false, val remaining: Int = 0, val payload: String? = null)

    data class PhotoBenefitState(
        val photoId: Int = 0,
        val creditRemaining: Int = 0,
        val benefits: Map<BenefitKey, BenefitPayload> = emptyMap()
    )

    data class CreateOrderRequest(val skuCode: String = "", val paymentMethod: String? = null, val platform: String? = null)
}
