/*
 * Reads documents and pages from Room for DocumentDetailActivity and PdfSignActivity, packaged as
 * small callable objects the screens invoke inside their coroutines. ReadLocalSnapshot resolves
 * which row and cloud id the screen refers to, and writes the cloud id back onto the activity.
 * QueryLocalPages later relies on that cloud id. The comparators order local and cloud pages by
 * page index, and the remaining callbacks update the UI.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity
import com.zalsavo.kuaitutu.domain.model.ScanPage
import com.zalsavo.kuaitutu.data.repository.DocumentFormatsRepository
import kotlinx.coroutines.CoroutineScope

/** Reads the document row and its pages from Room: the snapshot that decides whether the cloud is asked. */
class ReadLocalSnapshot(private val activity: DocumentDetailActivity) : suspend (CoroutineScope) -> DocumentDetailActivity.LocalDocumentSnapshot {
    override suspend fun invoke(scope: CoroutineScope): DocumentDetailActivity.LocalDocumentSnapshot {
        // The id is tried first as a local row id, then as a numeric cloud id. For example, "42"
        // with no local row "42" looks up cloudId 42.
        val entity = activity.documentDao.getDocumentById(activity.documentId)
            ?: activity.documentId.toLongOrNull()?.let { activity.documentDao.getDocumentByCloudId(it) }
        val pages = entity?.let { activity.database.pageDao().getPagesByDocumentOnce(it.id) }.orEmpty()
        // The fallbacks apply in order. With no row found, documentCloudId blank and documentId
        // "42", the cloud id becomes "42". A non-numeric id leaves it null.
        val cloudId = entity?.cloudId?.toString()
            ?: activity.documentCloudId.takeIf { it.isNotBlank() }
            ?: activity.documentId.takeIf { entity == null && it.toLongOrNull() != null }
        // This is shared state: later readers of documentCloudId see the resolved value.
        if (cloudId != null) activity.documentCloudId = cloudId
        return DocumentDetailActivity.LocalDocumentSnapshot(
            cloudId = cloudId,
            path = cloudId ?: activity.documentId,
            imageName = entity?.title,
            docType = entity?.docType,
            localPages = pages.sortedBy { it.order }.map { it.imagePath }.filter { it.isNotBlank() },
            hasPendingSync = HasPendingSyncChangesTask(activity)(scope),
            fileFormat = entity?.fileFormat
        )
    }
}

/**
 * When there is no original image path, the page uses the edited image path for both.
 */
private fun PageEntity.toScanPage() = ScanPage(id, documentId, originalImagePath ?: imagePath, imagePath, order)

/** The handwriting document's pages in Room, by the screen's document id. */
class FetchHandwritingPages(private val activity: DocumentDetailActivity) : suspend (CoroutineScope) -> List<ScanPage> {
    override suspend fun invoke(scope: CoroutineScope): List<ScanPage> =
        activity.database.pageDao().getPagesByDocumentOnce(activity.documentId).map { it.toScanPage() }
}

/** The pages in Room of the row stored under the snapshot's cloud id. */
class QueryLocalPages(
    private val activity: DocumentDetailActivity,
    private val snapshot: DocumentDetailActivity.LocalDocumentSnapshot
) : suspend (CoroutineScope) -> List<ScanPage> {
    override suspend fun invoke(scope: CoroutineScope): List<ScanPage> {
        val cloudId = snapshot.cloudId ?: return emptyList()
        // A numeric cloud id that matches a row uses that row's id. Otherwise the cloud id string
        // itself is the page key, so "abc" is queried as is.
        val rowId = cloudId.toLongOrNull()?.let { activity.documentDao.getDocumentByCloudId(it)?.id } ?: cloudId
        return activity.database.pageDao().getPagesByDocumentOnce(rowId).map { it.toScanPage() }
    }
}

/** Local pages in page order. */
class EntityPageOrder : Comparator<ScanPage> {
    override fun compare(a: ScanPage, b: ScanPage): Int = a.pageIndex.compareTo(b.pageIndex)
}

/** Cloud pages in page order. */
class PageNumberComparator : Comparator<DocumentFormatsRepository.FormatPage> {
    override fun compare(a: DocumentFormatsRepository.FormatPage, b: DocumentFormatsRepository.FormatPage): Int =
        a.pageIndex.compareTo(b.pageIndex)
}

/** Posted to the UI thread when the background enhancement has finished: the pages are shown again. */
class CompleteNotifyTask(private val activity: DocumentDetailActivity) : () -> Unit {
    override fun invoke() {
        // The loading view is hidden before the pages are reloaded.
        activity.hideLoading()
        activity.refreshPages()
    }
}

/** Progress of a PDF-to-images conversion, shown in the loading text. */
class PdfConvertProgress(private val activity: DocumentDetailActivity) : (Int, Int) -> Unit {
    override fun invoke(current: Int, total: Int) {
        // The progress may be reported off the main thread, so the text is set inside
        // runOnUiThread.
        activity.runOnUiThread { activity.binding.tvLoadingText.text = "正在将PDF转换为图片... ($current/$total)" }
    }
}

/** Shows each new list of recent documents in the PDF tool screen's list, to choose from. */
class RecentDocumentsHandler(private val activity: PdfSignActivity) : suspend (List<com.zalsavo.kuaitutu.domain.model.Document>) -> Unit {
    override suspend fun invoke(documents: List<com.zalsavo.kuaitutu.domain.model.Document>) {
        activity.documentAdapter.submitList(documents)
    }
}
