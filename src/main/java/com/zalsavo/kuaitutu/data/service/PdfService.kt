/*
 * Produces PDF files in the app cache's "pdf" directory in three ways: a server-side OCR export
 * that returns either Base64 bytes or a download URL, local image-only rendering with Android's
 * PdfDocument, and delegation to OpenPdfService for a PDF with an editable OCR text layer. For the
 * image-only route, each page goes through loadBitmapWithRetry, then loadBitmap (OkHttp for http
 * paths, file decode plus EXIF correction for local ones), then gets scaled onto an A4 300 DPI
 * page and written to a file named by createPdfFile. Every output lands in the same cache folder
 * that clearPdfCache empties. The suspending exports switch to Dispatchers.IO because the helpers
 * they call block on network, disk and Thread.sleep.
 */
package com.zalsavo.kuaitutu.data.service

import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import java.io.File
import java.io.FileOutputStream
import android.util.Log
import android.graphics.pdf.PdfDocument
import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * PDF 导出服务
 */
class PdfService(internal val context: android.content.Context) {

    /**
     * Fetched once per service instance from the RetrofitClient singleton; only exportPdfWithOcr
     * uses it.
     */
    private val documentApi = RetrofitClient.getInstance().getDocumentApi()

    // PDFBox 服务（延迟初始化）
    private val pdfBoxService: OpenPdfService by lazy { OpenPdfService(context) }

    // PDF 最大超时时间 120 秒
    companion object {
        /**
         * Applied to both the connect timeout and the read timeout of httpClient below; no overall
         * call timeout is set.
         */
        private const val PDF_TIMEOUT_MS = 120_000L
        private const val TAG = "PdfService"
        /** A4 页面宽度 (300 DPI) */
        private const val PAGE_WIDTH = 2481
        /** A4 页面高度 (300 DPI) */
        private const val PAGE_HEIGHT = 3507
        /** 远程图片加载失败时的退避重试次数 */
        private const val REMOTE_IMAGE_MAX_RETRIES = 2
        /** 远程图片加载失败时的退避基础间隔（毫秒） */
        private const val REMOTE_RETRY_DELAY_MS = 500L
    }

    /**
     * Plain OkHttp client used for raw image and PDF downloads, separate from the Retrofit API
     * client.
     */
    private val httpClient = okhttp3.OkHttpClient.Builder()
        .connectTimeout(PDF_TIMEOUT_MS, java.util.concurrent.TimeUnit.MILLISECONDS)
        .readTimeout(PDF_TIMEOUT_MS, java.util.concurrent.TimeUnit.MILLISECONDS)
        .build()

    /**
     * 创建 PDF 输出文件
     */
    internal fun createPdfFile(outputName: String): java.io.File {
        // mkdirs result is ignored; a directory that cannot be created only shows up later as a
        // write failure.
        val pdfDir = java.io.File(context.cacheDir, "pdf")
        if (!pdfDir.exists()) {
            pdfDir.mkdirs()
        }
        // Blank names become "document", and each whitespace run becomes one underscore, so "My
        // scan 1" yields "My_scan_1_<millis>.pdf"; the millisecond suffix keeps repeated exports
        // of one name apart.
        val fileName = outputName.ifBlank { "document" }.replace("\\s+".toRegex(), "_")
        return java.io.File(pdfDir, "${fileName}_${System.currentTimeMillis()}.pdf")
    }

