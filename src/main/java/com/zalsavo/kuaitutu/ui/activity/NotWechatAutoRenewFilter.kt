/*
 * Predicate that keeps a product only when its isWechatAutoRenew flag is false.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.remote.dto.SubscriptionDto

// APP 不展示支持微信自动续费的商品
object NotWechatAutoRenewFilter : (SubscriptionDto.Product) -> Boolean {
    override fun invoke(it: SubscriptionDto.Product): Boolean = !it.isWechatAutoRenew
}
