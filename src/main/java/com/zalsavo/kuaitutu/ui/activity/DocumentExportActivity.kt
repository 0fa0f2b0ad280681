/*
 * Builds export files and shares them from one screen: PDF, Word, Excel, TXT, gallery images, a
 * public link, printing and a hint for the PC web. onCreate reads the intent extras into fields,
 * and each button sends its work through task(), which shows the loading overlay and turns any
 * exception into a toast. Every file export first passes runExport's quota check. All exports take
 * their pages from previewPaths through localCopy and their text from pageTexts. The finished file
 * goes through publish() into the export folder, and shareFile() then offers it to other apps
 * through a FileProvider URI.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import app.bitmap.FileUtil
import com.bumptech.glide.Glide
import com.zalsavo.kuaitutu.core.export.PdfExporter
import com.zalsavo.kuaitutu.core.manager.DocumentExportManager
import com.zalsavo.kuaitutu.core.manager.FeatureQuotaManager
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.CreateFormatRequest
import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto
import com.zalsavo.kuaitutu.data.repository.CloudDocumentRepository
import com.zalsavo.kuaitutu.data.repository.ExportRepository
import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.databinding.ActivityDocumentExportBinding
import com.zalsavo.kuaitutu.util.AnalyticsLogger
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.poi.util.Units
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.apache.poi.xwpf.usermodel.XWPFDocument

/**
 * 导出与分享：PDF、Word、Excel、TXT、图片、链接、打印和电脑端。每次导出先过文档级导出配额
 * （VIP 放行，非 VIP 由服务端校验并扣减）。
 */
class DocumentExportActivity : AppCompatActivity() {

    /**
     * Inflated in onCreate, before any click handler can run, so every later access finds it set.
     */
    private lateinit var binding: ActivityDocumentExportBinding

    /**
     * A value that parses as a Long is treated as a cloud document id everywhere below; any other
     * non-blank value is a local id.
     */
    var documentId: String = ""
        private set
    /**
     * For example, "abc" is returned as the local id, while "42" or "" falls back to the
     * EXTRA_LOCAL_ID extra, which may be null.
     */
    val localDocumentId: String? get() = documentId.takeIf { it.isNotBlank() && it.toLongOrNull() == null } ?: extraLocalId
    /**
     * Read from EXTRA_LOCAL_ID; it is used only when documentId does not already hold a local id.
     */
    private var extraLocalId: String? = null
    var title: String = ""
        private set
    var docType: String = "scan"
        private set
    /**
     * Shown clamped to at least 1 and passed as-is to saveToCache.
     */
    private var pageCount: Int = 1
    var previewPaths: List<String> = emptyList()
        private set
    /**
     * Non-null only when the extra pointed at an existing, non-empty file, so buildPdf can return
     * it without checking again.
     */
    var pdfFile: File? = null
        private set
    var fileUrl: String? = null
        private set
    /**
     * Candidate file paths from the intent, kept for callers outside this class.
     */
    var extraCandidates: List<String> = emptyList()
        private set

