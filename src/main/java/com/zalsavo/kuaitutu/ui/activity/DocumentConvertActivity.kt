/*
 * Takes a file from local files, the album, the import dialog or a recent row, and converts it
 * toward targetFormat, which is read once from the start intent. When that format is smart_erase,
 * a picked image or PDF opens in an editor instead. Every conversion passes a login gate, then
 * FeatureQuotaManager's check. Server conversions upload the file, submit a task to
 * ConvertTaskManager, download the result and put it at the head of results, which the list shows
 * above the recent documents. The converting flag stops list updates from hiding the progress
 * overlay in the middle of a conversion.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalsavo.kuaitutu.core.manager.ConvertTaskManager
import com.zalsavo.kuaitutu.core.manager.FeatureQuotaManager
import com.zalsavo.kuaitutu.core.manager.FileUploadManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.ConvertDto
import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto
import com.zalsavo.kuaitutu.data.repository.ExportRepository
import com.zalsavo.kuaitutu.databinding.ActivityDocumentConvertBinding
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.domain.model.DocumentType
import com.zalsavo.kuaitutu.ui.dialog.LoginBottomSheetDialogFragment
import com.zalsavo.kuaitutu.ui.dialog.WechatImportFlowCoordinator
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * 格式转换：选择本地文件，经服务端转换（Word/PDF/Excel）或本地渲染（PDF→图片、图片→PDF），结果列在最近列表。
 */
class DocumentConvertActivity : AppCompatActivity() {

    /**
     * detectFormat maps file extensions onto these formats; txt counts as WORD.
     */
    enum class ConvertFormat { PDF, WORD, EXCEL, PPT, IMAGE }

    data class ImportItem(val path: String, val format: ConvertFormat)

