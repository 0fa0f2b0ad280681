/*
 * Sets visibility and layout on the document detail screen from the selected tab and preview
 * state, keeping no state of its own, so callers pass tab position, image count and index on every
 * call. Tab 0 uses the image bottom bar and image pagination. Other tabs use the document bar,
 * where tab 2 shows btnEditWord and tab 1 shows btnEditPdf.
 */
package com.zalsavo.kuaitutu.ui.activity.documentdetail

import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.databinding.ActivityDocumentDetailBinding

class DocumentDetailTabUiController(private val binding: ActivityDocumentDetailBinding) {

    /**
     * Tab 0 returns early after configuring the image bar; on any other tab layoutDocPagination is
     * not touched and keeps its prior visibility.
     */
    fun updateBottomBarVisibility(tabPosition: Int, previewImageCount: Int) {
        if (tabPosition == 0) {
            binding.bottomBarImage.isVisible = true
            binding.bottomBarDocument.isVisible = false
            // Pagination needs at least two images, so a single-image document hides it.
            binding.layoutPagination.isVisible = previewImageCount > 1
            binding.layoutDocPagination.isVisible = false
            binding.btnEditWord.visibility = View.GONE
            binding.layoutDocActions.visibility = View.GONE
            return
        }
        binding.bottomBarImage.isVisible = false
        binding.bottomBarDocument.isVisible = true
        binding.layoutPagination.isVisible = false
        if (tabPosition == 2) {
            binding.btnEditWord.visibility = View.VISIBLE
            binding.layoutDocActions.visibility = View.GONE
        } else {
            binding.btnEditWord.visibility = View.GONE
            binding.layoutDocActions.visibility = View.VISIBLE
            // btnEditPdf is only assigned in this branch, so on tabs 0 and 2 it keeps whatever
            // visibility it had before.
            binding.btnEditPdf.visibility = if (tabPosition == 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Switches the content area to the image view and hides the other viewers and the loading
     * container; the indicator text is refreshed only when pagination is visible.
     */
    fun showImageView(previewImageCount: Int, currentPreviewIndex: Int) {
        binding.ivDocument.isVisible = true
        binding.pdfView.isVisible = false
        binding.pdfWebview.isVisible = false
        binding.wordComposeView.isVisible = false
        binding.loadingContainer.isVisible = false
        binding.rvThumbnails.isVisible = previewImageCount > 0
        binding.layoutPagination.isVisible = previewImageCount > 1
        if (previewImageCount > 1) {
            updateImageIndicator(currentPreviewIndex, previewImageCount)
        }
    }

    /**
     * 显示占位文案。
     */
    fun showNoContentState(message: String) {
        binding.ivDocument.isVisible = false
        binding.pdfView.isVisible = false
        binding.pdfWebview.isVisible = false
        binding.wordComposeView.isVisible = false
        binding.rvThumbnails.isVisible = false
        binding.layoutPagination.isVisible = false
        binding.layoutDocPagination.isVisible = false
        // The loading container doubles as the placeholder, with the message shown in its text.
        binding.loadingContainer.isVisible = true
        binding.tvLoadingText.text = message
    }

    /**
     * The index is zero-based, so index 0 of 3 images reads "1/3"; with zero images the text is
     * left unchanged.
     */
    fun updateImageIndicator(currentPreviewIndex: Int, previewImageCount: Int) {
        if (previewImageCount > 0) {
            binding.tvPageIndicator.text = "${currentPreviewIndex + 1}/$previewImageCount"
        }
    }

    /**
     * 更新页码显示逻辑：
     * 1. 页码条仅在 Tab 0 且图片大于 1 时显示。
     * 2. 根据当前索引更新「x/y」文字。
     */
    fun updateImageIndicatorVisibility(tabPosition: Int, previewImageCount: Int, currentPreviewIndex: Int) {
        // This only ever shows the bar and never hides it; hiding is left to the other methods
        // here.
        if (tabPosition == 0 && previewImageCount > 1) {
            binding.layoutPagination.isVisible = true
            updateImageIndicator(currentPreviewIndex, previewImageCount)
        }
    }

    /**
     * Shows the original-image toggle only for handwriting removal documents on the image tab,
     * and drops the thumbnail top margin while the toggle is shown.
     */
    fun updateOriginalToggleVisibility(tabPosition: Int, docType: String?, hasOriginalImages: Boolean) {
        val showToggle = tabPosition == 0 && docType == "handwriting_removal" && hasOriginalImages
        binding.layoutToggleOriginal.isVisible = showToggle
        // The margin is changed only when the thumbnails sit in a LinearLayout; other params types
        // are left alone.
        val params = binding.rvThumbnails.layoutParams as? LinearLayout.LayoutParams
        if (params != null) {
            params.topMargin = if (showToggle) {
                0
            } else {
                binding.root.resources.getDimensionPixelSize(R.dimen.thumbnail_margin_top)
            }
            // Reassigning layoutParams makes the view request a new layout with the changed
            // margin.
            binding.rvThumbnails.layoutParams = params
        }
    }
}