    /**
     * Read again on every access, so a login or logout during the screen's life is seen by the
     * next export.
     */
    val accessToken: String? get() = AuthTokenStore.getToken(this)
    val ossManager: OSSManager by lazy { OSSManager.getInstance(this) }
    val exportManager: DocumentExportManager by lazy { DocumentExportManager.getInstance(this) }
    val documentRepository: CloudDocumentRepository by lazy { CloudDocumentRepository(this) }
    /**
     * Its calls go to documentRepository, which keeps the conversion lookup tied to this
     * activity's context.
     */
    val documentFormatsRepository: ExportFormatSource by lazy { ExportFormatSource() }
    val exportApi get() = RetrofitClient.getInstance().exportApi
    /**
     * Map shared with helper classes through the companion's uploadedFormatCache(activity); this
     * class only holds it.
     */
    private val uploadedFormatCache = HashMap<String, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDocumentExportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        intent.run {
            // A missing document id becomes "", which every later takeIf/ifBlank check treats as
            // having no cloud id.
            documentId = getStringExtra(EXTRA_DOCUMENT_ID).orEmpty()
            extraLocalId = getStringExtra(EXTRA_LOCAL_ID)
            // A blank or missing title falls back to "文档", so file names built from it are never
            // empty.
            title = getStringExtra(EXTRA_TITLE)?.takeIf { it.isNotBlank() } ?: "文档"
            docType = getStringExtra(EXTRA_DOC_TYPE) ?: "scan"
            pageCount = getIntExtra(EXTRA_PAGE_COUNT, 1)
            previewPaths = getStringArrayListExtra(EXTRA_IMAGES).orEmpty()
            // A path to a missing or zero-length file is dropped here, so buildPdf then builds the
            // PDF from the images.
            pdfFile = getStringExtra(EXTRA_PDF_PATH)?.let(::File)?.takeIf { it.exists() && it.length() > 0 }
            fileUrl = getStringExtra(EXTRA_FILE_URL)
            extraCandidates = getStringArrayListExtra(EXTRA_CANDIDATES).orEmpty()
        }
        binding.tvDocumentName.text = title
        binding.tvPageCount.text = "共${pageCount.coerceAtLeast(1)}页"
        binding.tvPageTotal.text = "${pageCount.coerceAtLeast(1)}"
        // Only the first page is previewed, and a load failure is swallowed so the screen still
        // opens.
        previewPaths.firstOrNull()?.let { runCatching { Glide.with(this).load(it).into(binding.ivPreview) } }
        binding.btnReturn.setOnClickListener { finish() }
        binding.btnScanAgain.setOnClickListener { finish() }
        binding.btnGoHome.setOnClickListener {
            // The target is named by class string and not by class reference. CLEAR_TOP brings an
            // existing instance of it to the front.
            startActivity(Intent().setClassName(this, "$packageName.ui.activity.MainActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            finish()
        }
        binding.btnExportPdf.setOnClickListener { runExport("PDF") { exportPdf() } }
        binding.btnExportWord.setOnClickListener { runExport("Word") { exportWord() } }
        binding.btnExportExcel.setOnClickListener { runExport("Excel") { exportExcel() } }
        binding.btnExportTxt.setOnClickListener { runExport("TXT") { exportTxt() } }
        binding.btnSaveImage.setOnClickListener { runExport("图片") { saveImages() } }
        // The WeChat and more-share buttons run the same path as the PDF export, including the
        // quota check.
        binding.btnWechatShare.setOnClickListener { runExport("PDF") { exportPdf() } }
        binding.btnMoreShare.setOnClickListener { runExport("PDF") { exportPdf() } }
        // Print, link and PC web skip the quota check and go straight to the loading task.
        binding.btnPrint.setOnClickListener { launchTask("正在准备打印...") { printPdf() } }
        binding.btnCopyLink.setOnClickListener { launchTask("正在生成链接...") { copyShareLink() } }
        binding.btnPcWeb.setOnClickListener { launchTask("正在查询...") { openPcWeb() } }
    }

    /** The per-document export quota gates every export; the work runs only when it passes. */
    private fun runExport(label: String, work: suspend () -> Unit) {
        // When the quota is refused, onAllowed never runs, so no overlay is shown and no file is
        // made. A blank cloud id falls back to the local id.
        lifecycleScope.launch {
            FeatureQuotaManager.checkAndExecute(
                this@DocumentExportActivity, FeatureQuotaDto.FeatureKey.DOCUMENT_SCAN, supportFragmentManager,
                documentId = documentId.ifBlank { localDocumentId },
                onAllowed = { task("正在导出$label...") { work() } }
            )
        }
    }

    private fun launchTask(message: String, work: suspend () -> Unit) {
        lifecycleScope.launch { task(message, work) }
    }

    /**
     * Runs the work in the caller's coroutine, on the main thread for lifecycleScope, so work()
     * must switch to IO for blocking steps itself.
     */
    private suspend fun task(message: String, work: suspend () -> Unit) {
        binding.loadingContainer.visibility = View.VISIBLE
        binding.tvLoadingText.text = message
        try {
            work()
        } catch (e: Exception) {
            Log.e(TAG, "导出失败: ${e.message}", e)
            toast("导出失败: ${e.message}")
        } finally {
            // Runs whether the work succeeded or failed.
            DocumentExportAction(this).invoke()
        }
    }

    /**
     * Hides the loading overlay that task() shows.
     */
    fun resetExportState() {
        binding.loadingContainer.visibility = View.GONE
    }

    // ---- PDF ----
    fun hasPdfRoute(): Boolean = pdfFile == null && previewPaths.isNotEmpty()

    /** The document's own PDF, else one built from the page images. */
    suspend fun buildPdf(): File? = withContext(Dispatchers.IO) {
        // A supplied PDF is returned unchanged, with no rebuild from the images.
        pdfFile?.let { return@withContext it }
        // Remote and content pages are downloaded to the cache first. Pages that cannot be made
        // local are dropped, not failed.
        val locals = previewPaths.filterNot { shouldSkipPath(it) }.mapNotNull { localCopy(it) }
        if (locals.isEmpty()) return@withContext null
        val name = buildCacheFileName(this@DocumentExportActivity, "pdf")
        // A PdfExporter exception, an empty file or a PDF with zero pages all fall through to
        // DocumentService's generator. That generator gets the same local images and the title.
        runCatching { PdfExporter(this@DocumentExportActivity).exportToPdf(locals, name) }.getOrNull()?.takeIf { it.length() > 0 && pdfHasPages(it) }
            ?: DocumentService.getInstance(this@DocumentExportActivity).generatePdfFromImages(locals, title)?.let { File(it) }
    }

    private fun pdfHasPages(file: File): Boolean = runCatching {
        // PDFBox on Android needs its resource loader set up before PDDocument.load. Any failure
        // here counts as "no pages" and so triggers the fallback.
        com.tom_roush.pdfbox.android.PDFBoxResourceLoader.init(this)
        com.tom_roush.pdfbox.pdmodel.PDDocument.load(file).use { it.numberOfPages > 0 }
    }.getOrDefault(false)

    private suspend fun exportPdf() {
        // A null PDF throws here, and task() turns that into the toast.
        val pdf = buildPdf() ?: throw IllegalStateException("没有可导出的页面")
        AnalyticsLogger.log("export.pdf", AnalyticsLogger.fileInfo(pdf))
        shareFile(publish(pdf, "$title.pdf", "application/pdf"), "application/pdf")
    }

    /** Writes the PDF to the public Downloads (or the app's export folder); the number of files saved. */
    fun savePdf(pdf: File): Int = if (publish(pdf, "$title.pdf", "application/pdf") != null) 1 else 0

    // ---- Word / Excel ----
    private suspend fun exportWord() {
        // Sources are tried in order: a cached Word export, then a Word URL for the cloud id,
        // signed and downloaded, then a .docx built here into the cache. The cache holds the
        // result under the cloud id, or the title when the id is blank.
        val file = coroutineScope { CachedWordFileLoad(this@DocumentExportActivity)(this) }
            ?: WordSourceResolver(this, documentId.takeIf { it.toLongOrNull() != null })()?.let { ExportFileDownloader(signed(it), this, "docx", "Word").download() }
            ?: coroutineScope { WordFileExport(this@DocumentExportActivity, WordFileShareGenerator(this@DocumentExportActivity, File(cacheDir, buildCacheFileName(this@DocumentExportActivity, "docx")))())(this) }
        exportManager.saveToCache(documentId.ifBlank { title }, DocumentExportManager.ExportFormat.WORD, file, pageCount)
        shareFile(publish(file, "$title.docx", MIME_DOCX), MIME_DOCX)
    }

    private suspend fun exportExcel() {
        // Excel has no remote Word-style source, so it is either the cached export or a freshly
        // generated workbook.
        val file = coroutineScope { CachedExcelFileLoad(this@DocumentExportActivity)(this) }
            ?: coroutineScope { ExcelFileExport(this@DocumentExportActivity, ExcelShareGenerator(this@DocumentExportActivity, File(cacheDir, buildCacheFileName(this@DocumentExportActivity, "xlsx")))())(this) }
        exportManager.saveToCache(documentId.ifBlank { title }, DocumentExportManager.ExportFormat.EXCEL, file, pageCount)
        shareFile(publish(file, "$title.xlsx", MIME_XLSX), MIME_XLSX)
    }

    /** A .docx of the pages: each page image, then its recognised text. */
    suspend fun generateWordFile(target: File): File = withContext(Dispatchers.IO) {
        // The page texts are loaded before the document is built. Index i of the filtered paths
        // takes index i of this text list.
        val texts = pageTexts()
        XWPFDocument().use { doc ->
            previewPaths.filterNot { shouldSkipPath(it) }.forEachIndexed { i, path ->
                localCopy(path)?.let { img ->
                    val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(img, it) }
                    // The height keeps the page's aspect ratio at a 450-point width. For example,
                    // a 1000x1500 image gives 450*1500/1000 = 675 points. When the size can't be
                    // read, the fixed multiplier is used.
                    val w = 450.0; val h = if (opts.outWidth > 0) w * opts.outHeight / opts.outWidth else w * 1.414
                    // The picture is embedded as JPEG whatever the source format, and Units.toEMU
                    // converts the point sizes to the EMU units that POI expects.
                    img.let(::File).inputStream().use { doc.createParagraph().createRun().addPicture(it, org.apache.poi.xwpf.usermodel.Document.PICTURE_TYPE_JPEG, "page${i + 1}.jpg", Units.toEMU(w), Units.toEMU(h)) }
                }
                // A page whose image could not be made local still gets its text paragraph.
                texts.getOrNull(i)?.takeIf { it.isNotBlank() }?.let { doc.createParagraph().createRun().setText(it) }
            }
            // With no images and no text, the title is written as one paragraph so the file is
            // never empty.
            if (doc.paragraphs.isEmpty()) doc.createParagraph().createRun().setText(title)
            FileOutputStream(target).use { doc.write(it) }
        }
        // The same target file is returned, now holding the written document.
        target
    }

