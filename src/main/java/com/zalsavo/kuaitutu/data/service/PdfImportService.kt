/*
 * Turns a PDF, given as a content URI or a file, into an app document. For a URI, saveUriToFile
 * copies the stream into a temp file, checks it against the provider's declared length and the
 * "%PDF-" header, and then hands it to DocumentService.createDocument. For a file,
 * renderPdfPagesForScan writes each page as a JPEG into a fresh temp directory; the document is
 * created from those pages, the images are deleted, and the result is synced. The remaining
 * helpers open the PDF with PdfRenderer to count pages or draw a first-page thumbnail, and close
 * the renderer before its descriptor.
 */
package com.zalsavo.kuaitutu.data.service

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log
import app.bitmap.FileUtil
import com.zalsavo.kuaitutu.data.repository.ExportRepository
import com.zalsavo.kuaitutu.domain.model.Document
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Reached through getInstance, which stores the application context so the shared instance does
 * not keep an activity alive.
 */
class PdfImportService(private val context: Context) {

    /**
     * Lazy, so the DocumentService singleton is looked up only when a document is first created or
     * read.
     */
    private val documentService by lazy { DocumentService.getInstance(context) }

    companion object {
        private const val PDF_RENDER_DPI = 300

        @Volatile
        private var instance: PdfImportService? = null

        fun getInstance(context: Context): PdfImportService {
            // Double-checked locking: the volatile field is read without the lock and checked
            // again inside it, so threads that race here still create only one instance.
            return instance ?: synchronized(this) {
                instance ?: PdfImportService(context.applicationContext).also {
                    instance = it
                }
            }
        }
        private const val TAG = "PdfImportService"
    }

    suspend fun importPdfAndCreateDocument(
        pdfUri: Uri,
        customTitle: String? = null,
        folderId: String? = null,
        progressCallback: ((String) -> Unit)? = null
    ): Result<Document> = withContext(Dispatchers.IO) {
        try {
            progressCallback?.invoke("正在保存PDF文件...")

            // A null means the copy failed and the partial temp file is already deleted, so the
            // failure is returned as a Result instead of being thrown.
            val pdfFile = saveUriToFile(pdfUri) ?: return@withContext Result.failure(
                Exception("无法保存PDF文件")
            )

            // generateImportTitle does not use the name it is given, so an import without a custom
            // title always gets a time-stamped title.
            val title = customTitle ?: generateImportTitle(getFileNameFromUri(pdfUri))
            val document = documentService.createDocument(
                title = title,
                folderId = folderId,
                pdfTempFile = pdfFile
            )

            // Into the list, it also reaches the account when logged in, as a folder import does.
            Result.success(if (folderId == null) syncKeepingPdf(document) else document)
        } catch (e: CancellationException) {
            // Rethrown ahead of the generic catch so that cancelling the coroutine still cancels
            // it instead of becoming a failed Result.
            throw e
        } catch (e: Exception) {
            android.util.Log.e(TAG, "导入PDF失败", e)
            Result.failure(e)
        }
    }

    /** A PDF file into a folder: pages rendered, a local document made, then synced when logged in. */
    suspend fun importPdf(pdfFile: File, title: String, folderId: Long?, onProgress: (Int, Int) -> Unit): Result<FileImportResult> =
        withContext(Dispatchers.IO) {
            // Any exception from rendering, creation or sync comes back as a failed Result.
            runCatching {
                // getOrThrow turns a failed render Result into an exception that runCatching turns
                // back into a failure.
                val pages = renderPdfPagesForScan(android.net.Uri.fromFile(pdfFile), progressCallback = onProgress).getOrThrow()
                // The folder id is passed as a string because createDocument takes string folder
                // ids.
                val document = documentService.createDocument(title, pdfFile.absolutePath, pages, com.zalsavo.kuaitutu.domain.model.ContentType.DOCUMENT,
                    pdfFile.name, folderId?.toString()).getOrThrow()
                // Removes the JPEGs once the document exists, along with their pdf_scan_import_
                // directory.
                cleanupRenderedPages(pages)
                FileImportResult.syncAfterImport(context, document)
            }
        }

