/*
 * Bodies and answers of the payment calls. CreateOrderRequest picks a product, a channel and an
 * optional offer. WechatPayData returns the parameters the client payment step needs.
 * OrderStatusResponse reports an order's state together with the user's VIP level and expiry.
 */
package com.zalsavo.kuaitutu.data.remote.dto

/** Orders and their payment state; an order stays unpaid until it is marked paid. */
class PaymentDto {
    data class CreateOrderRequest(
        val productId: Long? = null,
        val paymentChannel: String? = null,
        val paymentScene: String? = null,
        val offerId: Int? = null,
        val subject: String? = null
    )

    data class WechatPayData(
        val orderId: Long? = null,
        val appId: String? = null,
        val partnerId: String? = null,
        val prepayId: String? = null,
        val packageValue: String? = null,
        val nonceStr: String? = null,
        val timeStamp: String? = null,
        val sign: String? = null,
        val orderString: String? = null
    ) {
        /**
         * True only when both prepayId and sign are non-blank. The other fields are not checked.
         */
        fun hasWechatPayParams(): Boolean = !prepayId.isNullOrBlank() && !sign.isNullOrBlank()
        fun resolveOrderId(): Long? = orderId
        fun resolveAlipayOrderString(): String? = orderString
    }

    data class Order(
        val orderId: Long? = null,
        val productId: Long? = null,
        val channel: String? = null,
        val orderState: String? = null,
        val createdAt: String? = null,
        val amountCents: Long? = null,
        val expireAt: String? = null
    )

    /**
     * vipLevel defaults to 0 when the user info leaves it out.
     */
    data class OrderUser(val vipLevel: Int = 0, val vipExpireTime: String? = null)

    data class OrderStatusResponse(
        val orderId: Long? = null,
        val orderState: String? = null,
        val user: OrderUser? = null
    )
}
