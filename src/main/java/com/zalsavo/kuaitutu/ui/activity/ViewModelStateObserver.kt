/*
 * Mirrors each DocumentDetailUiState from the ViewModel onto the activity's fields and views. It
 * syncs identity fields first, then the original toggle, page URLs, previews, title, load status
 * and errors, and last the ViewModel's PDF file. Page and preview lists are replaced in place only
 * when their contents differ. When no document is loaded and nothing is failing or busy, it starts
 * loadDocumentData.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import androidx.lifecycle.Observer
import com.zalsavo.kuaitutu.ui.viewmodel.DocumentDetailUiState

/**
 * ViewModel状态观察（扩展 Observer）
 */
class ViewModelStateObserver(
    private val activity: DocumentDetailActivity
) : Observer<DocumentDetailUiState> {
    override fun onChanged(state: DocumentDetailUiState) {
        // 同步 ViewModel 中的 documentId
        if (state.documentId.isNotBlank() && state.documentId != activity.documentId) {
            Log.d("DocumentDetailActivity", "observeViewModel: documentId 更新 ${activity.documentId} -> ${state.documentId}")
            activity.documentId = state.documentId
        }
        
        // 同步 ViewModel 中的 isFromScan
        if (state.isFromScan != activity.isFromScan) {
            Log.d("DocumentDetailActivity", "observeViewModel: isFromScan 更新 ${activity.isFromScan} -> ${state.isFromScan}")
            activity.isFromScan = state.isFromScan
        }
        
        // onOriginalChanged runs on every state, with a flag telling whether the toggle actually
        // flipped.
        val viewStateChanged = activity.showOriginal != state.showOriginal
        activity.showOriginal = state.showOriginal
        activity.onOriginalChanged(viewStateChanged)

        // An empty page list never clears existing URLs.
        val shouldUpdatePages = state.pages.isNotEmpty() && state.pages != activity.pageUrls
        if (shouldUpdatePages) {
            activity.pageUrls.clear()
            activity.pageUrls.addAll(state.pages)
        }
        val shouldUpdatePreview = state.previewImages != activity.previewImages
        if (shouldUpdatePreview) {
            Log.w("PAGE_TRACE", "【2.ViewModel观察】previewImages变更: ${activity.previewImages.size} → ${state.previewImages.size}", Throwable("调用栈"))
            activity.previewImages.clear()
            activity.previewImages.addAll(state.previewImages)
            activity.updatePageCount(activity.previewImages.size)
            activity.showPreview(activity.previewImages)
        } else if (shouldUpdatePages && activity.pageCursor == 0 && activity.previewImages.isNotEmpty()) {
            val pageIndex = activity.currentPageIndex.coerceIn(0, activity.previewImages.lastIndex)
            activity.showPreviewPage(activity.previewImages[pageIndex])
        }

        if (state.title != activity.documentTitle) {
            activity.documentTitle = state.title
            activity.binding.tvTitle.text = activity.documentTitle
        }

        if (state.isDocumentLoaded) {
            val isReady = state.isReady && activity.previewImages.isNotEmpty()
            activity.showPageImages(state.pageImages, isReady)
        } else if (state.errorMessage == null && !activity.isConverting && !activity.isLoadingPreview && !activity.isSyncing) {
            activity.loadDocumentData()
        }

        activity.isReady = state.isReady

        state.errorMessage?.let { activity.showErrorMessage(it) }

        val viewModelPdfFile = activity.viewModel.currentPdfFile
        // A differing ViewModel PDF replaces the activity's file and reloads its preview.
        if (viewModelPdfFile != null && viewModelPdfFile != activity.currentPdfFile) {
            activity.currentPdfFile = viewModelPdfFile
            activity.reloadPdfPreview()
        }
    }
}
