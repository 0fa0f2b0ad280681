/*
 * Replaces one thumbnail with its enhanced path and clears that item's loading marker, and index
 * picks both the adapter item and the path.
 */
package com.zalsavo.kuaitutu.ui.activity

class UpdateThumbnailPath(
    private val activity: DocumentDetailActivity,
    private val index: Int?,
    private val enhancedPaths: Array<String>
) : Function0<Unit> {
    override fun invoke() {
        activity.thumbnailAdapter.updateItemAndRemoveLoading(index!!, enhancedPaths[index])
    }
}
