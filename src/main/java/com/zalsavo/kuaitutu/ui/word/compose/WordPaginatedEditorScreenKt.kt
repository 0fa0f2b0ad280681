/*
 * Shows a paginated Word-style document editor whose content comes from a view model: each view
 * model flow (document, loading, saving, messages, current page, active paragraph and cell,
 * unsaved flag) is collected as Compose state. An effect keyed on the document id and parse flag
 * starts loading. Error and success messages are shown as toasts and then cleared. Once a document
 * is present, a horizontal pager renders every page and reports the settled page back to the view
 * model. While a paragraph or cell is active, a formatting toolbar replaces the hint bar, and
 * style edits target the paragraph's first text run.
 */
package com.zalsavo.kuaitutu.ui.word.compose

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalsavo.kuaitutu.ui.word.compose.toolbar.AlignmentSheet as AlignmentBottomSheet
import com.zalsavo.kuaitutu.ui.word.compose.toolbar.FontStyleSheet as FontStyleBottomSheet
import com.zalsavo.kuaitutu.ui.word.compose.toolbar.ParagraphFormatToolbar
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedMeta
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedParagraph
import com.zalsavo.kuaitutu.ui.word.viewmodel.WordPaginatedDocumentViewModel
import com.zalsavo.kuaitutu.util.ToastUtils

/**
 * The same documentId is used both to load and to save. With showTopBar false, this screen draws
 * no back or save control of its own.
 */