    /** An .xlsx with one sheet a page: the page image, and its text lines in column A below it. */
    suspend fun generateExcelFile(target: File): File = withContext(Dispatchers.IO) {
        // Fetched before the workbook is opened, as in generateWordFile.
        val texts = pageTexts()
        XSSFWorkbook().use { book ->
            val pages = previewPaths.filterNot { shouldSkipPath(it) }
            // With no usable pages there is still one sheet. localCopy("") finds no file, so that
            // sheet gets no picture and only the text of index 0.
            pages.ifEmpty { listOf("") }.forEachIndexed { i, path ->
                val sheet = book.createSheet("第${i + 1}页")
                localCopy(path)?.let { img ->
                    val index = book.addPicture(File(img).readBytes(), XSSFWorkbook.PICTURE_TYPE_JPEG)
                    // The picture spans columns 0 to 8 and rows 0 to 30 of the sheet.
                    val anchor = book.creationHelper.createClientAnchor().apply { setCol1(0); setRow1(0); setCol2(8); setRow2(30) }
                    sheet.createDrawingPatriarch().createPicture(anchor, index)
                }
                // The text starts at row 31, just under the picture's anchor. Blank lines are
                // dropped, so "a\n\nb" fills row 31 with "a" and row 32 with "b".
                texts.getOrNull(i).orEmpty().lines().filter { it.isNotBlank() }.forEachIndexed { r, line -> sheet.createRow(31 + r).createCell(0).setCellValue(line) }
            }
            FileOutputStream(target).use { book.write(it) }
        }
        target
    }

