/*
 * Turns each observed list of documents into what DocumentFragment shows. Every call keeps only
 * documents in the fragment's selected folder. In the purpose and file-type page modes it fills
 * the category adapter with four counted tiles and stops there. In any other mode it sorts the
 * list, switches between the list and the empty state, and maps each document to a DocumentItem
 * for the document adapter, reusing per-document metadata from the fragment's metaCache. The
 * private extension properties at the end give Document fields the names this code reads.
 */
package com.zalsavo.kuaitutu.ui.fragment

import android.util.Log
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.domain.model.DocumentKeyword
import com.zalsavo.kuaitutu.domain.model.DocumentType

/**
 * Being a suspend (List<Document>) -> Unit, an instance can be passed straight to anything
 * expecting that function type. Each call changes views and adapters, so it must run on the main
 * thread.
 */
class DocumentListUpdater(private val fragment: DocumentFragment) : suspend (List<Document>) -> Unit {

    /**
     * Updates the RecyclerView with the filtered, sorted, and mapped documents.
     */
    override suspend fun invoke(allDocuments: List<Document>) {
        // 筛选
        val folderId = fragment.selectedFolderId
        // A null folderId keeps every document; otherwise only exact folder matches remain.
        var filtered = allDocuments.filter { folderId == null || it.folderId == folderId }
        
        Log.d("DocumentFragment", "观察到文档数量: ${filtered.size}, 当前排序模式: ${fragment.sortOrder}")

        val pageMode = fragment.pageMode
        if (pageMode == DocumentPageMode.PURPOSE) {
            // The category branches set the adapter on every call, while the list branch below
            // only swaps it when a different adapter is attached.
            fragment.rvDocuments.adapter = fragment.categoryAdapter
            
            // Statistics
            val idCardCount = filtered.count {
                // The four counts are computed independently, so a document matching several rules
                // (for example a name with both 合同 and 发票) is counted in each tile, and the tile
                // totals need not equal filtered.size.
                it.documentType == DocumentType.ID_CARD ||
                it.categoryKey == "id_photo" ||
                it.categoryKey?.startsWith("certificate") == true ||
                it.name.contains("证件") || it.name.contains("身份证") || it.name.contains("护照") || it.name.contains("驾照")
            }
            val contractCount = filtered.count {
                it.groupKey == "contracts" ||
                it.name.contains("合同") || it.name.contains("协议")
            }
            val invoiceCount = filtered.count {
                it.groupKey == "invoices" ||
                it.name.contains("发票") || it.name.contains("报销") || it.name.contains("票据")
            }
            val homeworkCount = filtered.count {
                it.groupKey == "homework" ||
                it.name.contains("作业") || it.name.contains("试卷") || it.name.contains("练习")
            }

            val purposeItems = listOf(
                CategoryItem("证件照", idCardCount, R.drawable.ic_id_card, R.drawable.bg_icon_orange, "id_card"),
                CategoryItem("合同文件", contractCount, R.drawable.ic_document, R.drawable.bg_icon_purple, "contract"),
                CategoryItem("发票文件", invoiceCount, R.drawable.ic_document_file, R.drawable.bg_icon_blue, "invoice"),
                CategoryItem("作业文件", homeworkCount, R.drawable.ic_edit_doc, R.drawable.bg_icon_indigo, "homework")
            )
            fragment.categoryAdapter.submitList(purposeItems)
            // Returning here skips sorting, the empty state, hasMore and batch-state updates in
            // both category modes.
            fragment.llLoadMore.isGone = true
            fragment.cvBatchDelete.isGone = true
            return
        }

        if (pageMode == DocumentPageMode.FILE_TYPE) {
            fragment.rvDocuments.adapter = fragment.categoryAdapter
            
            // Statistics
            val pdfCount = filtered.count { it.isPdf() }
            val wordCount = filtered.count { it.isWord() }
            val excelCount = filtered.count { it.isExcel() }
            // Recent counts only documents that are none of the three types, but the typed counts
            // can overlap: a document with categoryKey "pdf" named "a.docx" counts as both PDF and
            // Word.
            val recentCount = filtered.count { !it.isPdf() && !it.isWord() && !it.isExcel() }

            val typeItems = listOf(
                CategoryItem("最近文件", recentCount, R.drawable.ic_history, R.drawable.bg_icon_circle_blue, "recent"),
                CategoryItem("PDF 文件", pdfCount, R.drawable.ic_pdf, R.drawable.bg_icon_circle_red, "pdf"),
                CategoryItem("Word 文件", wordCount, R.drawable.ic_word, R.drawable.bg_icon_circle_blue, "word"),
                CategoryItem("Excel 文件", excelCount, R.drawable.ic_excel, R.drawable.bg_icon_circle_green, "excel")
            )
            fragment.categoryAdapter.submitList(typeItems)
            fragment.llLoadMore.isGone = true
            fragment.cvBatchDelete.isGone = true
            return
        }

        // Other page modes: show the document list
        if (fragment.rvDocuments.adapter != fragment.documentAdapter) {
            fragment.rvDocuments.adapter = fragment.documentAdapter
        }

        // 排序逻辑
        filtered = when (fragment.sortOrder) {
            // The sort keys come from fragment.toNumericId. The sorts are stable, so documents
            // with equal keys keep their observed order.
            SortOrder.ASCENDING -> filtered.sortedBy { fragment.toNumericId(it) }
            SortOrder.DESCENDING -> filtered.sortedByDescending { fragment.toNumericId(it) }
            SortOrder.NONE -> filtered // 保持原始顺序
        }
        
        filtered.take(3).forEachIndexed { index, doc ->
            Log.d("DocumentFragment", "文档[$index]: ${doc.name}, 时间: ${doc.timestamp}")
        }

        val size = filtered.size
        // With a pageSize of 20, 20 documents set hasMore to true and 19 set it to false. The
        // count is taken after folder filtering.
        fragment.updateHasMore(size >= fragment.pageSize)

        if (size == 0) {
            fragment.llEmptyState.isVisible = true
            fragment.rvDocuments.isGone = true
            fragment.llLoadMore.isGone = true
            // The login button is shown only when AuthTokenStore reports no valid cached token.
            fragment.btnLoginNow.isGone = AuthTokenStore.hasValidCache(fragment.requireContext())
        } else {
            fragment.llEmptyState.isGone = true
            fragment.rvDocuments.isVisible = true
            fragment.updateResultCount(size)
        }
        fragment.updateBatchState()
        
        val list = filtered.map { d ->
            val keywords = buildList {
                // Pages are taken in page-index order. Each page contributes its recognized text
                // if that text is non-null and non-blank, otherwise its imagePath. A page whose
                // imagePath is also blank contributes nothing.
                d.pages.sortedBy { it.pageIndex }
                    .mapNotNull {
                        (it.recognizedText?.takeUnless { text -> text.isBlank() } ?: it.imagePath)
                            .takeUnless { text -> text.isBlank() }
                    }
                    .forEach { add(it) }
                // Fall back to the document's own keyword when no page yields one
                if (isEmpty()) {
                    // The summary becomes the sole keyword only when no page contributed one, and
                    // only if it is non-blank.
                    d.extraKeyword?.takeUnless { s -> s.isBlank() }?.let { add(it) }
                }
            }
            
            val numericId = fragment.toNumericId(d)
            val cached = fragment.metaCache[d.stringId]
            // A cached entry is reused only while both the numeric id and the revision still
            // match. Otherwise a fresh entry replaces it under the same string id, so a newer
            // cloudUpdatedAt or updatedAt forces the name, path and tag to be resolved again.
            val meta = if (cached != null && cached.id == numericId && cached.revision == d.revision) {
                cached
            } else {
                DocumentMeta(
                    id = numericId,
                    revision = d.revision,
                    name = fragment.resolveMetaName(numericId),
                    path = fragment.resolveMetaPath(numericId),
                    tag = fragment.resolveMetaTag(d.revision)
                ).also { fragment.metaCache[d.stringId] = it }
            }
            // A non-numeric string id gives the item an id of 0L, while documentId keeps the
            // original string.
            DocumentItem(
                id = d.stringId.toLongOrNull() ?: 0L,
                documentId = d.stringId,
                name = d.name,
                folderName = meta.name,
                path = meta.path,
                tag = meta.tag,
                thumbPath = d.thumbnailPath,
                keywords = keywords,
                sizeBytes = d.sizeBytes,
                documentType = d.documentType,
                sourcePath = d.sourcePath,
                categoryKey = d.categoryKey,
                createdAt = d.createdAt,
                updatedAt = d.updatedAt,
                pageCount = d.pageCount,
            )
        }
        fragment.documentAdapter.submitList(list)
        // This runs after the new list is submitted, in every list-mode call including empty ones.
        fragment.onDocumentsUpdated()
    }

