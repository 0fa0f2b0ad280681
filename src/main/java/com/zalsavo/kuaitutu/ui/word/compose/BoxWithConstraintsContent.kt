/*
 * Lays out one document page in a BoxWithConstraints scope and routes its clicks and text changes
 * to the view model's editing calls. Page width is fitted from the available width and a baseline
 * height recorded only while not editing, so during editing the width keeps following that
 * recorded height rather than the current one. The page height derived from that width sets equal
 * spacers that center the page, and the column scrolls when the page is taller than the area.
 */
package com.zalsavo.kuaitutu.ui.word.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.zalsavo.kuaitutu.ui.word.compose.common.TypographyScaling
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedDocument
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedPage
import com.zalsavo.kuaitutu.ui.word.viewmodel.WordPaginatedDocumentViewModel

/**
 * Page area content: a single page in a vertically scrollable column,
 * with equal spacers above and below that center it when it is shorter than the area.
 */
class BoxWithConstraintsContent(
    private val isEditing: Boolean,
    private val baselinePageAreaHeight: MutableState<Dp?>,
    private val doc: WordPaginatedDocument,
    private val pageIndex: Int,
    private val page: WordPaginatedPage,
    private val maxPageScale: Float,
    private val activeParagraphBlockId: State<String?>,
    private val activeCellId: State<String?>,
    private val viewModel: WordPaginatedDocumentViewModel
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        // The baseline area height is only recorded while not editing.
        if (!isEditing) {
            // SideEffect writes only after composition succeeds, so on the first pass the baseline
            // is still null and the width falls back to scope.maxHeight.
            SideEffect { baselinePageAreaHeight.value = scope.maxHeight }
        }

        val pageWidth =
            fitPageWidth(
                maxWidth = scope.maxWidth,
                maxHeight = baselinePageAreaHeight.value ?: scope.maxHeight,
                meta = doc.meta
            )

        val pageHeightDp = TypographyScaling.pageHeight(doc.meta, pageWidth)
        // For example, an 800dp area with a 600dp page gives 100dp above and below; a 900dp page
        // gives -50dp, which is clamped to 0 so the page simply scrolls.
        val insetY = ((scope.maxHeight - pageHeightDp) / 2).coerceAtLeast(0.dp)

        // Keyed on pageIndex, so a different page starts scrolled to the top while the same page
        // keeps its offset across recompositions.
        val scrollState = remember(pageIndex) { ScrollState(0) }

        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(insetY))
            WordPaginatedPageView(
                document = doc,
                page = page,
                pageWidth = pageWidth,
                maxScale = maxPageScale,
                activeParagraphBlockId = activeParagraphBlockId.value,
                activeCellId = activeCellId.value,
                onParagraphClick = { blockId -> viewModel.startParagraphEdit(blockId) },
                onCellClick = { blockId, rowIndex, cellIndex ->
                    viewModel.startCellEdit(blockId, rowIndex, cellIndex)
                },
                onParagraphTextChange = { text -> viewModel.updateParagraphDraftText(text) },
                onCellTextChange = { text -> viewModel.updateCellDraftText(text) },
                onBackgroundClick = { viewModel.endAllEditing() }
            )
            // Mirrors the top spacer, so a page that fits fills exactly maxHeight and does not
            // scroll.
            Spacer(modifier = Modifier.height(insetY))
        }
    }
}
