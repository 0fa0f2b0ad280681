/*
 * Loads one page image through the activity's image provider and shows it in a target ImageView.
 * It waits for the first Success or Error state. For the main preview, it then discards the result
 * if the view mode is no longer 0 or 2, or if the current page changed in the meantime. Success
 * updates the matching image cache before display, and Error falls back to loading from the source
 * path.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.widget.ImageView
import com.zalsavo.kuaitutu.core.manager.DocumentImageProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import com.zalsavo.kuaitutu.domain.model.ScanPage

class LoadImageIntoCoroutine(
    private val activity: DocumentDetailActivity,
    private val imageIndex: Int,
    private val sourcePath: String,
    private val isMainPreview: Boolean,
    private val isFullResolutionSource: Boolean,
    private val target: ImageView,
    private val skipCache: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The page id joins the document id and the index, so document "d1" at index 3 gives
        // "d1_3".
        val page = ScanPage(
            id = "${activity.documentId}_$imageIndex",
            documentId = activity.documentId,
            originalPath = sourcePath,
            displayPath = sourcePath,
            pageIndex = imageIndex
        )
        // 等待最终状态：成功或失败。
        val state = activity.imageProvider.loadImage(page).first {
            it is DocumentImageProvider.ImageState.Success ||
                    it is DocumentImageProvider.ImageState.Error
        }

        // 主预览仅在模式为 0 或 2 且仍为当前页时才更新。
        if (isMainPreview && (activity.viewMode !in listOf(0, 2) || imageIndex != activity.currentPageIndex)) {
            return
        }
        if (isMainPreview) {
            activity.binding.loadingContainer.visibility = android.view.View.GONE
            activity.binding.ivDocument.visibility = android.view.View.VISIBLE
        }

        when (state) {
            is DocumentImageProvider.ImageState.Success -> {
                // 用最终图替换缓存并显示。
                if (isFullResolutionSource && imageIndex in activity.fullResolutionImages.indices) {
                    activity.fullResolutionImages[imageIndex] = state.image
                } else if (imageIndex in activity.previewImages.indices) {
                    activity.previewImages[imageIndex] = state.image
                }
                activity.displayImage(target, state.image, skipCache)
            }
            is DocumentImageProvider.ImageState.Error -> {
                activity.loadFallbackImage(target, sourcePath)
            }
            else -> {
            }
        }
    }
}
