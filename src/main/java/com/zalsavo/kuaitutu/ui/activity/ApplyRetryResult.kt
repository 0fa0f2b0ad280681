/*
 * Writes a retried enhancement's output path into the activity's page list, enhanced-path list and
 * thumbnail adapter, and into the preview when that page is the one on screen.
 */
package com.zalsavo.kuaitutu.ui.activity

class ApplyRetryResult(
    private val index: Int?,
    private val activity: DocumentDetailActivity,
    private val retryResult: DocumentDetailActivity.EnhanceResult
) : Function0<Unit> {
    override fun invoke() {
        // Each list is bounds-checked on its own, so a list shorter than index is skipped while
        // the others still update.
        if (index!! < activity.pages.size) {
            activity.pages[index] = retryResult.path
        }
        if (index < activity.enhancedPaths.size) {
            activity.enhancedPaths[index] = retryResult.path
        }
        activity.thumbnailAdapter.updateItemAndRemoveLoading(index, retryResult.path)
        if (activity.currentPageIndex == index) {
            activity.updatePreviewPath(retryResult.path)
        }
    }
}
