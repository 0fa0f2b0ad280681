/*
 * Orders subscription products ascending by sortOrder, using a rank derived from period for any
 * product whose sortOrder is null.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.remote.dto.SubscriptionDto

class ProductSortComparator : Comparator<SubscriptionDto.Product> {
    override fun compare(a: SubscriptionDto.Product, b: SubscriptionDto.Product): Int {
        val ao = a.sortOrder ?: periodOrder(a.period)
        val bo = b.sortOrder ?: periodOrder(b.period)
        return compareValues(ao, bo)
    }

    private fun periodOrder(period: String): Int {
        // Ranks share one scale with explicit sortOrder values; e.g. a null-sortOrder "quarter"
        // (200) sorts before sortOrder 250, and unknown periods rank 400.
        return when (period) {
            "month" -> 100
            "quarter" -> 200
            "year" -> 300
            else -> 400
        }
    }
}
