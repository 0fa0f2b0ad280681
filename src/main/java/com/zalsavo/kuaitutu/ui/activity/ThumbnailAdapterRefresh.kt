/*
 * Clears every loading marker from the activity's thumbnail adapter when invoked.
 */
package com.zalsavo.kuaitutu.ui.activity

class ThumbnailAdapterRefresh(
    private val activity: DocumentDetailActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.thumbnailAdapter.clearLoadingIndices()
    }
}