@Composable
fun WordPaginatedEditorScreen(
    documentId: String,
    documentTitle: String = "Word 编辑",
    forceParse: Boolean = false,
    showTopBar: Boolean = true,
    viewModel: WordPaginatedDocumentViewModel = viewModel(),
    onExitEditor: () -> Unit = EmptyAction,
    onSaveSuccess: () -> Unit = NoOpAction
) {
    val context = LocalContext.current
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // Remembered once per screen rather than per page, so every pager page receives the same state
    // holder; it starts as null.
    val baselinePageAreaHeightState = remember { mutableStateOf<Dp?>(null) }
    val document by viewModel.document.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isSaving by viewModel.isSaving.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val successMessage by viewModel.successMessage.collectAsState()
    val currentPageIndex by viewModel.currentPageIndex.collectAsState()
    // The State objects themselves are passed into each page's content, while the delegated values
    // below are read here to drive the toolbar and the sheets.
    val activeParagraphBlockIdState = viewModel.activeParagraphBlockId.collectAsState()
    val activeParagraphBlockId by activeParagraphBlockIdState
    val activeCellIdState = viewModel.activeCellId.collectAsState()
    val activeCellId by activeCellIdState
    val hasUnsavedChanges by viewModel.hasUnsavedChanges.collectAsState()
    var showAlignmentSheet by remember { mutableStateOf(false) }
    var showFontStyleSheet by remember { mutableStateOf(false) }

    // Reloads whenever documentId or forceParse changes. The retry button further down calls the
    // same method with the same arguments.
    LaunchedEffect(documentId, forceParse) {
        viewModel.loadDocument(documentId, forceParse)
    }

    // A non-null message is toasted once and then cleared in the view model; a null value does
    // nothing.
    LaunchedEffect(errorMessage) {
        errorMessage?.let {
            ToastUtils.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.clearError()
        }
    }

    LaunchedEffect(successMessage) {
        successMessage?.let {
            ToastUtils.makeText(context, it, Toast.LENGTH_SHORT).show()
            // Only a success text containing the save-success phrase calls onSaveSuccess; any
            // other success message is just toasted.
            if (it.contains("保存成功")) {
                onSaveSuccess()
            }
            viewModel.clearSuccess()
        }
    }

    // Wider screens allow the page to take a larger share of the available space
    val maxPageScale = when {
        // For example, a 720dp-wide screen matches the second branch and gets 0.65f, while a 360dp
        // phone falls through to 0.5f.
        screenWidthDp >= 900 -> 0.75f
        screenWidthDp >= 600 -> 0.65f
        else -> 0.5f
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F5F5))
    ) {
        if (showTopBar) {
            EditorTopBar(
                title = documentTitle,
                isSaving = isSaving,
                hasUnsavedChanges = hasUnsavedChanges,
                onBackClick = onExitEditor,
                onSaveClick = { viewModel.saveDocument(documentId) }
            )
        }

        // Takes all height left below the top bar. The saving overlay is drawn inside this box, so
        // it covers the pages but not the top bar.
        Box(
            modifier = Modifier.weight(1f).fillMaxWidth()
        ) {
            when {
                // The spinner appears only while no document exists yet; a reload that happens
                // while a document is already held keeps showing that document.
                isLoading && document == null -> {
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CircularProgressIndicator(color = Color(0xFF2979FF))
                        Spacer(modifier = Modifier.height(16.dp))
                        Text("正在加载文档...", color = Color(0xFF666666))
                    }
                }
                // Loading has finished without a document, so the error text or a fallback is
                // shown, along with a retry button.
                document == null -> {
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(errorMessage ?: "加载失败", color = Color(0xFFE53935))
                        Spacer(modifier = Modifier.height(16.dp))
                        Button(
                            onClick = { viewModel.loadDocument(documentId, forceParse) },
                            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2979FF))
                        ) {
                            Text("重试")
                        }
                    }
                }
                else -> {
                    // Reaching this branch means document was non-null when read; the local val
                    // captures that snapshot for the pager and the callbacks below.
                    val doc = document!!
                    // initialPage is used only when the pager state is first remembered, so later
                    // changes to currentPageIndex do not move the pager.
                    val pagerState = rememberPagerState(initialPage = currentPageIndex, pageCount = { doc.pages.size })

                    // Reports every page the pager settles on to the view model, which is where
                    // currentPageIndex, and so the starting page of a newly remembered pager,
                    // comes from.
                    LaunchedEffect(pagerState.currentPage) {
                        viewModel.setCurrentPage(pagerState.currentPage)
                    }

                    // Editing is active when either a paragraph or a table cell is active, so the
                    // toolbar also appears when only a cell is active.
                    val isEditing = activeParagraphBlockId != null || activeCellId != null
                    // Blocks are looked up by the active id; a missing id or a block that is not a
                    // paragraph yields null.
                    val activeParagraph = activeParagraphBlockId?.let { doc.blocks[it] as? WordPaginatedParagraph }
                    // Formatting applies to the first text run of the active paragraph
                    val firstRunIndex = activeParagraph?.runs?.indexOfFirst { !it.isImage }?.takeIf { it >= 0 } ?: 0
                    // Runs of [image, text, text] give index 1. If all runs are images,
                    // indexOfFirst returns -1, the index falls back to 0, and firstRun is the
                    // image run. With no paragraph, the index is 0 and firstRun is null.
                    val firstRun = activeParagraph?.runs?.getOrNull(firstRunIndex)

                    Column(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        HorizontalPager(
                            state = pagerState,
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                                .padding(8.dp),
                            pageSpacing = 8.dp
                        ) { pageIndex ->
                            val page = doc.pages[pageIndex]
                            // BoxWithConstraintsContent returns a lambda with a receiver, which is
                            // invoked with this constraints scope so the page content can read the
                            // available size.
                            BoxWithConstraints(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center,
                                content = { BoxWithConstraintsContent(
                                    isEditing,
                                    baselinePageAreaHeightState,
                                    doc,
                                    pageIndex,
                                    page,
                                    maxPageScale,
                                    activeParagraphBlockIdState,
                                    activeCellIdState,
                                    viewModel
                                )(this) }
                            )
                        }

                        // The indicator is shown only for documents with more than one page.
                        if (doc.pages.size > 1) {
                            PageIndicator(
                                currentPage = pagerState.currentPage,
                                totalPages = doc.pages.size,
                                modifier = Modifier
                                    .align(Alignment.CenterHorizontally)
                                    .padding(bottom = 8.dp)
                            )
                        }

                        if (isEditing) {
                            // A null firstRun, or one whose style flags are not true, shows all
                            // three buttons as off.
                            val bold = firstRun?.bold == true
                            val italic = firstRun?.italic == true
                            val underline = firstRun?.underline == true
                            val alignment = activeParagraph?.alignment
                            // Each toggle below flips the first run's current value at
                            // firstRunIndex. When only a cell is active, activeParagraphBlockId is
                            // null and these toggles do nothing.
                            ParagraphFormatToolbar(
                                true,
                                bold,
                                italic,
                                underline,
                                alignment,
                                {
                                    activeParagraphBlockId?.let {
                                        viewModel.updateRunStyle(it, firstRunIndex, bold = !(firstRun?.bold == true))
                                    }
                                },
                                {
                                    activeParagraphBlockId?.let {
                                        viewModel.updateRunStyle(it, firstRunIndex, italic = !(firstRun?.italic == true))
                                    }
                                },
                                {
                                    activeParagraphBlockId?.let {
                                        viewModel.updateRunStyle(it, firstRunIndex, underline = !(firstRun?.underline == true))
                                    }
                                },
                                { showAlignmentSheet = true },
                                { viewModel.endAllEditing() }
                            )
                        } else {
                            EditorHintBar()
                        }
                    }

                    // The alignment is read again from doc.blocks here, so the sheet shows the
                    // block's current value; choosing a value applies only when a paragraph is
                    // active.
                    if (showAlignmentSheet) {
                        val currentAlignment = activeParagraphBlockId?.let {
                            (doc.blocks[it] as? WordPaginatedParagraph)?.alignment
                        }
                        AlignmentBottomSheet(
                            currentAlignment,
                            { alignment: String ->
                                activeParagraphBlockId?.let { viewModel.updateParagraphAlignment(it, alignment) }
                            },
                            { showAlignmentSheet = false }
                        )
                    }

                    if (showFontStyleSheet) {
                        // Finds the first non-image run, the same run selected by firstRunIndex,
                        // but with no text run it is null and all three values show false.
                        val styleRun = activeParagraphBlockId
                            ?.let { doc.blocks[it] as? WordPaginatedParagraph }
                            ?.runs
                            ?.firstOrNull { !it.isImage }
                        val bold = styleRun?.bold == true
                        val italic = styleRun?.italic == true
                        val underline = styleRun?.underline == true
                        FontStyleBottomSheet(
                            bold,
                            italic,
                            underline,
                            { value: Boolean ->
                                activeParagraphBlockId?.let { viewModel.updateRunStyle(it, firstRunIndex, bold = value) }
                            },
                            { value: Boolean ->
                                activeParagraphBlockId?.let { viewModel.updateRunStyle(it, firstRunIndex, italic = value) }
                            },
                            { value: Boolean ->
                                activeParagraphBlockId?.let { viewModel.updateRunStyle(it, firstRunIndex, underline = value) }
                            },
                            { showFontStyleSheet = false }
                        )
                    }
                }
            }

            // Drawn last inside the box so it sits above either branch's content while a save is
            // in progress.
            if (isSaving) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.3f)),
                    contentAlignment = Alignment.Center
                ) {
                    Card(
                        colors = CardDefaults.cardColors(containerColor = Color.White)
                    ) {
                        Text("保存中...", modifier = Modifier.padding(24.dp))
                    }
                }
            }
        }
    }
}