    /**
     * [FileImportResult.syncAfterImport] for a PDF imported into the list. Once synced, the PDF goes up as the cloud
     * document's PDF, and the cloud document's row here keeps its file and format, so it is still opened, listed and
     * converted as that PDF.
     */
    private suspend fun syncKeepingPdf(document: Document): Document {
        // The local row is read before syncing, so its pdfUrl is known regardless of what the sync
        // does to the document.
        val local = documentService.documentDao.getDocumentById(document.id)
        val result = FileImportResult.syncAfterImport(context, document)
        // Only a numeric id is treated as a cloud id.
        val cloudId = result.document.id.toLongOrNull()
        // Nothing is uploaded unless there is a local PDF path, every item synced, and the id is
        // numeric; otherwise the synced document is returned as it is.
        if (local?.pdfUrl == null || !result.allSynced() || cloudId == null) return result.document
        // Uploads the local PDF file under the cloud document's id with the format "pdf".
        ExportRepository(context).uploadFormatToCloud(result.document.id, "pdf", File(local.pdfUrl))
        // The local row is copied under the cloud id and marked as cloud and synced. Its file and
        // format fields are kept from the local row.
        documentService.documentDao.insertDocument(local.copy(id = result.document.id, cloudId = cloudId, isCloud = true, isSynced = true, syncStatus = "synced"))
        return result.document
    }

    private fun saveUriToFile(uri: Uri): File? {
        // Declared outside the try so the catch can delete a partly written file.
        var pdfFile: File? = null
        return try {
            val pdfDir = File(FileUtil.getTempDir(context), "pdf_temp")
            // mkdirs failing is only an error if the directory is still absent afterwards.
            if (!pdfDir.exists() && !pdfDir.mkdirs()) {
                throw IOException("无法创建PDF临时目录")
            }

            val timestamp = System.currentTimeMillis()
            val outputFile = File(pdfDir, "pdf_${timestamp}.pdf")
            pdfFile = outputFile

            // The declared length becomes null when the provider reports 0 or less, or when the
            // lookup throws. The completeness check is then skipped.
            val expectedSize = runCatching {
                context.contentResolver.openAssetFileDescriptor(uri, "r")
                    ?.use { descriptor -> descriptor.length.takeIf { it > 0L } }
            }.getOrNull()

            // copyTo returns the number of bytes copied. A null stream from the resolver becomes
            // an IOException.
            val copiedBytes = context.contentResolver.openInputStream(uri)?.use { inputStream ->
                java.io.FileOutputStream(outputFile).use { outputStream ->
                    inputStream.copyTo(outputStream, 64 * 1024)
                }
            } ?: throw IOException("无法打开PDF文件")

            if (copiedBytes <= 0L || outputFile.length() <= 0L) {
                throw IOException("PDF文件内容为空")
            }
            // For example, if the provider declares 500000 bytes and only 300000 arrive, the file
            // is rejected. Copying more than the declared length is accepted.
            if (expectedSize != null && copiedBytes < expectedSize) {
                throw IOException("PDF文件读取不完整，请重新从微信打开")
            }
            if (!hasPdfHeader(outputFile)) {
                throw IOException("文件内容不是有效的PDF")
            }

            outputFile
        } catch (e: Exception) {
            android.util.Log.e(TAG, "保存PDF文件失败", e)
            // Every failure deletes the partial file and returns null, leaving the message to the
            // caller.
            pdfFile?.delete()
            null
        }
    }

    /**
     * Makes one read of up to 1024 bytes, decodes it as UTF-8 and checks for the "%PDF-" prefix.
     * An I/O error gives false.
     */
    private fun hasPdfHeader(file: File): Boolean {
        return runCatching {
            file.inputStream().buffered().use { input ->
                val buffer = ByteArray(1024)
                val count = input.read(buffer)
                count > 0 && String(buffer, 0, count, Charsets.UTF_8).startsWith("%PDF-")
            }
        }.getOrDefault(false)
    }

    /**
     * The title is a fixed prefix plus local time as an eight-digit date, an underscore and a
     * six-digit time.
     */
    private fun generateImportTitle(originalFileName: String): String {
        val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        val timestamp = dateFormat.format(Date())
        return "导入（PDF）$timestamp"
    }

