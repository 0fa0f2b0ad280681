/*
 * Immutable snapshot of the document detail screen; each change is a copy with updated fields. The
 * nullable image lists are read through getters that return an empty list in place of null.
 */
package com.zalsavo.kuaitutu.ui.viewmodel

/**
 * 文档详情页的界面状态，由 DocumentDetailViewModel 发出、ViewModelStateObserver 同步到页面。
 */
data class DocumentDetailUiState(
    val id: String = "",
    val title: String = "",
    val images: List<String>? = emptyList(),
    val fullResolutionImages: List<String>? = emptyList(),
    val favorite: Boolean = false,
    val canEnhance: Boolean = false,
    val isLoading: Boolean = false,
    val loadingMessage: String? = null,
    val errorMessage: String? = null,
    val isFromScan: Boolean = false,
    val showOriginal: Boolean = false,
    val isDocumentLoaded: Boolean = false,
    val isReady: Boolean = false
) {
    val documentId: String get() = id
    /**
     * pages reads the full-resolution list, while previewImages and pageImages both read images.
     */
    val pages: List<String> get() = fullResolutionImages.orEmpty()
    val previewImages: List<String> get() = images.orEmpty()
    val pageImages: List<String> get() = images.orEmpty()
}