// Fits the page into the available area while keeping its aspect ratio
internal fun fitPageWidth(maxWidth: Dp, maxHeight: Dp, meta: WordPaginatedMeta): Dp {
    // An A4-like page of 842 by 595 gives a ratio of about 1.415. In a 400dp by 700dp area, the
    // width allowed by the height is 700 / 1.415 ≈ 494.7dp, so the result is capped at 400dp.
    val ratio = meta.effectivePageHeight / meta.effectivePageWidth
    // A ratio of zero or below cannot size the page by height, so the full available width is
    // used.
    if (ratio <= 0.0) {
        return maxWidth
    }
    val widthByHeight = maxHeight / ratio.toFloat()
    return minOf(maxWidth, widthByHeight)
}

/**
 * The back button always calls onBackClick. The save button is enabled only when no save is
 * running and unsaved changes exist.
 */
@Composable
internal fun EditorTopBar(
    title: String,
    isSaving: Boolean,
    hasUnsavedChanges: Boolean,
    onBackClick: () -> Unit,
    onSaveClick: () -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = Color.White,
        shadowElevation = 2.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBackClick) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "返回"
                )
            }
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // EditorSaveButtonContent receives the same two flags as the enabled check, and its
            // result is invoked as the button's content.
            IconButton(
                onClick = onSaveClick,
                enabled = !isSaving && hasUnsavedChanges,
                content = { EditorSaveButtonContent(isSaving, hasUnsavedChanges)() }
            )
        }
    }
}

/**
 * Shown in place of the formatting toolbar whenever neither a paragraph nor a cell is active.
 */
@Composable
internal fun EditorHintBar() {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        color = Color.White,
        shadowElevation = 8.dp
    ) {
        Text(
            text = "点文字可直接编辑，表格单元格与正文都会实时保存到当前块数据。",
            style = MaterialTheme.typography.bodySmall.copy(lineHeight = 18.sp),
            color = Color(0xFF5B6678),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
        )
    }
}

/**
 * currentPage is zero-based and shown one-based, so page 0 of 3 reads "1 / 3".
 */
@Composable
fun PageIndicator(
    currentPage: Int,
    totalPages: Int,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(containerColor = Color.White.copy(alpha = 0.9f)),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Text(
            text = "${currentPage + 1} / $totalPages",
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = Color(0xFF333333),
            fontSize = 14.sp
        )
    }
}
