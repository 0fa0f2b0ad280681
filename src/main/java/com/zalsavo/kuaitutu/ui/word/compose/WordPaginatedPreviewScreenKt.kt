/*
 * Shows one page at a time from a paginated Word document that WordPaginatedDocumentViewModel
 * loads and exposes as state flows for the document, the loading flag and the error message. On
 * entry, and again whenever documentId or refreshKey changes, the screen asks the view model to
 * load the document. It then shows one of three states: a spinner, an error with a retry button,
 * or the selected page. The selected page index lives in composition state, is clamped to the page
 * count, can be moved by an optional command flow, and is reported back through onPageChanged.
 * calculatePageWidthToFit sizes the page so that its height fits the available box.
 */
package com.zalsavo.kuaitutu.ui.word.compose

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedMeta
import com.zalsavo.kuaitutu.ui.word.viewmodel.WordPaginatedDocumentViewModel
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.flow.Flow

/**
 * Draws a translucent black rounded label reading current / total; callers pass a one-based page
 * number, not an index.
 */
@Composable
private fun PreviewPageIndicator(
    currentPage: Int,
    totalPages: Int,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.Black.copy(alpha = 0.6f))
    ) {
        Text(
            text = "$currentPage / $totalPages",
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * initialPage is one-based. The page view gets only no-op callbacks, so pageCommandFlow is the
 * only way to move to another page after the first composition.
 */
@Composable
fun WordPaginatedPreviewScreen(
    documentId: String,
    refreshKey: Int = 0,
    initialPage: Int = 1,
    onPageChanged: ((currentPage: Int, totalPages: Int) -> Unit)? = null,
    pageCommandFlow: Flow<WordPageCommand>? = null,
    showPageIndicator: Boolean = true,
    viewModel: WordPaginatedDocumentViewModel = viewModel()
) {
    val context = LocalContext.current
    val screenWidthDp = LocalConfiguration.current.screenWidthDp

    val document by viewModel.document.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()

    // Always call the latest callback without restarting effects
    val currentOnPageChanged by rememberUpdatedState(onPageChanged)

    // Load document when entering screen
    LaunchedEffect(documentId, refreshKey) {
        // With the default refreshKey of 0 this passes forceReload = false; raising the key to 1
        // or more restarts this effect and passes true.
        viewModel.loadDocument(documentId, forceParse = false, forceReload = refreshKey > 0)
    }

    // Handle errors
    LaunchedEffect(errorMessage) {
        // Each non-null message is shown as a short floating toast and then handed back to the
        // view model through clearError.
        errorMessage?.let { message ->
            FloatingToast.makeText(context, message, Toast.LENGTH_SHORT).show()
            viewModel.clearError()
        }
    }

    // Maximum page scale based on screen width
    val maxPageScale = when {
        // Example: a 720dp-wide screen skips the first branch and gets 0.65f; exactly 600dp also
        // lands here, and 900dp or more gets 0.75f.
        screenWidthDp < 600 -> 0.5f
        screenWidthDp < 900 -> 0.65f
        else -> 0.75f
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F5F5))
    ) {
        // The spinner appears only while no document exists yet; a reload that keeps an older
        // document goes to the content branch instead.
        if (isLoading && document == null) {
            // Show loading state
            Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(color = Color(0xFF2979FF))
                Spacer(modifier = Modifier.height(16.dp))
                Text("正在加载文档...", color = Color(0xFF666666))
            }
        } else if (document == null) {
            // Show error state with retry
            Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(errorMessage ?: "加载失败", color = Color(0xFFE53935))
                Spacer(modifier = Modifier.height(16.dp))
                // Retry leaves forceReload at its default and uses the same documentId as the
                // initial load.
                Button(
                    onClick = { viewModel.loadDocument(documentId, forceParse = false) },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2979FF))
                ) {
                    Text("重试")
                }
            }
        } else {
            // Show document content
            val doc = document!!
            // The remember keys reset the page to initialPage when the document, refresh key or
            // page count changes. Example: initialPage 5 with 3 pages gives 4 clamped to 0..2, so
            // index 2; with no pages the range collapses to 0..0.
            var currentPageIndex by remember(documentId, refreshKey, doc.pages.size) {
                mutableStateOf((initialPage - 1).coerceIn(0, maxOf(doc.pages.size - 1, 0)))
            }
            // This is clamped again on every composition, so the list access below stays in range
            // even when the stored index does not.
            val safeCurrentPageIndex = currentPageIndex.coerceIn(0, maxOf(doc.pages.size - 1, 0))

            // Handle page commands from external sources
            pageCommandFlow?.let { commands ->
                LaunchedEffect(commands, doc.pages.size) {
                    // collect suspends for as long as the flow emits. Keying the effect on the
                    // page count restarts it, so each clamp uses the current size. Example: a
                    // pageIndex of -3 becomes 0.
                    commands.collect { command ->
                        currentPageIndex = command.pageIndex.coerceIn(0, maxOf(doc.pages.size - 1, 0))
                    }
                }
            }

            // Keep the stored index in range and report the current page
            LaunchedEffect(safeCurrentPageIndex, doc.pages.size) {
                // Writes the clamped value back so the stored index matches the page on screen.
                if (currentPageIndex != safeCurrentPageIndex) {
                    currentPageIndex = safeCurrentPageIndex
                }
                // The report is one-based, and an empty document reports 0 of 0. This runs on
                // first composition of this branch and after every change of index or page count.
                val currentPage = if (doc.pages.isEmpty()) 0 else safeCurrentPageIndex + 1
                currentOnPageChanged?.invoke(currentPage, doc.pages.size)
            }

            Column(modifier = Modifier.fillMaxSize()) {
                BoxWithConstraints(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    if (doc.pages.isEmpty()) {
                        Text("暂无可预览页面", color = Color(0xFF666666))
                    } else {
                        val page = doc.pages[safeCurrentPageIndex]
                        // maxWidth and maxHeight come from BoxWithConstraints and already exclude
                        // its 8dp horizontal and 4dp vertical padding.
                        val pageWidth = calculatePageWidthToFit(maxWidth, maxHeight, doc.meta)
                        // Keying on the index creates a fresh page view for each page, so state
                        // remembered inside one page does not carry over to the next.
                        key(safeCurrentPageIndex) {
                            // Every argument after maxPageScale is null or an empty lambda, so
                            // this view is display-only.
                            WordPaginatedPageView(
                                doc,
                                page,
                                pageWidth,
                                maxPageScale,
                                null,
                                null,
                                {},
                                { _, _, _ -> },
                                {},
                                {},
                                {}
                            )
                        }
                    }
                }

                // With a single page there is nothing to count, so no indicator is shown.
                if (showPageIndicator && doc.pages.size > 1) {
                    PreviewPageIndicator(
                        currentPage = safeCurrentPageIndex + 1,
                        totalPages = doc.pages.size,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(bottom = 16.dp)
                    )
                }
            }
        }
    }
}

/**
 * Calculates the page width that fits the page into the available area.
 * The width is limited so that the page height, derived from the page aspect ratio,
 * does not exceed the available height.
 *
 * @param maxWidth Maximum available width for the page
 * @param maxHeight Maximum available height for the page
 * @param meta Document metadata containing page dimensions
 * @return Calculated page width
 */
private fun calculatePageWidthToFit(
    maxWidth: Dp,
    maxHeight: Dp,
    meta: WordPaginatedMeta
): Dp {
    // The ratio is height over width. A non-positive result falls back to using the full available
    // width.
    val pageAspectRatio = meta.effectivePageHeight / meta.effectivePageWidth
    if (pageAspectRatio <= 0.0) return maxWidth

    // Calculate the width that would make the height match the available height
    val widthToFitHeight = maxHeight / pageAspectRatio.toFloat()

    // Return the minimum of the calculated width and the max available width
    return minOf(maxWidth, widthToFitHeight)
}
