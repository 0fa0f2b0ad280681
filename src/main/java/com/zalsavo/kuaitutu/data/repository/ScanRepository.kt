/*
 * Saves captured or imported images as local documents. A page may first pass through
 * ScanPostProcessor into a new JPEG; then saveLocalDocument or appendPages copies the files under
 * documents/{id}/pages/, writes the DocumentEntity and PageEntity rows, and returns a Document
 * built from them. processPages runs the page work through a coroutine helper with a shared
 * AtomicInteger counter and sorts the results back into input order. The extension functions at
 * the end give DocumentService the same saving paths without enhancement, and they send full page
 * replacement through DocumentRepository.
 */
package com.zalsavo.kuaitutu.data.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.bitmap.FileUtil
import com.zalsavo.kuaitutu.core.scan.ScanPostProcessor
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity
import com.zalsavo.kuaitutu.data.service.DocumentPageInput
import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.domain.model.DocumentKeyword
import com.zalsavo.kuaitutu.domain.model.DocumentType
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * 扫描仓库：拍摄/导入的图片经扫描增强（色阶拉伸）后存为本地文档（Room + documents/{id}/pages/）。
 */
class ScanRepository(context: Context) {
    private val appContext = context.applicationContext
    private val database = AppDatabase.getInstance(appContext)

    /** Enhances one page (unless [skipProcessing]) into the pages dir; returns its index and the page file. */
    suspend fun processPage(imagePath: String, index: Int, documentTitle: String, skipProcessing: Boolean, docType: String): Pair<Int, String> =
        withContext(Dispatchers.IO) {
            // A skipped page keeps its own path, and the save step copies it later.
            if (skipProcessing) return@withContext index to imagePath
            // A file that can't be decoded is passed through unchanged instead of failing the
            // document.
            val source = BitmapFactory.decodeFile(imagePath) ?: return@withContext index to imagePath
            val processed = ScanPostProcessor.process(source)
            // The random UUID keeps file names unique when the same docType and index come up
            // again.
            val out = File(FileUtil.getDocumentPagesDir(appContext), "${docType}_${index}_${UUID.randomUUID()}.jpg")
            out.outputStream().use { processed.compress(Bitmap.CompressFormat.JPEG, 92, it) }
            // The processor may return the source itself, so only a distinct result is recycled;
            // this avoids recycling the same bitmap twice.
            if (processed !== source) processed.recycle()
            source.recycle()
            index to out.absolutePath
        }

    /** Processes the pages three at a time and returns their files in page order. */
    suspend fun processPages(imagePaths: List<String>, documentTitle: String, skipProcessingPaths: Set<String> = emptySet(),
                             docType: String = DocumentType.NORMAL, progressCallback: ((String) -> Unit)? = null): List<String> =
        coroutineScope {
            // Each result carries its input index, and sorting by it restores page order whatever
            // order the pages finished in. A counter starting at 0 and the total page count are
            // handed over with progressCallback.
            ProcessPagesCoroutine(imagePaths, this@ScanRepository, documentTitle, skipProcessingPaths, docType,
                AtomicInteger(0), progressCallback, imagePaths.size).invoke(this)
        }.sortedBy { it.first }.map { it.second }

    /** A new local document of the enhanced pages. */
    suspend fun createDocument(imagePaths: List<String>, docType: String = DocumentType.NORMAL, title: String? = null,
                               progressCallback: ((String) -> Unit)? = null): Result<Document> = runCatching {
        // An empty list fails the Result before any file is written.
        require(imagePaths.isNotEmpty()) { "没有可保存的图片" }
        val name = title ?: defaultTitle()
        saveLocalDocument(name, processPages(imagePaths, name, emptySet(), docType, progressCallback), docType)
    }

    suspend fun createDocumentFromImages(imagePaths: List<String>, docType: String = DocumentType.NORMAL): Result<Document> =
        createDocument(imagePaths, docType)

    /** One page, enhanced when [enhance] is set, as a new document. */
    suspend fun scanImage(imagePath: String, enhance: Boolean = true, mode: String = "enhance", docType: String = DocumentType.NORMAL): Result<Document> =
        runCatching {
            val name = defaultTitle()
            // With enhance false, processing is skipped and the page file is saved unchanged.
            val page = processPage(imagePath, 0, name, !enhance, docType).second
            saveLocalDocument(name, listOf(page), docType)
        }

    /** Adds the enhanced new pages after the document's pages; [existingImages] are its current page files. */
    suspend fun appendImages(documentId: String, title: String, existingImages: List<String>, newImages: List<String>,
                             newOcrText: String?): Result<Document> = runCatching {
        // The new images are enhanced with the default NORMAL type before they are appended.
        appendPages(documentId, processPages(newImages, title), title, newOcrText)
    }

