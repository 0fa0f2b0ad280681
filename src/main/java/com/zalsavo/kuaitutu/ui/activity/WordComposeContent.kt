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
        // The activity shows its own page bar, so the screen's indicator is off.
        WordPaginatedPreviewScreen(
            documentId = cloudId,
            onPageChanged = PageChangeCallback(activity),
            pageCommandFlow = activity.wordPageCommands,
            showPageIndicator = false
        )
    }
}
