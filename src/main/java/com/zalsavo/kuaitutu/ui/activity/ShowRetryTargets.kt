/*
 * Marks the retried page indices as loading in the thumbnail adapter, and duplicate indices
 * collapse in the set.
 */
package com.zalsavo.kuaitutu.ui.activity

class ShowRetryTargets(
    private val activity: DocumentDetailActivity,
    private val retryTargets: List<Int>
) : Function0<Unit> {
    override fun invoke() {
        activity.thumbnailAdapter.setLoadingIndices(retryTargets.toSet())
    }
}
