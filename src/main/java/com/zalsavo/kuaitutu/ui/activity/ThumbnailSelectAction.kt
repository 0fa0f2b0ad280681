/*
 * Handles a thumbnail tap: a repeat of the current index does nothing; otherwise the selection is
 * stored, previewed, highlighted, scrolled to and shown in the indicator.
 */
package com.zalsavo.kuaitutu.ui.activity

class ThumbnailSelectAction(private val activity: DocumentDetailActivity) : Function2<Int, String, Unit> {
    override fun invoke(index: Int, path: String) {
        if (activity.selectedIndex == index) return
        activity.selectedIndex = index

        if (activity.isFormatEachPageEnabled && activity.convertedImagePaths.isNotEmpty()) {
            // Prefers the converted image at this index and falls back to the raw path when the
            // index lies beyond the converted list.
            activity.convertedImagePaths.getOrNull(index)?.let {
                activity.loadPreview(it)
            } ?: activity.loadPreview(path)
        } else {
            activity.loadPreview(path)
        }

        activity.thumbnailAdapter.setSelectedIndex(index)
        activity.binding.rvThumbnails.smoothScrollToPosition(index)
        activity.updateIndicator()
    }
}