    /**
     * Deletes each listed file, then recursively deletes only those parent directories named
     * pdf_scan_import_. Folders elsewhere are left in place, and every delete error is ignored.
     */
    fun cleanupRenderedPages(imagePaths: List<String>) {
        val directories = imagePaths.mapNotNull { File(it).parentFile }.toSet()
        imagePaths.forEach { path ->
            runCatching { File(path).delete() }
        }
        directories.forEach { directory ->
            if (directory.name.startsWith("pdf_scan_import_")) {
                runCatching { directory.deleteRecursively() }
            }
        }
    }

    fun getImportDocumentTitle(pdfUri: Uri): String {
        val originalFileName = getFileNameFromUri(pdfUri)
        return generateImportTitle(originalFileName)
    }

    /**
     * Falls back to "unknown" when the query returns null, the display-name column is missing, or
     * there is no row. A ".pdf" suffix in any case is dropped, so "Report.PDF" becomes "Report".
     */
    private fun getFileNameFromUri(uri: Uri): String {
        var fileName = "unknown"
        context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val nameIndex = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
            if (nameIndex >= 0 && cursor.moveToFirst()) {
                fileName = cursor.getString(nameIndex) ?: "unknown"
            }
        }
        return if (fileName.lowercase(Locale.getDefault()).endsWith(".pdf")) {
            fileName.dropLast(4)
        } else {
            fileName
        }
    }

    /**
     * Relies only on the MIME type the provider reports. A null type gives false.
     */
    fun isPdfDocument(uri: Uri): Boolean {
        val mimeType = context.contentResolver.getType(uri)
        return mimeType == "application/pdf"
    }

    fun isPdfDocument(fileName: String): Boolean {
        // Takes the text after the last dot, lowercased: "a.PDF" matches, while "pdf" with no dot
        // yields "" and does not.
        val extension = fileName.substringAfterLast('.', "").lowercase()
        return extension == "pdf"
    }

    /**
     * Returns 0 both when the file cannot be opened or parsed and when it has no pages.
     */
    suspend fun getPdfPageCount(pdfUri: Uri): Int {
        return withContext(Dispatchers.IO) {
            var renderer: PdfRenderer? = null
            var pfd: ParcelFileDescriptor? = null

            try {
                pfd = context.contentResolver.openFileDescriptor(pdfUri, "r") ?: return@withContext 0
                renderer = PdfRenderer(pfd!!)
                renderer.pageCount
            } catch (e: Exception) {
                android.util.Log.e(TAG, "获取PDF页数失败: ${e.message}")
                0
            } finally {
                // The renderer is closed before its descriptor, and errors from closing are
                // ignored.
                try {
                    renderer?.close()
                    pfd?.close()
                } catch (e: Exception) {
                    // 忽略关闭错误
                }
            }
        }
    }

    /**
     * Draws only the first page, maxWidth wide, with the height scaled to keep its proportions.
     * For a 612x792 page at width 200, the ratio is about 0.327 and the height is 258.
     */
    suspend fun getPdfThumbnail(pdfUri: Uri, maxWidth: Int = 200): Bitmap? {
        return withContext(Dispatchers.IO) {
            var renderer: PdfRenderer? = null
            var pfd: ParcelFileDescriptor? = null
            var bitmap: Bitmap? = null

            try {
                pfd = context.contentResolver.openFileDescriptor(pdfUri, "r") ?: return@withContext null
                renderer = PdfRenderer(pfd)

                if (renderer.pageCount > 0) {
                    val page = renderer.openPage(0)
                    try {
                        val ratio = maxWidth.toFloat() / page.width
                        val height = (page.height * ratio).toInt()
                        bitmap = Bitmap.createBitmap(maxWidth, height, Bitmap.Config.ARGB_8888)

                        // PdfRenderer paints only the page content, so the bitmap is filled white
                        // first; otherwise unpainted areas would stay transparent.
                        bitmap.eraseColor(Color.WHITE)

                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    } finally {
                        page.close()
                    }
                }

                // Still null when the PDF has no pages.
                bitmap
            } catch (e: Exception) {
                android.util.Log.e(TAG, "获取PDF缩略图失败: ${e.message}")
                null
            } finally {
                try {
                    renderer?.close()
                    pfd?.close()
                } catch (e: Exception) {
                    // 忽略关闭错误
                }
            }
        }
    }

    /**
     * Returns the absolute JPEG paths in page order. A 501-page PDF under the default limit fails
     * with DocumentServiceException before anything is rendered.
     */
    suspend fun renderPdfPagesForScan(
        pdfUri: Uri,
        maxPages: Int = 500,
        progressCallback: ((Int, Int) -> Unit)? = null
    ): Result<List<String>> = withContext(Dispatchers.IO) {
        val imagePaths = mutableListOf<String>()
        var renderer: PdfRenderer? = null
        var pfd: ParcelFileDescriptor? = null
        var outputDir: File? = null

        try {
            pfd = context.contentResolver.openFileDescriptor(pdfUri, "r")
                ?: return@withContext Result.failure(Exception("无法读取PDF文件"))

            renderer = PdfRenderer(pfd)
            val totalPages = renderer.pageCount

            if (totalPages <= 0) {
                return@withContext Result.failure(Exception("PDF文件没有可导入的页面"))
            }

            if (totalPages > maxPages) {
                return@withContext Result.failure(
                    DocumentServiceException("PDF共${totalPages}页，单个文档最多支持${maxPages}页")
                )
            }

            outputDir = File(FileUtil.getTempDir(context), "pdf_scan_import_${System.currentTimeMillis()}")
            if (!outputDir.exists() && !outputDir.mkdirs()) {
                throw IOException("无法创建PDF页面临时目录")
            }

            for (pageIndex in 0 until totalPages) {
                // Cancellation is checked between pages, and the CancellationException branch
                // removes the pages already written.
                currentCoroutineContext().ensureActive()

                val pageNumber = pageIndex + 1
                val page = renderer.openPage(pageIndex)

                try {
                    val scale = com.zalsavo.kuaitutu.util.PdfRenderScale.INSTANCE.scaleFor(page.width, page.height, com.zalsavo.kuaitutu.util.PdfRenderScale.MAX_SIDE_PX)
                    // Each side is the page size times the scale, truncated and kept at least 1
                    // pixel. A scale of 2.0 on a 612x792 page gives 1224x1584.
                    val width = (page.width * scale).toInt().coerceAtLeast(1)
                    val height = (page.height * scale).toInt().coerceAtLeast(1)
                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

                    try {
                        bitmap.eraseColor(Color.WHITE)
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

                        // File names count from 1: page_1.jpg, page_2.jpg, and so on.
                        val imageFile = File(outputDir, "page_${pageNumber}.jpg")
                        val saved = FileOutputStream(imageFile).use { stream ->
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 92, stream)
                        }
                        // A failed compress or an empty file throws. The generic catch then
                        // discards every page rendered so far.
                        if (!saved || imageFile.length() <= 0L) {
                            throw IOException("PDF第${pageNumber}页保存失败")
                        }
                        imagePaths.add(imageFile.absolutePath)
                        // Reports progress after each saved page, from (1, total) up to (total,
                        // total).
                        progressCallback?.invoke(pageNumber, totalPages)
                    } finally {
                        // Frees each page's pixel memory whether or not saving succeeded.
                        bitmap?.recycle()
                    }
                } finally {
                    page.close()
                }
            }

            Result.success(imagePaths)
        } catch (e: CancellationException) {
            // Partial output is removed before the cancellation propagates.
            cleanupRenderedPages(imagePaths)
            outputDir?.deleteRecursively()
            throw e
        } catch (e: Exception) {
            android.util.Log.e(TAG, "渲染PDF页面失败: ${e.message}", e)
            cleanupRenderedPages(imagePaths)
            outputDir?.deleteRecursively()
            Result.failure(e)
        } finally {
            try {
                renderer?.close()
                pfd?.close()
            } catch (e: Exception) {
                android.util.Log.w(TAG, "关闭PDF渲染资源失败: ${e.message}")
            }
        }
    }
}
