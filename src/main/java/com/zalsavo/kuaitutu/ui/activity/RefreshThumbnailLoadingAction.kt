/*
 * Pushes the given page indices to the thumbnail adapter so those thumbnails show as loading.
 */
package com.zalsavo.kuaitutu.ui.activity

class RefreshThumbnailLoadingAction(
    private val activity: DocumentDetailActivity,
    private val loadingIndices: Set<Int>,
) : () -> Unit {
    override fun invoke() {
        activity.thumbnailAdapter.setLoadingIndices(loadingIndices)
    }
}