    /**
     * Shows each document's title in a bare TextView. submit replaces the whole list and redraws
     * every row.
     */
    class DocumentListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = ArrayList<Document>()
        var onItemClick: (Document) -> Unit = {}
        /**
         * Returns a copy, so callers keep a stable list while submit refills items.
         */
        fun getDocuments(): List<Document> = items.toList()
        fun submit(list: List<Document>) { items.clear(); items.addAll(list); notifyDataSetChanged() }
        override fun getItemCount() = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = items[position].title
            // The position is read at click time, so a click after the list changes opens the row
            // shown there now.
            holder.itemView.setOnClickListener { onItemClick(items[holder.bindingAdapterPosition]) }
        }
    }

    internal lateinit var binding: ActivityDocumentConvertBinding
    internal val documentAdapter = DocumentListAdapter()
    /**
     * Built on first use; downloadPdf runs its requests through it.
     */
    internal val httpClient: OkHttpClient by lazy { OkHttpClient() }
    internal val uploadManager: FileUploadManager by lazy { FileUploadManager.getInstance(this) }
    private val convertApi by lazy { ConvertApiProvider() }
    internal val progressBar: View get() = binding.progressBar
    internal val recentDocumentStore by lazy { com.zalsavo.kuaitutu.data.repository.RecentDocumentStore.getInstance(this) }
    internal var isImporting = false
    /**
     * True while performConversion runs; while it is set, updateDocumentState leaves the progress
     * overlay up.
     */
    private var converting = false
    /** Target format from the start intent: word, pdf, excel or picture. */
    internal var targetFormat = "pdf"
    /** The smart-erase chooser's tab: null for 全部. */
    private var smartEraseTab: ConvertFormat? = null
    /**
     * This screen's conversion outputs, newest first, kept only in memory. Tapping one of them
     * starts nothing.
     */
    private val results = ArrayList<Document>()
    private var recent: List<Document> = emptyList()
    /**
     * Held so collectRecent can cancel the running collector before it starts a new one.
     */
    private var recentJob: kotlinx.coroutines.Job? = null
    private val wechatImportFlow by lazy { WechatImportFlowCoordinator(this) { recentDocumentStore.refreshAsync() } }

    /**
     * Registered while the activity is being created, as the result API requires. A cancelled pick
     * gives null and is ignored.
     */
    private val pickFile = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) startImport(uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDocumentConvertBinding.inflate(layoutInflater)
        setContentView(binding.root)
        targetFormat = intent.getStringExtra(EXTRA_FORMAT) ?: "pdf"
        binding.tvMainTitle.text = when (targetFormat) {
            "word" -> "PDF转Word"; "excel" -> "PDF转Excel"; "picture" -> "转图片"; else -> "转PDF"
        }
        binding.rvDocuments.layoutManager = LinearLayoutManager(this)
        binding.rvDocuments.adapter = documentAdapter
        binding.btnBack.setOnClickListener { finish() }
        // Word and Excel targets convert from PDF, so for them the picker only offers PDFs.
        binding.llLocalFiles.setOnClickListener { pickFile.launch(if (isPdfSourceSelected()) "application/pdf" else "*/*") }
        binding.llAlbum.setOnClickListener { pickFile.launch("image/*") }
        binding.btnStartConvert.setOnClickListener { pickFile.launch("*/*") }
        binding.llWechat.setOnClickListener { if (loggedIn()) wechatImportFlow.show() }
        // 智能擦除: a recent document opens its editor in the smart-erase mode; elsewhere it is converted. A result row starts nothing.
        documentAdapter.onItemClick = { document -> if (document !in results && loggedIn()) { if (isSmartEraseMode()) openSmartErase(document) else convertGated(StartConversionCoroutine(this, document)) } }
        // The first tab click in setupSmartErase already starts a collection. collectRecent then
        // cancels it and starts again, so only one collector is left.
        if (isSmartEraseMode()) setupSmartErase()
        collectRecent()
        recentDocumentStore.refreshAsync()
    }

    /** Login gate, then the conversion quota gate, then the conversion itself. */
    internal fun startImport(uri: Uri) {
        if (!loggedIn()) return
        // Smart erase opens the editor directly and skips the quota gate.
        if (isSmartEraseMode()) return openSmartErase(uri)
        val name = queryDisplayName(uri) ?: "import_${System.currentTimeMillis()}"
        // For example, "notes.TXT" passes the text flag as true and the source type "word". An
        // unrecognised extension gives the source type "image".
        convertGated(ImportConversionCoroutine(this, uri, name, name.endsWith(".txt", true), targetFormat, sourceTypeOf(name)))
    }

    /**
     * Showing the login sheet is a side effect, so every check made while logged out opens it
     * again.
     */
    private fun loggedIn(): Boolean = AuthTokenStore.isLoggedIn(this).also {
        if (!it) LoginBottomSheetDialogFragment().show(supportFragmentManager, "LoginBottomSheetDialogFragment")
    }

    private fun convertGated(conversion: suspend () -> Unit) {
        lifecycleScope.launch {
            // The conversion runs only if the quota check allows it.
            FeatureQuotaManager.checkAndExecute(this@DocumentConvertActivity, FeatureQuotaDto.FeatureKey.FORMAT_CONVERT, supportFragmentManager, onAllowed = conversion)
        }
    }

    private fun sourceTypeOf(name: String) = detectFormat(name)?.name?.lowercase() ?: "image"

    /** 智能擦除的选择页（工具页的智能擦除进来）：标签按类型筛选文件，选中的图片或 PDF 在擦除模式下打开。 */
    fun isSmartEraseMode() = targetFormat == FORMAT_SMART_ERASE

    private fun setupSmartErase() = with(binding) {
        tvMainTitle.text = "智能擦除"
        tvSubtitle1.text = "选择图片或PDF，擦除其中的文字或人物"
        btnStartConvert.visibility = View.GONE
        layoutSmartEraseTabs.visibility = View.VISIBLE
        tvSmartEraseSelectionTip.visibility = View.VISIBLE
        val tabs = listOf(tvSmartEraseTabAll to null, tvSmartEraseTabImage to ConvertFormat.IMAGE, tvSmartEraseTabPdf to ConvertFormat.PDF, tvSmartEraseTabWord to ConvertFormat.WORD)
        tabs.forEach { (tab, format) ->
            tab.setOnClickListener {
                smartEraseTab = format
                // The chosen tab turns blue and the others grey.
                tabs.forEach { (t, f) -> t.setTextColor(if (f == format) Color.rgb(21, 94, 239) else Color.GRAY) }
                tvSmartEraseSelectionTip.text = when (format) {
                    ConvertFormat.IMAGE -> "请选择要擦除的图片"; ConvertFormat.PDF -> "请选择要擦除的PDF"
                    ConvertFormat.WORD -> "Word请先转为PDF再擦除"; else -> "请选择要处理的文档（图片或PDF）"
                }
                // Collecting again applies the new tab through matchesFilter.
                collectRecent()
            }
        }
        // Selects All at the start, which also sets the tip and starts collecting.
        tvSmartEraseTabAll.performClick()
        // Replaces the local-files handler set in onCreate. The All tab has no MIME entry, so it
        // falls back to any file type.
        llLocalFiles.setOnClickListener { pickFile.launch(SMART_ERASE_MIME[smartEraseTab] ?: "*/*") }
    }

    private fun openSmartErase(document: Document) = lifecycleScope.launch {
        // Takes the document's file, downloading an http one first with the document's extension
        // or the path's suffix, and opens it like a picked file. If any step gives null, nothing
        // happens.
        fileOf(document)?.let { copyToLocalFile(it, document.extension ?: it.substringAfterLast('.')) }?.let { openSmartErase(Uri.fromFile(it)) }
    }

    /** A picked picture opens the image editor, a PDF the PDF editor, each in its smart-erase mode, on a copy in the cache. */
    private fun openSmartErase(uri: Uri) {
        val name = queryDisplayName(uri) ?: "import_${System.currentTimeMillis()}"
        val format = detectFormat(name)
        // Only images and PDFs go on; anything else shows a message and stops.
        if (format != ConvertFormat.IMAGE && format != ConvertFormat.PDF) { fail("智能擦除仅支持图片和PDF"); return }
        lifecycleScope.launch {
            // The editors always get a cache copy, never the picked uri itself.
            val file = copyToLocal(uri, name) ?: run { fail("文件读取失败"); return@launch }
            // The PDF editor's title is the name without its last extension, so "a.b.pdf" gives
            // "a.b".
            startActivity(
                if (format == ConvertFormat.IMAGE) ImageEditorActivity.createIntent(this@DocumentConvertActivity, file.absolutePath).putExtra(ImageEditorActivity.EXTRA_SMART_ERASE, true)
                else PdfEditActivity.createIntent(this@DocumentConvertActivity, file.absolutePath, null, name.substringBeforeLast('.')).putExtra(PdfEditActivity.EXTRA_SMART_ERASE, true)
            )
        }
    }

    fun isPdfSourceSelected() = targetFormat == "word" || targetFormat == "excel"
    fun isDocumentFile(name: String) = detectFormat(name).let { it != null && it != ConvertFormat.IMAGE }
    fun isConvertMode() = !isSmartEraseMode()
    fun isFilterEnabled() = isSmartEraseMode()
    /**
     * With the All tab every document passes; otherwise the format of the document's file must
     * equal the chosen tab.
     */
    fun matchesFilter(document: Document) = smartEraseTab == null || detectFormat(fileOf(document) ?: "") == smartEraseTab
    /**
     * A document with neither a file nor a source to convert is left out.
     */
    fun isExcludedDocument(document: Document) = fileOf(document).isNullOrBlank() && sourceOf(document).isBlank()
    /** A document's file; a picture document keeps its picture in its (first) page. */
    private fun fileOf(document: Document) = document.filePath ?: document.pages.firstOrNull()?.imagePath?.takeIf { document.type == DocumentType.IMAGE }
    /** A PDF for the PDF sources, another file for the rest (a PDF also to pictures). */
    fun isConvertibleDocument(document: Document) = detectFormat(sourceOf(document)).let { it != null && if (it == ConvertFormat.PDF) targetFormat != "pdf" else !isPdfSourceSelected() }

    fun setConverting(value: Boolean) { converting = value }
    fun showConversionProgress() {
        binding.loadingContainer.visibility = View.VISIBLE
        binding.tvLoadingStatus.text = "正在转换…"
    }
    fun hideProgress() { binding.loadingContainer.visibility = View.GONE }
    fun resetSelection() { hideProgress() }
    fun clearItems() { documentAdapter.submit(emptyList()) }
    fun refreshItems(items: List<Document>) = updateDocumentState(items)
    /**
     * Stores the recent list and shows the results above it, so new results stay on top.
     */
    fun showConvertDocuments(documents: List<Document>) { recent = documents; documentAdapter.submit(results + recent); updateDocumentState(documentAdapter.items) }
    /**
     * Shows only the given documents, without the results.
     */
    fun showRecentDocuments(documents: List<Document>) { documentAdapter.submit(documents); updateDocumentState(documents) }
    /** (Re)collects the recent documents, so a filter set since is applied to the list held. */
    private fun collectRecent() { recentJob?.cancel(); recentJob = lifecycleScope.launch { RecentDocumentsCollector(this@DocumentConvertActivity).invoke(this) } }
    fun refreshConvertList() = documentAdapter.notifyDataSetChanged()
    fun refreshRecentList() = documentAdapter.notifyDataSetChanged()

    /**
     * The overlay is hidden unless a conversion is running. The empty view shows exactly when the
     * given list is empty.
     */
    fun updateDocumentState(documents: List<Document>) {
        if (!converting) hideProgress()
        binding.emptyView.visibility = if (documents.isEmpty()) View.VISIBLE else View.GONE
    }

    /** A document's file, or to convert a cloud Word (its file kept as the cloud document's Word format) the name of one. */
    private fun sourceOf(document: Document) = document.filePath ?: if (document.docType == "word" && isConvertMode()) "${document.title}.docx" else ""

    /** A document chosen in the list: its file (a cloud one downloaded first), converted as a picked file is. */
    suspend fun performConversion(selected: Document) {
        // The format comes from sourceOf, so a cloud Word document with no filePath is detected as
        // WORD through the "<title>.docx" name that sourceOf makes up.
        val format = detectFormat(sourceOf(selected))
        // With no local file, ExportRepository's cloud URL for the "word" format is used. If there
        // is none, a message is shown and the method returns.
        val path = selected.filePath ?: ExportRepository(this).getCloudFormatUrl(selected.id, "word") ?: return fail("文件读取失败")
        val file = ConvertLocalOfficeFile(format == ConvertFormat.WORD, format == ConvertFormat.EXCEL, this, path).invoke(lifecycleScope) ?: return fail("文件读取失败")
        // The flag is set before the overlay appears, so list updates during the conversion leave
        // the overlay up.
        setConverting(true)
        showConversionProgress()
        // PDFs go to convertPdfFile; every other format, including null, goes to
        // convertDocumentFile.
        if (if (format == ConvertFormat.PDF) convertPdfFile(file) else convertDocumentFile(file, targetFormat, selected.title))
            // The quota is used up only when the conversion reports success.
            FeatureQuotaManager.consumeAsync(this, FeatureQuotaDto.FeatureKey.FORMAT_CONVERT)
        setConverting(false)
        // With the flag now cleared, this hides the overlay.
        updateDocumentState(documentAdapter.items)
    }

    /**
     * Falls back to the uri's last path segment when the provider gives no display name. Both can
     * be null.
     */
    fun queryDisplayName(uri: Uri): String? = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
        if (it.moveToFirst()) it.getString(0) else null
    } ?: uri.lastPathSegment

    fun buildSource(uri: Uri, displayName: String) = displayName
    /**
     * Uses the text after the last dot, lowercased. "Scan.JPEG" is IMAGE, "notes.txt" is WORD, and
     * a name with no dot gives null.
     */
    fun detectFormat(source: String): ConvertFormat? = when (source.substringAfterLast('.', "").lowercase()) {
        "pdf" -> ConvertFormat.PDF
        "doc", "docx", "txt" -> ConvertFormat.WORD
        "xls", "xlsx" -> ConvertFormat.EXCEL
        "ppt", "pptx" -> ConvertFormat.PPT
        "jpg", "jpeg", "png", "webp", "bmp" -> ConvertFormat.IMAGE
        else -> null
    }

    suspend fun copyUriToLocalFile(uri: Uri, fileName: String): File? = PdfSignFileHelper(this).copyUriToCache(uri, fileName)
    suspend fun copyToLocal(uri: Uri, fileName: String) = copyUriToLocalFile(uri, fileName)

    /**
     * An http or https path, in any case, is downloaded. A local path is used only if the file
     * exists.
     */
    suspend fun copyToLocalFile(path: String, extension: String): File? =
        if (path.startsWith("http", true)) downloadToTempFile(path, extension) else File(path).takeIf { it.exists() }

    /**
     * A relative path is joined to the API base URL with exactly one slash between them. For
     * example, base "host/api/" and "/files/a.pdf" give "host/api/files/a.pdf".
     */
    fun resolveDownloadUrl(url: String) = if (url.startsWith("http", true)) url else RetrofitClient.getInstance().baseUrl.trimEnd('/') + "/" + url.trimStart('/')

    suspend fun downloadToTempFile(url: String, extension: String): File? = withContext(Dispatchers.IO) { DownloadFileToCache(extension, url, this@DocumentConvertActivity).invoke(this) }

    fun resolveImageFile(path: String): File? = File(path).takeIf { it.exists() }

    /** PDF source: to Word/Excel through the server, or to page images locally. */
    suspend fun convertPdfFile(file: File): Boolean = when (targetFormat) {
        "picture" -> convertPdfUriToImages(Uri.fromFile(file)).isNotEmpty()
        else -> serverConvert(file, targetFormat)
    }

    /** Word, Excel or PPT to PDF through the server; to pictures, that PDF's pages are then rendered locally. */
    suspend fun convertDocumentFile(file: File, format: String, title: String): Boolean = serverConvert(file, if (format == "word" || format == "excel") format else "pdf", title, format == "picture")

    /** Uploads the file, asks the convert endpoint, and downloads the result into the list. */
    private suspend fun serverConvert(file: File, format: String, title: String = file.nameWithoutExtension, toImages: Boolean = false): Boolean {
        // A missing token leaves the header as "Bearer " with nothing after it.
        val auth = "Bearer " + (AuthTokenStore.getToken(this) ?: "")
        // A failed upload, which gives null, shows a message and returns false before any convert
        // request is made.
        val uploaded = otherFileUpload(file).getOrNull()
        if (uploaded == null) { fail("文件上传失败"); return false }
        // A request that throws or returns no body leaves answer null. Each branch keeps the
        // download URL, the task id and a message; the Word-to-PDF reply carries no message.
        val answer = runCatching {
            withContext(Dispatchers.IO) {
                when (format) {
                    "word" -> convertApi.convertPdfToWord(auth, ConvertDto.PdfToWordRequest(pdfUrl = uploaded.ossUrl)).body()?.data?.let { Triple(it.downloadUrl, it.taskId, it.message) }
                    "excel" -> convertApi.convertPdfToExcel(auth, ConvertDto.PdfToExcelRequest(pdfUrl = uploaded.ossUrl)).body()?.data?.let { Triple(it.downloadUrl, it.taskId, it.message) }
                    else -> convertApi.convertWordToPdf(auth, ConvertDto.WordToPdfRequest(wordUrl = uploaded.ossUrl)).body()?.data?.let { Triple(it.downloadUrl, it.taskId, null) }
                }
            }
        }.getOrNull()
        // The server answers with a task; ConvertTaskManager records and polls it until it ends.
        val result = answer?.let { ConvertTaskManager.getInstance(this).submitTask(file.name, format, it.second, it.first, "", uploaded.ossUrl, auth) }
        val url = (result as? ConvertTaskManager.SubmitResult.Success)?.downloadUrl
        // Only a Success with a non-blank URL goes on. Otherwise the manager's failure message is
        // shown, or else the server's message, or else a generic one.
        if (url.isNullOrBlank()) { fail((result as? ConvertTaskManager.SubmitResult.Failure)?.message ?: answer?.third ?: "转换失败"); return false }
        // PDF results go through downloadPdf, which shows its own failure. Word and Excel results
        // are saved as docx or xlsx.
        val out = if (format == "pdf") downloadPdf(url) ?: return false
            else downloadToTempFile(url, if (format == "word") "docx" else "xlsx") ?: run { fail("下载转换结果失败"); return false }
        // For pictures, the PDF's pages are rendered instead and the PDF itself is not listed.
        // Success means at least one page was rendered.
        if (toImages) return PdfToImagesCoroutine(this, out).invoke(lifecycleScope).isNotEmpty()
        addResult(out, title)
        return true
    }

    /** A PDF result, kept only when the body really is a PDF (else the failure is shown). */
    private suspend fun downloadPdf(url: String): File? = runCatching {
        // A timestamped name gives each download its own file.
        val pdf = File(cacheDir, "download_${System.currentTimeMillis()}.pdf")
        // The request runs synchronously on IO. A missing body or any other exception is caught by
        // runCatching and shown.
        withContext(Dispatchers.IO) { SavePptAsPdf(httpClient.newCall(Request.Builder().url(resolveDownloadUrl(url)).build()).execute().body!!, pdf, cacheDir, this@DocumentConvertActivity).invoke(this) }
        pdf
    }.onFailure { fail(it.message ?: "转换失败") }.getOrNull()

    private fun fail(message: String) = FloatingToast.makeText(this, message, Toast.LENGTH_SHORT).show()

    private fun addResult(file: File, title: String) {
        // The file name doubles as the id. The newest result goes first, and the list is submitted
        // again with the recent documents after the results.
        results.add(0, Document(id = file.name, title = title, filePath = file.absolutePath, extension = file.extension, size = file.length(), updatedAt = System.currentTimeMillis()))
        documentAdapter.submit(results + recent)
    }

    /** Renders each page of a PDF to an image (PdfImportService), each listed as a result. */
    suspend fun convertPdfUriToImages(uri: Uri): List<String> = pdfImportService.renderPdfPagesForScan(uri).getOrDefault(emptyList())
        .onEach { addResult(File(it), File(it).nameWithoutExtension) }

    /**
     * Switches to the main thread because addResult touches the adapter. Paths whose file is
     * missing are skipped.
     */
    suspend fun convertToPictures(paths: List<String>, sourceType: String) {
        withContext(Dispatchers.Main) { paths.mapNotNull { resolveImageFile(it) }.forEach { addResult(it, it.nameWithoutExtension) } }
    }

    /** Images to one PDF, a page per image. */
    suspend fun convertToPdf(paths: List<String>, title: String) {
        val files = PrepareLocalImageFiles(paths, this).invoke(lifecycleScope)
        // Images that do not load as bitmaps are dropped, so the PDF only gets pages for the
        // images that load.
        val pdf = withContext(Dispatchers.IO) {
            // PDFBox writes the pages (as the PDF tools do), a page per image at the image's size.
            imagesToPdf(files.mapNotNull { BitmapLoader(it.absolutePath, this@DocumentConvertActivity).invoke(this) }, File(cacheDir, "$title.pdf"))
        }
        addResult(pdf, title)
    }

    /**
     * Every import is converted with the screen's target format.
     */
    suspend fun importFiles(paths: List<String>, importType: String) = convertToOffice(paths, targetFormat)

    suspend fun convertToOffice(paths: List<String>, type: String) {
        // Files convert one after another, each with its own upload and task. A failure shows a
        // message and the loop carries on.
        paths.forEach { serverConvert(File(it), type) }
    }

    companion object {
        const val EXTRA_FORMAT = "extra_format"
        const val FORMAT_SMART_ERASE = "smart_erase"
        private val SMART_ERASE_MIME = mapOf(ConvertFormat.IMAGE to "image/*", ConvertFormat.PDF to "application/pdf",
            ConvertFormat.WORD to "application/vnd.openxmlformats-officedocument.wordprocessingml.document")

        @JvmStatic
        fun start(context: Context, format: String) {
            // NEW_TASK is added when the context is not an Activity, which Android requires to
            // start an activity from such a context.
            context.startActivity(Intent(context, DocumentConvertActivity::class.java).putExtra(EXTRA_FORMAT, format)
                .apply { if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
        }
    }
}
