/*
 * Applies Word preview page reports to the activity's pagination bar, but only in view mode 2 with
 * the preview visible. Values are clamped, stored on the activity, then shown.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.view.View

class PageChangeCallback(
    private val activity: DocumentDetailActivity,
) : (Int, Int) -> Unit {
    override fun invoke(currentPage: Int, totalPages: Int) {
        // Hops to the UI thread, so the views below can be changed from any caller thread.
        activity.runOnUiThread {
            // Argument order swaps here: total comes before current.
            updatePagination(activity, totalPages, currentPage)
        }
    }

    fun updatePagination(
        activity: DocumentDetailActivity,
        totalPages: Int,
        currentPage: Int
    ) {
        // 仅在对应模式且预览视图可见时更新分页栏
        if (activity.viewMode == 2 && activity.binding.wordComposeView.visibility == View.VISIBLE) {
            val normalizedTotal = totalPages.coerceAtLeast(0)
            // Example: total 5 and page 9 gives 5/5, page 0 gives 1/5, and total -3 gives 0/0.
            val normalizedPage = if (normalizedTotal == 0) {
                0
            } else {
                currentPage
                    .coerceAtLeast(1)
                    .coerceAtMost(normalizedTotal)
            }
            activity.currentDocPage = normalizedPage
            activity.totalDocPages = normalizedTotal
            // With a single page, the bar is hidden.
            val showPagination = normalizedTotal > 1
            activity.binding.layoutDocPagination.visibility = if (showPagination) View.VISIBLE else View.GONE
            activity.binding.tvDocPageIndicator.text = "$normalizedPage/$normalizedTotal"
            activity.binding.btnDocPrevPage.isEnabled = normalizedPage > 1
            // Next is disabled on the last page and whenever the page is 0.
            activity.binding.btnDocNextPage.isEnabled = normalizedPage in 1..<normalizedTotal
        }
    }
}
