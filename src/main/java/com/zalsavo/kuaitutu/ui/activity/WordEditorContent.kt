/*
 * Renders the Word editor screen for its activity. It gets the paginated document view model,
 * starts a one-time effect with the activity and that model, then draws the editor from the
 * activity's document fields, with exit and save-success callbacks that act on the activity.
 */
package com.zalsavo.kuaitutu.ui.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalsavo.kuaitutu.ui.word.compose.WordPaginatedEditorScreen
import com.zalsavo.kuaitutu.ui.word.viewmodel.WordPaginatedDocumentViewModel

/**
 * Implementing the composable function type lets an instance be passed wherever a composable
 * lambda is expected.
 */
class WordEditorContent(private val activity: WordEditorActivity) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        val viewModel: WordPaginatedDocumentViewModel = viewModel()
        // Keyed on Unit, so the effect starts once when this content enters composition and is not
        // restarted on recomposition.
        LaunchedEffect(Unit, SetViewModelCoroutine(activity, viewModel))
        val documentId = activity.documentId
        val documentTitle = activity.documentTitle
        WordPaginatedEditorScreen(
            documentId,
            // Falls back to a generic title when the document has none
            if (documentTitle.isBlank()) "Word 编辑" else documentTitle,
            activity.forceParse,
            true,
            onExitEditor = HandleBackPressAction(activity),
            onSaveSuccess = MarkModifiedAction(activity)
        )
    }
}
