/*
 * Turns a handwriting-erased bitmap and its original into stored pages. Every path starts with
 * processBitmapForUpload, which writes both bitmaps as JPEG temp files that share one random
 * stamp. From there the files go to ScanRepository as a new local document or as extra pages, go
 * to object storage when the user is signed in, or stay as plain files for an edit in place.
 * Multi-page cloud saves and the Room record of a document created in the cloud use the same
 * HANDWRITING_REMOVAL type.
 */
package com.zalsavo.kuaitutu.data.repository

import android.content.Context
import android.graphics.Bitmap
import app.bitmap.FileUtil
import app.remote.api.DocumentApi
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesFile
import com.zalsavo.kuaitutu.domain.model.DocumentType
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * 手写擦除结果仓库：擦除后的页（及其原图）存为本地文档、追加到已有文档，或多页一起上传为云端文档。
 */
class HandwritingRemovalRepository private constructor(context: Context) {
    val appContext: Context = context.applicationContext
    /**
     * This is a getter, so each read asks RetrofitClient for its current documentApi.
     */
    val documentApi: DocumentApi get() = RetrofitClient.getInstance().documentApi
    val ossManager: OSSManager by lazy { OSSManager.getInstance(appContext) }
    private val scanRepository = ScanRepository(appContext)

    /**
     * originalUrls defaults to the processed pages, so a result built without originals lists the
     * same URLs twice.
     */
    open class DocumentInfo(val documentId: String, val documentName: String, val pages: List<String>, val pageCount: Int,
                            val originalUrls: List<String> = pages)

    class MultiPageSaveResult(documentId: String, documentName: String, pages: List<String>, pageCount: Int,
                              originalUrls: List<String> = pages) : DocumentInfo(documentId, documentName, pages, pageCount, originalUrls)

    data class SaveResult(val documentId: String?, val title: String, val imagePath: String, val originalPath: String,
                          val cloudUrl: String? = null) {
        /** True when the processed page also went up to the cloud storage. */
        fun isSynced(): Boolean = cloudUrl != null
    }

    data class AddPageResult(val documentId: String, val imagePath: String, val pageCount: Int)

    data class ProcessedFiles(val processedPath: String, val originalPath: String)

    /**
     * The title has minute precision, so two saves in the same minute get the same title.
     */
    fun generateDocumentTitle(): String = "手写擦除 " + SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date())

    /** Writes the processed page and its original as JPEG files for saving or upload. */
    suspend fun processBitmapForUpload(originalBitmap: Bitmap, processedBitmap: Bitmap): ProcessedFiles = withContext(Dispatchers.IO) {
        val dir = FileUtil.getTempDir(appContext)
        val stamp = UUID.randomUUID().toString()
        /**
         * Both files use JPEG quality 92; the bitmaps are neither recycled nor kept here.
         */
        val processed = File(dir, "erase_${stamp}.jpg").also { f -> f.outputStream().use { processedBitmap.compress(Bitmap.CompressFormat.JPEG, 92, it) } }
        /**
         * The original shares the processed file's stamp and adds an _orig suffix, so the pair can
         * be matched by name.
         */
        val original = File(dir, "erase_${stamp}_orig.jpg").also { f -> f.outputStream().use { originalBitmap.compress(Bitmap.CompressFormat.JPEG, 92, it) } }
        ProcessedFiles(processed.absolutePath, original.absolutePath)
    }

    /** One erased page as a new local document. */
    suspend fun saveResult(processedBitmap: Bitmap, originalBitmap: Bitmap): Result<SaveResult> = runCatching {
        val files = processBitmapForUpload(originalBitmap, processedBitmap)
        val title = generateDocumentTitle()
        // ScanRepository copies the processed file into the document's pages folder, but it stores
        // the original's temp path as given.
        val doc = scanRepository.saveLocalDocument(title, listOf(files.processedPath), DocumentType.HANDWRITING_REMOVAL, listOf(files.originalPath))
        // imagePath is that copied page file, while originalPath still points at the temp file.
        SaveResult(doc.id, doc.title, doc.pages.first().imagePath, files.originalPath)
    }

    /** [saveResult], then, when signed in, the processed page is uploaded to the cloud storage. */
    suspend fun uploadProcessed(processedBitmap: Bitmap, originalBitmap: Bitmap): Result<SaveResult> =
        runCatching {
            // The local document is saved first, so a failed upload fails the Result while the
            // document stays saved.
            val saved = saveResult(processedBitmap, originalBitmap).getOrThrow()
            // When the user isn't signed in, the saved result comes back with cloudUrl null, so
            // isSynced() is false.
            if (!AuthTokenStore.isLoggedIn(appContext)) saved
            else saved.copy(cloudUrl = ossManager.uploadFile(saved.imagePath, "image").getOrThrow())
        }

    /** The processed page and its original as files only, for a page edited in place. */
    suspend fun saveWithOriginal(processedBitmap: Bitmap, originalBitmap: Bitmap): Result<SaveResult> = runCatching {
        val files = processBitmapForUpload(originalBitmap, processedBitmap)
        // No document is created, which is why documentId is null.
        SaveResult(null, generateDocumentTitle(), files.processedPath, files.originalPath)
    }

    /** Pages as (original, processed) pairs, uploaded with their originals and created as one cloud document. */
    suspend fun saveMultiPage(pages: List<Pair<Bitmap, Bitmap>>, title: String?): Result<MultiPageSaveResult> =
        coroutineScope { SaveMultipleAndUploadCoroutine(pages, title, this@HandwritingRemovalRepository)(this) }

    /** Adds one erased page (and its original) after the pages of a local document. */
    suspend fun addPageToDocument(documentId: String, processedBitmap: Bitmap, originalBitmap: Bitmap): Result<AddPageResult> = runCatching {
        val files = processBitmapForUpload(originalBitmap, processedBitmap)
        // The page is copied after the existing pages and keeps the original's temp path beside
        // it; a missing document throws inside runCatching.
        val doc = scanRepository.appendPages(documentId, listOf(files.processedPath), originals = listOf(files.originalPath))
        // pages.last() is the page just added, because appendPages puts new pages at the end.
        AddPageResult(doc.id, doc.pages.last().imagePath, doc.pageCount)
    }

    /** Records a document that was created in the cloud, so the lists show it before the next sync. */
    suspend fun saveDocumentLocally(documentId: Long, title: String, files: List<CreateFromFilesFile>, thumbnails: List<String>) {
        val now = System.currentTimeMillis()
        // The row's id is the cloud id as text, and cloudId holds the same number, already marked
        // synced. pageCount counts the files, and the first thumbnail becomes the cover.
        AppDatabase.getInstance(appContext).documentDao().insertDocument(
            DocumentEntity(id = documentId.toString(), title = title, createdAt = now, updatedAt = now, pageCount = files.size,
                thumbnailUrl = thumbnails.firstOrNull(), docType = DocumentType.HANDWRITING_REMOVAL, isCloud = true,
                cloudId = documentId, isSynced = true, syncStatus = "synced")
        )
    }

    companion object {
        @Volatile private var instance: HandwritingRemovalRepository? = null

        fun getInstance(context: Context): HandwritingRemovalRepository = instance ?: synchronized(this) {
            instance ?: HandwritingRemovalRepository(context).also { instance = it }
        }
    }
}
