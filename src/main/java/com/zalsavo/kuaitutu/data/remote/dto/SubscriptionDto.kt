/*
 * The paywall's product list. Each Product derives an id string and a display price.
 */
package com.zalsavo.kuaitutu.data.remote.dto

/** The paywall's products. */
class SubscriptionDto {
    data class Offer(val id: Int = 0, val priceCents: Int = 0, val label: String? = null)

    data class Product(
        val id: Long = 0,
        val productCode: String? = null,
        val period: String = "",
        val tier: String? = null,
        val priceCents: Int = 0,
        val currency: String? = null,
        val price: String? = null,
        val originalPriceCents: Int? = null,
        val originalPrice: String? = null,
        val name: String? = null,
        val isWechatAutoRenew: Boolean = false,
        val activeOffer: Offer? = null,
        val renewalDescription: String? = null,
        val sortOrder: Int? = null
    ) {
        /**
         * Never null despite its type, so id 0 becomes "0".
         */
        val productId: String? get() = id.toString()

        /**
         * Prefers the server's price text. Otherwise it formats cents with two decimals, taking an
         * active offer's price first. For example, an offer of 990 gives "9.90", and no offer with
         * priceCents 1990 gives "19.90".
         */
        fun getDisplayPrice(): String = price ?: String.format("%.2f", (activeOffer?.priceCents ?: priceCents) / 100.0)

        fun getDisplayRenewalDescription(): String = renewalDescription.orEmpty()
    }

    data class PaywallResponse(val products: List<Product> = emptyList())
}