    /** Copies [pagePaths] after the local document's pages ([originals] kept beside them) and returns the document. */
    suspend fun appendPages(documentId: String, pagePaths: List<String>, title: String = "", newOcrText: String? = null,
                            originals: List<String?> = emptyList()): Document = withContext(Dispatchers.IO) {
        // A missing document throws; callers that wrap this in runCatching get a failure.
        val entity = database.documentDao().getDocumentById(documentId) ?: throw IllegalStateException("文档不存在: $documentId")
        val current = database.pageDao().getPagesByDocumentOnce(documentId).sortedBy { it.order }
        val dir = File(FileUtil.getDocumentsDir(appContext), "$documentId/pages").apply { mkdirs() }
        val added = pagePaths.mapIndexed { i, path ->
            val order = current.size + i
            // Orders continue after the current pages: with 3 pages, two new ones get orders 3 and
            // 4 and files named page_4_ and page_5_ plus the time. The time keeps a reused number
            // from overwriting an earlier file.
            val copy = File(dir, "page_${order + 1}_${System.currentTimeMillis()}.jpg")
            File(path).copyTo(copy, overwrite = true)
            // originals are matched to the new pages by position; a shorter list leaves the
            // remaining pages without an original.
            PageEntity(id = "${documentId}_${UUID.randomUUID()}", documentId = documentId, imagePath = copy.absolutePath,
                order = order, originalImagePath = originals.getOrNull(i))
        }
        database.pageDao().insertPages(added)
        val all = current + added
        // A blank title keeps the current one. OCR texts are joined with a line break: old a and
        // new b give a and b on two lines, and two nulls give an empty string that becomes null.
        val updated = entity.copy(title = title.ifBlank { entity.title }, pageCount = all.size, updatedAt = System.currentTimeMillis(),
            ocrContent = listOfNotNull(entity.ocrContent, newOcrText).joinToString("\n").ifEmpty { null }, isDirty = true)
        database.documentDao().updateDocument(updated)
        // The returned pages are current plus added, already in order, without reading the table
        // again.
        toDocument(updated, all)
    }

    /** Copies the page files under documents/{id}/pages/ and stores the document and its pages. */
    suspend fun saveLocalDocument(title: String, pagePaths: List<String>, docType: String, originals: List<String?> = emptyList()): Document = withContext(Dispatchers.IO) {
        // A fresh UUID means a save never reuses or merges into an existing document.
        val id = UUID.randomUUID().toString()
        val dir = File(FileUtil.getDocumentsDir(appContext), "$id/pages").apply { mkdirs() }
        // Page i is copied to page_{i+1}.jpg and gets the id {documentId}_i and order i.
        val pages = pagePaths.mapIndexed { i, path ->
            val copy = File(dir, "page_${i + 1}.jpg")
            File(path).copyTo(copy, overwrite = true)
            PageEntity(id = "${id}_$i", documentId = id, imagePath = copy.absolutePath, order = i, originalImagePath = originals.getOrNull(i))
        }
        val now = System.currentTimeMillis()
        // fileSize sums the lengths of the copied files, and the first copied page is also the
        // thumbnail, which is null when there are no pages.
        val entity = DocumentEntity(id = id, title = title, createdAt = now, updatedAt = now, pageCount = pages.size,
            fileSize = pages.sumOf { File(it.imagePath).length() }, thumbnailUrl = pages.firstOrNull()?.imagePath,
            docType = docType, assetKind = "scan", isDirty = true)
        database.documentDao().insertDocument(entity)
        // An empty page list still creates the document row, with zero pages.
        if (pages.isNotEmpty()) database.pageDao().insertPages(pages)
        toDocument(entity, pages)
    }

    /**
     * Page numbers are positions in [pages], starting at 1.
     */
    private fun toDocument(entity: DocumentEntity, pages: List<PageEntity>) = Document(
        id = entity.id, title = entity.title, createdAt = entity.createdAt, updatedAt = entity.updatedAt,
        pages = pages.mapIndexed { i, p -> DocumentKeyword(p.id, entity.id, p.imagePath, null, i + 1) },
        pageCount = pages.size, thumbnailPath = entity.thumbnailUrl, docType = entity.docType, size = entity.fileSize
    )

    /**
     * The title has minute precision, so documents saved in the same minute share a default title.
     */
    private fun defaultTitle() = "扫描文档 " + SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date())
}

/** A local document of the pages as they are, without enhancement (the camera screens' fast path). */
suspend fun DocumentService.createDocument(imagePaths: List<String>, title: String? = null, docType: String = DocumentType.NORMAL): Result<Document> =
    runCatching {
        // Empty input fails before anything is written; the images are copied without
        // ScanPostProcessor.
        require(imagePaths.isNotEmpty()) { "没有可保存的图片" }
        ScanRepository(context).saveLocalDocument(
            title ?: ("扫描文档 " + SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date())), imagePaths, docType)
    }

/** Adds the pages, in page-number order, after the local document's pages. */
suspend fun DocumentService.appendPages(documentId: String, pages: List<DocumentPageInput.Item>): Result<Document> =
    runCatching { ScanRepository(context).appendPages(documentId, pages.sortedBy { it.pageNumber }.map { it.imagePath }) }

/** Replaces the local document's pages with [imagePaths], in order. */
suspend fun DocumentService.updateDocumentPages(documentId: String, imagePaths: List<String>): Result<Document> = runCatching {
    // The pages are replaced through DocumentRepository, and then the document is read back, so
    // the result shows the stored pages.
    val repository = DocumentRepository(context)
    repository.updateDocumentPages(documentId, imagePaths).getOrThrow()
    // A document that can't be found after the update turns the Result into a failure.
    repository.getDocument(documentId) ?: throw IllegalStateException("文档不存在: $documentId")
}

suspend fun DocumentService.updateDocumentImages(documentId: String, imagePaths: List<String>): Result<Document> =
    updateDocumentPages(documentId, imagePaths)