    /** Registers the generated Word file as the cloud document's "word" format (when there is one). */
    suspend fun uploadWordFile(file: File): File = uploadFormat(file, "word")

    /**
     * Same as uploadWordFile, under the "excel" format type.
     */
    suspend fun uploadExcelFile(file: File): File = uploadFormat(file, "excel")

    private suspend fun uploadFormat(file: File, formatType: String): File {
        // Only a numeric documentId counts as a cloud id. Local documents and a missing token skip
        // the upload entirely.
        val cloudId = documentId.takeIf { it.toLongOrNull() != null }
        val token = accessToken
        if (cloudId != null && !token.isNullOrBlank()) {
            // An upload failure is only logged, so the export continues with the local file.
            runCatching { LocalFormatSyncTask(cloudId, file, this, formatType, "Bearer $token").sync() }
                .onFailure { Log.w(TAG, "上传$formatType 格式失败: ${it.message}") }
        }
        // Always returns its input, so the Word and Excel export chains can pass the file through.
        return file
    }

    // ---- TXT ----
    private suspend fun exportTxt() {
        // Blank pages are dropped and the rest are separated by a blank line. For example, ["a",
        // "", "b"] gives "a\n\nb".
        val text = pageTexts().filter { it.isNotBlank() }.joinToString("\n\n")
        if (text.isBlank()) throw IllegalStateException("该文档还没有识别出的文字")
        // The file name is made unique by the millisecond timestamp from buildCacheFileName.
        val file = File(cacheDir, buildCacheFileName(this, "txt")).apply { writeText(text) }
        shareFile(publish(file, "$title.txt", "text/plain"), "text/plain")
    }

