/*
 * Orders subscription products ascending by one integer key, with period-based fallbacks when no
 * explicit order is set.
 */
package com.zalsavo.kuaitutu.ui.dialog

import com.zalsavo.kuaitutu.data.remote.dto.SubscriptionDto

class ProductSortComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Unchecked casts: a non-product element throws ClassCastException.
        val productA = a as SubscriptionDto.Product
        // Products without an explicit sort order are ordered by billing period
        val sortA = productA.sortOrder
            ?: when (productA.period) {
                "month" -> 100
                "quarter" -> 200
                "year" -> 300
                else -> 400
            }
        val productB = b as SubscriptionDto.Product
        val sortB = productB.sortOrder
            ?: when (productB.period) {
                "month" -> 100
                "quarter" -> 200
                "year" -> 300
                else -> 400
            }
        // For example, an explicit 150 sorts between month (100) and quarter (200), and ties
        // return 0.
        return compareValues(sortA, sortB)
    }
}
