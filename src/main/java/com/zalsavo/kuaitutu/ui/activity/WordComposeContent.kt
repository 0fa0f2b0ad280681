package com.zalsavo.kuaitutu.ui.activity

import androidx.compose.runtime.Composable
import com.zalsavo.kuaitutu.ui.word.compose.WordPaginatedPreviewScreen

/**
 * Word 文档的 Compose 渲染宿主
 *
 * 用于在 ComposeView 中直接渲染 Word 文档预览
 */
class WordComposeContent(
    private val cloudId: String,
    private val activity: DocumentDetailActivity,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Page size and modifier are read from the activity on each recomposition; the last
        // positional argument is passed as false.
        WordPaginatedPreviewScreen(
            cloudId = cloudId,
            pageWidth = activity.pageWidth,
            pageHeight = activity.pageHeight,
            onPageChanged = PageChangeCallback(activity),
            modifier = activity.previewModifier,
            false
        )
    }
}