    /** Recognised text of each page: the local row's pages, else the cloud document's. */
    private suspend fun pageTexts(): List<String> = withContext(Dispatchers.IO) {
        val service = DocumentService.getInstance(this@DocumentExportActivity)
        // The local id is tried before the cloud id.
        val id = localDocumentId ?: documentId
        // A blank id or a failed load yields no document, and the function returns an empty list.
        val doc = id.takeIf { it.isNotBlank() }?.let { service.loadDocument(it, accessToken).getOrNull() }
        val texts = doc?.pages?.map { it.text.orEmpty() }.orEmpty()
        // If no page has text, the document summary stands in as a single entry, or the list is
        // empty when there is no summary either.
        if (texts.any { it.isNotBlank() }) texts else listOfNotNull(doc?.summary)
    }

    // ---- images ----
    private suspend fun saveImages() {
        var saved = 0
        var failed = 0
        // All loading, compressing and writing happens on IO. The counters are touched only inside
        // this one sequential block.
        withContext(Dispatchers.IO) {
            val paths = previewPaths.filterNot { shouldSkipPath(it) }
            // Results are matched to paths by index, so a null entry falls back to decoding
            // paths[i] directly.
            BatchBitmapAwaiter(paths, this@DocumentExportActivity)(this).forEachIndexed { i, loaded ->
                val bitmap = loaded ?: loadBitmap(paths[i], allowDecode = true)
                if (bitmap == null) { failed++; return@forEachIndexed }
                // The bitmap is recycled even when saving throws, and it is never used again after
                // this point.
                try { if (saveBitmap(bitmap) != null) saved++ else failed++ } finally { bitmap.recycle() }
            }
        }
        toast(if (failed == 0) "已保存${saved}张图片到相册" else "已保存${saved}张，${failed}张失败")
    }

    /**
     * Blank strings and placeholder markers are never treated as pages.
     */
    fun shouldSkipPath(path: String): Boolean = path.isBlank() || isPlaceholderPath(path)

    suspend fun loadPreviewBitmap(path: String): Bitmap? = loadBitmapFromPath(path)

    /**
     * With allowDecode false it returns null without touching the path. Otherwise the page is made
     * local first, so remote pages are downloaded before decoding.
     */
    suspend fun loadBitmap(path: String, allowDecode: Boolean): Bitmap? =
        if (allowDecode) localCopy(path)?.let { decodeFile(File(it)) } else null

    suspend fun loadBitmapFromPath(path: String): Bitmap? = coroutineScope { BitmapFromPathLoader(path, this@DocumentExportActivity, false)(this) }

    /**
     * Blocking network call, so it must run off the main thread. Only a 2xx response is decoded;
     * any other status returns null.
     */
    fun loadFromUrl(url: String): Bitmap? {
        val connection = URL(url).openConnection() as HttpURLConnection
        return try {
            // Sets a 30-second connect timeout; no read timeout is set here.
            connection.connectTimeout = 30000
            if (connection.responseCode !in 200..299) null else connection.inputStream.use { decodeBytes(it.readBytes()) }
        } finally {
            // The connection is closed on every path, including when decoding throws.
            connection.disconnect()
        }
    }

    /**
     * BitmapFactory returns null for bytes it cannot decode.
     */
    fun decodeBytes(bytes: ByteArray): Bitmap? = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