    /**
     * 应用 EXIF 方向信息校正图片
     */
    private fun applyExifRotation(path: String, bitmap: android.graphics.Bitmap): android.graphics.Bitmap {
        // Any failure reading EXIF (for example an unreadable file) falls back to returning the
        // bitmap unchanged.
        return try {
            val exif = androidx.exifinterface.media.ExifInterface(path)
            val orientation = exif.getAttributeInt(
                androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION,
                androidx.exifinterface.media.ExifInterface.ORIENTATION_NORMAL
            )
            val matrix = android.graphics.Matrix()
            // ORIENTATION_NORMAL, the default for a missing tag, and any unknown value return the
            // input bitmap without copying it.
            when (orientation) {
                androidx.exifinterface.media.ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.preScale(-1f, 1f)
                androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                androidx.exifinterface.media.ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.preScale(1f, -1f)
                // preScale concatenates before the rotation, so the horizontal mirror is applied
                // first and the 90° turn second.
                androidx.exifinterface.media.ExifInterface.ORIENTATION_TRANSPOSE -> {
                    matrix.postRotate(90f)
                    matrix.preScale(-1f, 1f)
                }
                androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                androidx.exifinterface.media.ExifInterface.ORIENTATION_TRANSVERSE -> {
                    matrix.postRotate(270f)
                    matrix.preScale(-1f, 1f)
                }
                androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
                else -> return bitmap
            }
            val rotated = android.graphics.Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
            )
            // createBitmap can hand back the same instance; the source is recycled only when a new
            // bitmap was made, so the caller ends up owning exactly one live bitmap.
            if (rotated != bitmap) {
                bitmap.recycle()
            }
            rotated
        } catch (e: Exception) {
            android.util.Log.w(TAG, "Failed to apply EXIF rotation: ${e.message}")
            bitmap
        }
    }

    /**
     * 清理 PDF 缓存目录
     */
    fun clearPdfCache() {
        try {
            val pdfDir = java.io.File(context.cacheDir, "pdf")
            if (pdfDir.exists()) {
                // Deletes only the entries directly in the folder and ignores each delete result;
                // listFiles returns null when the folder cannot be listed, which skips the loop.
                pdfDir.listFiles()?.forEach { it.delete() }
            }
            android.util.Log.d(TAG, "PDF cache cleared")
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Failed to clear PDF cache", e)
        }
    }

    /**
     * 将 Base64 PDF 数据保存为本地文件
     */
    private fun savePdfFromBase64(base64Data: String, documentId: String): java.io.File {
        // Line breaks and spaces are stripped before decoding; malformed Base64 makes decode
        // throw, and exportPdfWithOcr's catch turns that into a failed Result.
        val cleanBase64 = base64Data
            .replace("\n", "")
            .replace("\r", "")
            .replace(" ", "")
        val decodedBytes = android.util.Base64.decode(cleanBase64, android.util.Base64.DEFAULT)
        val pdfDir = java.io.File(context.cacheDir, "pdf")
        if (!pdfDir.exists()) {
            pdfDir.mkdirs()
        }
        // documentId goes into the file name as given, followed by a timestamp.
        val pdfFile = java.io.File(pdfDir, "doc_${documentId}_${System.currentTimeMillis()}.pdf")
        pdfFile.writeBytes(decodedBytes)
        android.util.Log.d(TAG, "PDF saved from Base64: ${pdfFile.absolutePath}, size: ${pdfFile.length()}")
        return pdfFile
    }

    /**
     * 统一加载 Bitmap（支持本地文件路径和 HTTP URL）
     */
    private fun loadBitmap(path: String): android.graphics.Bitmap? {
        return try {
            // Any path starting with "http" in any case, https included, is downloaded; remote
            // images get no EXIF correction because there is no local file to read tags from.
            if (path.startsWith("http", ignoreCase = true)) {
                // HTTP URL：通过 OkHttp 下载
                val request = okhttp3.Request.Builder()
                    .url(path)
                    .build()
                val response = httpClient.newCall(request).execute()
                response.use { resp ->
                    if (!resp.isSuccessful) return null
                    val body = resp.body ?: return null
                    body.byteStream().use { stream ->
                        android.graphics.BitmapFactory.decodeStream(stream)
                    }
                }
            } else {
                // 本地文件路径
                val file = java.io.File(path)
                // A missing local file returns null without logging, and loadBitmapWithRetry gives
                // local paths no second attempt.
                if (!file.exists()) return null
                val rawBitmap = android.graphics.BitmapFactory.decodeFile(path) ?: return null
                val bitmap = applyExifRotation(path, rawBitmap)
                android.util.Log.d(TAG, "Loaded bitmap: ${bitmap.width}x${bitmap.height} from $path")
                bitmap
            }
        } catch (e: Exception) {
            // Network and decode exceptions are turned into null rather than thrown, so one bad
            // page does not escape as an exception.
            android.util.Log.e(TAG, "Failed to load bitmap: $path", e)
            null
        }
    }

    /**
     * 带退避重试的 Bitmap 加载
     */
    internal fun loadBitmapWithRetry(path: String, pageNo: Int, totalPages: Int): android.graphics.Bitmap? {
        val isRemote = path.startsWith("http", ignoreCase = true)
        // Remote paths get 3 attempts (2 retries + 1), local paths exactly one.
        val maxAttempts = if (isRemote) REMOTE_IMAGE_MAX_RETRIES + 1 else 1

        for (attempt in 1..maxAttempts) {
            val bitmap = loadBitmap(path)
            if (bitmap != null) {
                if (attempt > 1) {
                    android.util.Log.d(TAG, "第${pageNo}/${totalPages}页图片重试成功，attempt=$attempt")
                }
                return bitmap
            }
            if (attempt < maxAttempts) {
                android.util.Log.w(TAG, "第${pageNo}/${totalPages}页图片加载失败，准备重试 attempt=${attempt + 1}/$maxAttempts: $path")
                try {
                    // Backoff grows linearly: 500 ms after the first failure and 1000 ms after the
                    // second, so at most 1.5 s of sleeping per remote image.
                    Thread.sleep(REMOTE_RETRY_DELAY_MS * attempt)
                } catch (e: InterruptedException) {
                    // Restores the interrupt flag for callers and gives up without further
                    // attempts.
                    Thread.currentThread().interrupt()
                    return null
                }
            }
        }
        return null
    }

    /**
     * 下载远程 PDF 文件并保存到本地
     */
    private fun downloadPdfFromUrl(url: String, documentId: String): java.io.File {
        val request = okhttp3.Request.Builder()
            .url(url)
            .get()
            .build()

        val response = httpClient.newCall(request).execute()
        // A non-2xx status throws; exportPdfWithOcr catches it and returns a failed Result.
        if (!response.isSuccessful) {
            throw Exception("PDF download failed: ${response.code}")
        }

        val responseBody = response.body ?: throw Exception("PDF download response is empty")
        // Reads the entire PDF into memory before writing it to the cache file.
        val bytes = responseBody.bytes()

        val pdfDir = java.io.File(context.cacheDir, "pdf")
        if (!pdfDir.exists()) pdfDir.mkdirs()

        val pdfFile = java.io.File(pdfDir, "doc_${documentId}_${System.currentTimeMillis()}.pdf")
        pdfFile.writeBytes(bytes)
        android.util.Log.d(TAG, "PDF downloaded: ${pdfFile.absolutePath}, size: ${pdfFile.length()}")
        return pdfFile
    }

    /**
     * 使用服务端 PDF-OCR 引擎导出 PDF
     */
    suspend fun exportPdfWithOcr(documentId: String, imageUrls: List<String>? = null): Result<java.io.File> = withContext(Dispatchers.IO) {
        try {
            // A missing token is treated like an empty one and fails before any network call.
            val token = com.zalsavo.kuaitutu.data.local.AuthTokenStore.getToken(context) ?: ""
            if (token.isEmpty()) {
                return@withContext Result.failure(Exception("Not logged in, cannot export PDF"))
            }

            val request = com.zalsavo.kuaitutu.data.remote.dto.ExportDto.PdfOcrExportRequest(
                imageUrls = imageUrls,
                language = "chi_sim+eng"
            )

            android.util.Log.d(TAG, "Requesting PDF-OCR export for document: $documentId")

            val response = documentApi.exportPdfOcr("Bearer $token", documentId, request)

            // Success needs both an HTTP 2xx status and an envelope code of 0; when both are
            // present, Base64 content wins over pdfUrl.
            if (response.isSuccessful && response.body()?.code == 0) {
                val data = response.body()?.data ?: return@withContext Result.failure(Exception("PDF export response is empty"))
                android.util.Log.d(TAG, "PDF-OCR export successful, pageCount: ${data.pageCount}")

                val pdfFile = when {
                    !data.pdfBase64.isNullOrEmpty() -> savePdfFromBase64(data.pdfBase64!!, documentId)
                    !data.pdfUrl.isNullOrEmpty() -> downloadPdfFromUrl(data.pdfUrl!!, documentId)
                    else -> return@withContext Result.failure(Exception("PDF export response has no data"))
                }
                Result.success(pdfFile)
            } else if (response.code() == 404) {
                android.util.Log.w(TAG, "PDF-OCR API not implemented (404), will fallback to local generation")
                // A 404 gets its own exception type so a caller can tell "endpoint absent" apart
                // from other failures and fall back to local generation.
                Result.failure(ApiNotImplementedException("PDF-OCR API not implemented"))
            } else {
                // Prefers the server's message; for non-2xx responses Retrofit's body() is null,
                // so the text falls back to the HTTP status.
                val errorMsg = response.body()?.message ?: "PDF export failed: ${response.code()}"
                android.util.Log.e(TAG, "PDF-OCR export failed: $errorMsg")
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            android.util.Log.e(TAG, "PDF-OCR export error", e)
            Result.failure(e)
        }
    }

    /**
     * Generate a pure-image PDF from a batch of image files
     *
     * Each page:
     * 1. A layer for the background image
     *
     * @param imagePaths List of image file paths
     * @param outputName Output PDF file name
     * @return Result containing the final PDF file or error
     */
    suspend fun generatePdfFromImages(
        imagePaths: List<String>,
        outputName: String,
    ): Result<File> = withContext(Dispatchers.IO) {
        // Nullable var so the finally block can close it on every early return; it is set to null
        // after the explicit close to avoid closing it twice.
        var document: android.graphics.pdf.PdfDocument? = null

        try {
            if (imagePaths.isEmpty()) {
                return@withContext Result.failure(Exception("No images to generate PDF"))
            }

            Log.d(TAG, "Generating PDF from ${imagePaths.size} images (no text layer)")

            // 1. Create PdfDocument
            document = PdfDocument()
            // 1-based number of the next page to add, passed to PageInfo and later used to count
            // finished pages.
            var pageNumber = 1
            val totalImages = imagePaths.size

            // 2. Generate one page per image
            for ((index, imagePath) in imagePaths.withIndex()) {
                val pageIndex = index + 1

                // a. Load bitmap
                val bitmap = loadBitmapWithRetry(imagePath, pageIndex, totalImages)
                // The first image that cannot be loaded aborts the whole export; nothing is
                // written to disk.
                if (bitmap == null) {
                    val errorMsg = "第${pageIndex}/${totalImages}页图片加载失败"
                    return@withContext Result.failure(Exception(errorMsg))
                }

                try {
                    // b. Create a page of A4 300 DPI size
                    val pageWidth = PAGE_WIDTH
                    val pageHeight = PAGE_HEIGHT

                    val pageInfo = PdfDocument.PageInfo.Builder(
                        pageWidth,
                        pageHeight,
                        pageNumber,
                    ).create()

                    // c. Start the page
                    val page = document.startPage(pageInfo)
                    val canvas = page.canvas

                    // d. Center-fit the image and preserve aspect ratio
                    val scaleX = pageWidth.toFloat() / bitmap.width.toFloat()
                    val scaleY = pageHeight.toFloat() / bitmap.height.toFloat()
                    val scale = minOf(scaleX, scaleY)

                    val scaledWidth = (bitmap.width * scale).toInt()
                    val scaledHeight = (bitmap.height * scale).toInt()
                    val offsetX = (pageWidth - scaledWidth) / 2f
                    val offsetY = (pageHeight - scaledHeight) / 2f

                    // e. Create the scaled image
                    val scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)
                    try {
                        // f. Draw the image onto the Canvas
                        canvas.drawBitmap(scaledBitmap, offsetX, offsetY, null)
                    } finally {
                        // g. Recycle the scaled Bitmap
                        if (scaledBitmap != bitmap) {
                            scaledBitmap.recycle()
                        }
                    }

                    // h. Finish the page
                    document.finishPage(page)

                    pageNumber++
                } catch (e: Exception) {
                    val errorMsg = "第${pageIndex}/${totalImages}页写入PDF失败: ${e.message}"
                    // Wraps any page-level failure with its page index; the finally below still
                    // recycles the source bitmap on this path.
                    return@withContext Result.failure(Exception(errorMsg, e))
                } finally {
                    // i. Recycle the source Bitmap
                    bitmap.recycle()
                }
            }

            // 3. Verify page consistency
            val generatedPages = pageNumber - 1
            // Each loop pass either finishes a page or returns early, so this compares the count
            // of finished pages with the input size before anything is written.
            if (generatedPages != totalImages) {
                val errorMsg = "PDF页数不一致: 输入${totalImages}页，输出${generatedPages}页"
                return@withContext Result.failure(Exception(errorMsg))
            }

            // 4. Save to file
            val outputFile = createPdfFile(outputName)
            // writeTo serializes all pages at once; the document is closed right after so the
            // outer finally has nothing left to close.
            FileOutputStream(outputFile).use { fos ->
                document.writeTo(fos)
            }
            document.close()
            document = null

            val fileSize = outputFile.length()
            Log.d(TAG, "PDF generated successfully: ${outputFile.absolutePath}, size: ${fileSize}")

            Result.success(outputFile)
        } catch (e: Exception) {
            Log.e(TAG, "PDF generation error", e)
            Result.failure(e)
        } finally {
            // 5. Close the document
            document?.let {
                // Close errors in this cleanup are only logged, so they never replace the Result
                // already being returned.
                try {
                    it.close()
                } catch (e: Exception) {
                    Log.w(TAG, "Failed to close PdfDocument: ${e.message}")
                }
            }
        }
    }

    /**
     * 导出带可编辑 OCR 文字图层的搜索 PDF
     *
     * @param imagePaths 图片路径列表
     * @param outputName 输出文件名
     * @return 生成的 PDF 文件
     */
    suspend fun generatePdfWithEditableOcr(imagePaths: List<String>, outputName: String): Result<File> {
        // Delegates to the lazily created OpenPdfService and returns its Result unchanged.
        return pdfBoxService.generatePdfWithEditableOcr(imagePaths, outputName)
    }
}
