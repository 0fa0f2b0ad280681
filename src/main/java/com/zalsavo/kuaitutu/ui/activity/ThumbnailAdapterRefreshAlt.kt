/*
 * Clears the thumbnail adapter's loading markers, with the same body as ThumbnailAdapterRefresh.
 */
package com.zalsavo.kuaitutu.ui.activity

class ThumbnailAdapterRefreshAlt(
    private val activity: DocumentDetailActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.thumbnailAdapter.clearLoadingIndices()
    }
}