    /**
     * The extension match ignores case, so "Scan.PDF" counts as a PDF even when categoryKey is
     * null.
     */
    private fun Document.isPdf(): Boolean =
        categoryKey == "pdf" || name.endsWith(".pdf", ignoreCase = true)

    private fun Document.isWord(): Boolean =
        categoryKey == "word" ||
            name.endsWith(".doc", ignoreCase = true) ||
            name.endsWith(".docx", ignoreCase = true)

    private fun Document.isExcel(): Boolean =
        categoryKey == "excel" ||
            name.endsWith(".xls", ignoreCase = true) ||
            name.endsWith(".xlsx", ignoreCase = true)
}

// The document fields this view reads, under the names of [Document] and its pages.
private val Document.name: String get() = title
private val Document.stringId: String get() = id
private val Document.categoryKey: String? get() = category
private val Document.groupKey: String? get() = subtype
private val Document.extraKeyword: String? get() = summary
/**
 * The cloud timestamp takes precedence, and updatedAt is used only when cloudUpdatedAt is null.
 */
private val Document.revision: Long get() = cloudUpdatedAt ?: updatedAt
private val Document.sizeBytes: Long get() = size
/**
 * The attachment path is used only when filePath is null.
 */
private val Document.sourcePath: String? get() = filePath ?: attachmentPath
private val DocumentKeyword.pageIndex: Int get() = pageNumber
private val DocumentKeyword.recognizedText: String? get() = text