    fun decodeFile(file: File): Bitmap? = BitmapFactory.decodeFile(file.absolutePath)

    /** Saves a JPEG into the gallery (MediaStore), else into the app's export folder; where it went. */
    fun saveBitmap(bitmap: Bitmap): String? {
        // The timestamp keeps repeated saves of the same document from clashing on name.
        val name = "${title}_${System.currentTimeMillis()}.jpg"
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        // If the MediaStore insert throws, gives no URI, or the JPEG write fails, the code drops
        // to the file fallback below.
        runCatching { contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) }.getOrNull()?.let { uri ->
            val ok = contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) } == true
            // The MediaStore URI string is returned as the saved location.
            if (ok) return uri.toString()
        }
        val file = File(FileUtil.getExportDir(this), name)
        // Quality 95. The file path string is returned for the fallback.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file.absolutePath
    }

    /** A local file for a page path: files as they are, content and http paths (private ones signed) copied to the cache. */
    private suspend fun localCopy(path: String): String? = when {
        // Matching is case-insensitive and "http" also covers https. Remote paths are signed
        // before downloading.
        path.startsWith("http", true) || path.startsWith("content://", true) ->
            ExportFileDownloader(signed(path), this, "jpg", "图片").download()?.absolutePath
        // An existing file is used in place and not copied.
        File(path).exists() -> path
        else -> null
    }

    /**
     * Signing runs inside a child scope of the caller's coroutine.
     */
    private suspend fun signed(url: String): String = coroutineScope { SignedExportUrl(url, this@DocumentExportActivity)(this) }

    // ---- link, print, PC web ----
    private suspend fun copyShareLink() {
        // The check runs before any sync, so a logged-out user never triggers a cloud upload.
        if (AuthTokenStore.getToken(this).isNullOrBlank()) throw IllegalStateException("请先登录")
        // A local document is synced to the cloud first to get an id. A sync failure is rethrown
        // by getOrThrow, and task() toasts it.
        val cloudId = documentId.takeIf { it.toLongOrNull() != null }
            ?: localDocumentId?.let { DocumentService.getInstance(this).syncDocument(it).getOrThrow().id }
            ?: throw IllegalStateException("文档尚未同步到云端")
        // Errors from the share request also propagate to task() through getOrThrow.
        val share = ExportRepository(this).createPublicShare(cloudId).getOrThrow()
        val url = share.shareUrl ?: throw IllegalStateException("创建分享失败")
        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(title, url))
        toast("链接已复制")
    }

    private suspend fun printPdf() {
        val pdf = buildPdf() ?: throw IllegalStateException("没有可打印的页面")
        val manager = getSystemService(Context.PRINT_SERVICE) as PrintManager
        // The PDF is built before the print dialog opens, so the adapter only has to copy an
        // existing file.
        manager.print(title, object : PrintDocumentAdapter() {
            override fun onLayout(old: PrintAttributes?, new: PrintAttributes?, cancel: CancellationSignal?, callback: LayoutResultCallback, extras: Bundle?) {
                // The page count is left unknown and the layout is always reported as changed, so
                // the print framework asks for a write each time.
                callback.onLayoutFinished(PrintDocumentInfo.Builder("$title.pdf").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true)
            }

            override fun onWrite(pages: Array<out PageRange>?, destination: ParcelFileDescriptor, cancel: CancellationSignal?, callback: WriteResultCallback) {
                // The whole file is copied whatever page ranges are requested, and the result is
                // reported as ALL_PAGES to match.
                FileOutputStream(destination.fileDescriptor).use { out -> pdf.inputStream().use { it.copyTo(out) } }
                callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            }
        }, null)
    }

    private suspend fun openPcWeb() {
        // Uses the same local-before-cloud id choice as pageTexts.
        val id = localDocumentId ?: documentId
        // A failed lookup is rethrown and shown as a toast through task().
        val doc = coroutineScope { PcWebExportLookup(this@DocumentExportActivity, id)(this) }.getOrThrow()
        toast("请在电脑浏览器登录同一账号，打开文档「${doc.title}」")
    }

    // ---- files and candidates ----
    /** Copies [file] into the app's export folder under [displayName]; its address for sharing. */
    private fun publish(file: File, displayName: String, mime: String): Uri? {
        // Characters illegal in file names are replaced with "_". For example, "a/b:c.pdf" becomes
        // "a_b_c.pdf".
        val out = File(FileUtil.getExportDir(this), displayName.replace(Regex("[\\\\/:*?\"<>|]"), "_"))
        // The copy is skipped when source and target are the same file, and an existing export
        // with that name is overwritten.
        if (out.absolutePath != file.absolutePath) file.copyTo(out, overwrite = true)
        Log.d(TAG, "exported $mime: ${out.absolutePath}")
        // The authority must match the FileProvider declared for this package, and the export
        // folder must be one of its shared paths, or this call throws.
        return FileProvider.getUriForFile(this, "$packageName.fileprovider", out)
    }

    private fun shareFile(uri: Uri?, mime: String) {
        // A null URI aborts the share with a message that task() shows.
        uri ?: throw IllegalStateException("保存文件失败")
        toast("已导出到 ${uri.lastPathSegment}")
        // The read grant lets the receiving app open the FileProvider URI.
        val send = Intent(Intent.ACTION_SEND).setType(mime).putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A failure to launch the chooser is swallowed, and the file stays exported.
        runCatching { startActivity(Intent.createChooser(send, "分享到")) }
    }

    /** A cloud Word document's own URLs are its Word file, with or without a .docx name. */
    fun shouldPreferCloud(): Boolean = docType == "word" && documentId.toLongOrNull() != null && !accessToken.isNullOrBlank()

    /**
     * Matches cache-temp folders, "word_temp" names and .tmp files anywhere in the string.
     */
    fun isTemporaryPath(path: String): Boolean = path.contains("/cache/temp/") || path.contains("word_temp") || path.endsWith(".tmp")

    fun isPlaceholderPath(path: String): Boolean = path == "placeholder" || path.startsWith("placeholder://") || path == "about:blank"

    fun isAllowedCandidate(value: String?): Boolean {
        if (value.isNullOrBlank() || isTemporaryPath(value) || isPlaceholderPath(value)) return false
        val lower = value.substringBefore('?').lowercase()
        return lower.endsWith(".doc") || lower.endsWith(".docx")
    }

    fun getOSSManager(): OSSManager = ossManager

    /**
     * Uses the short display length.
     */
    private fun toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    /** The cloud formats the Word export can start from. */
    inner class ExportFormatSource {
        // Wraps a single URL; a null or blank one counts as not usable.
        inner class FormatFile(private val url: String?) {
            fun url(): String? = url
            fun isUsable(): Boolean = !url.isNullOrBlank()
        }

        inner class FormatResult(private val wordUrl: String?) {
            /**
             * Null when the conversion had no Word file.
             */
            fun cloudFile(): FormatFile? = wordUrl?.let { FormatFile(it) }
            fun outputUrl(): String? = wordUrl
        }

        // forceRegenerate is passed to the repository as forceRefresh. On success only the Word
        // file's URL is kept.
        suspend fun convert(cloudId: String, forceRegenerate: Boolean): Result<FormatResult> =
            documentRepository.getConversionResult(cloudId, forceRefresh = forceRegenerate)
                .map { FormatResult(it.wordFile?.url) }

        // Never forces a refresh, and any failure becomes null.
        suspend fun fetchFormat(cloudId: String): FormatResult? = convert(cloudId, false).getOrNull()

        // Despite its name, this only clears the repository's cached data for the id.
        fun saveFormat(cloudId: String) = documentRepository.clearCache(cloudId)
    }

    companion object {
        private const val TAG = "DocumentExportActivity"
        private const val MIME_DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        private const val MIME_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        const val EXTRA_DOCUMENT_ID = "document_id"
        const val EXTRA_LOCAL_ID = "local_document_id"
        const val EXTRA_TITLE = "document_title"
        const val EXTRA_DOC_TYPE = "doc_type"
        const val EXTRA_PAGE_COUNT = "page_count"
        const val EXTRA_IMAGES = "preview_images"
        const val EXTRA_PDF_PATH = "pdf_source_path"
        const val EXTRA_FILE_URL = "original_file_url"
        const val EXTRA_CANDIDATES = "extra_candidates"
        /**
         * Carried on the intent for the receiving side; onCreate does not read it.
         */
        const val EXTRA_FORMAT_CODE = "default_format_code"

        /**
         * Sets the common extras; the title, type and images are read back in onCreate.
         */
        fun createIntent(context: Context, documentId: String, documentTitle: String, docType: String?, pageCount: Int, images: List<String>): Intent =
            Intent(context, DocumentExportActivity::class.java)
                .putExtra(EXTRA_DOCUMENT_ID, documentId).putExtra(EXTRA_TITLE, documentTitle).putExtra(EXTRA_DOC_TYPE, docType)
                .putExtra(EXTRA_PAGE_COUNT, pageCount).putStringArrayListExtra(EXTRA_IMAGES, ArrayList(images))

        /** The signed-PDF export: local pages and the PDF files the detail screen (the [context]) already has, with its document id. */
        fun createIntent(
            context: Context, documentName: String?, documentAuthor: String?, documentSubject: String?, pageCount: Int,
            localPages: List<String>, signerName: String?, signedAt: Long?, signatureImageUrl: String?, originalFileUrl: String?,
            defaultFormatCode: Int, localOriginalPdfPath: String?, localMergedPdfPath: String?, localWordPdfPath: String?
        ): Intent = createIntent(context, (context as? DocumentDetailActivity)?.documentId.orEmpty(), documentName ?: documentSubject ?: "文档", "pdf", pageCount, localPages)
            .putExtra(EXTRA_PDF_PATH, localMergedPdfPath ?: localOriginalPdfPath)
            .putExtra(EXTRA_FILE_URL, originalFileUrl).putExtra(EXTRA_FORMAT_CODE, defaultFormatCode)
            .putStringArrayListExtra(EXTRA_CANDIDATES, ArrayList(listOfNotNull(localWordPdfPath, localOriginalPdfPath)))

        /**
         * Same intent as createIntent with a non-null docType.
         */
        fun build(context: Context, documentId: String, title: String, docType: String, pageCount: Int, images: List<String>): Intent =
            createIntent(context, documentId, title, docType, pageCount, images)

        /**
         * Adds the source PDF and original URL to the basic intent. onCreate keeps the PDF path
         * only if the file exists and is not empty.
         */
        fun start(
            context: Context, documentId: String, title: String, docType: String, pageCount: Int,
            previewImages: List<String>, pdfSourcePath: String?, originalFileUrl: String?
        ): Intent = createIntent(context, documentId, title, docType, pageCount, previewImages)
            .putExtra(EXTRA_PDF_PATH, pdfSourcePath).putExtra(EXTRA_FILE_URL, originalFileUrl)

        /**
         * Spaces are also replaced here, unlike in publish. For example, "My Doc" becomes
         * "My_Doc_<millis>.pdf", and the timestamp keeps every call unique.
         */
        fun buildCacheFileName(activity: DocumentExportActivity, extension: String): String =
            "${activity.title.replace(Regex("[\\\\/:*?\"<>|\\s]"), "_")}_${System.currentTimeMillis()}.$extension"

        /**
         * The activity argument is not read; the API comes from the RetrofitClient singleton.
         */
        fun documentApi(activity: DocumentExportActivity) = RetrofitClient.getInstance().documentApi

        fun documentFormatsRepository(activity: DocumentExportActivity) = activity.documentFormatsRepository

        fun ossManager(activity: DocumentExportActivity): OSSManager = activity.ossManager

        /**
         * Returns the live map, not a copy, so helpers change the activity's own cache.
         */
        fun uploadedFormatCache(activity: DocumentExportActivity): MutableMap<String, String> = activity.uploadedFormatCache
    }
}

/** The Word file a local document row points at: its Word format, else an original .doc/.docx. */
fun DocumentEntity.getFilePath(): String? = wordUrl ?: originalFileUrl?.takeIf { it.substringBefore('?').lowercase().run { endsWith(".doc") || endsWith(".docx") } }
