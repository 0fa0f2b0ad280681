/*
 * An activity that runs one PDF or picture tool, chosen by the tool number in its starting intent,
 * and builds its whole screen in code. A pick, a camera shot, a shared intent or a tap on the
 * recent-documents list goes through the login gate, then reaches handleSelectedFile or
 * handleSelectedFiles, which set importTitle and send the work to the editor, to the quota-checked
 * image conversions, to runFileTool or to makePdfOfImages. Each path ends in showResult, which
 * hides the spinner and either shows a failure toast or replaces outputs and the status text. The
 * fields tool, importTitle and outputs are shared by these paths and by the extension functions in
 * PdfSignFileHelper.kt.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalsavo.kuaitutu.core.manager.ConvertTaskManager
import com.zalsavo.kuaitutu.core.manager.FeatureQuotaManager
import com.zalsavo.kuaitutu.core.manager.FileUploadManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.dto.ConvertDto
import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto
import com.zalsavo.kuaitutu.data.service.PdfImportService
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.ui.adapter.DocumentSelectAdapter
import com.zalsavo.kuaitutu.ui.dialog.LoginBottomSheetDialogFragment
import com.zalsavo.kuaitutu.util.FloatingToast
import com.zalsavo.kuaitutu.util.PhotoPickerHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.io.File
import java.io.FileOutputStream

/**
 * PDF 工具入口：选择 PDF 后按工具模式处理（转图片、转长图等）。布局在代码里搭建。
 */
class PdfSignActivity : AppCompatActivity() {

    /**
     * Created on first use; downloadOfficeFile fetches every http path through this one client.
     */
    internal val httpClient: OkHttpClient by lazy { OkHttpClient() }
    /**
     * Created on first use; onCreate asks it to refresh once per activity instance.
     */
    internal val recentDocumentStore by lazy { com.zalsavo.kuaitutu.data.repository.RecentDocumentStore.getInstance(this) }
    /**
     * The picked file's name without its last extension, e.g. "report.v2.pdf" gives "report.v2".
     * It is set before each run and later read as the title of the output or the editor.
     */
    internal var importTitle: String? = null
    /**
     * One of the TOOL_ constants, read from the intent in onCreate. It decides the button labels,
     * the selection mode of the recent list and the branch taken in handleSelectedFile.
     */
    internal var tool = TOOL_IMAGES
    /**
     * Both views are assigned in onCreate, so showResult and dismissLoading must not run before
     * it.
     */
    private lateinit var statusView: TextView
    private lateinit var loadingView: ProgressBar
    /** Paths produced by the last run, shown in the status text. */
    internal val outputs = ArrayList<String>()

    /** The recent documents to run the tool on (several for 图片转PDF). */
    internal val documentAdapter = DocumentSelectAdapter {}
    /**
     * A single fixed cache file is reused for every shot; takePhotoToCache deletes it before each
     * launch.
     */
    private val photoFile by lazy { File(cacheDir, "pdf_camera_photo.jpg") }

    /**
     * GetContent yields null when the user backs out; without a display name the file is treated
     * as "import.pdf".
     */
    private val pickPdf = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) SelectedFileHandler(this)(uri, queryName(uri) ?: "import.pdf")
    }
    /**
     * An empty list means the picker was cancelled; the first picture's name titles the whole
     * batch.
     */
    private val pickImages = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isNotEmpty()) SelectedFilesHandler(this)(uris, queryName(uris.first()) ?: "images")
    }
    /**
     * The length check also rejects a shot reported as taken that left an empty file.
     */
    private val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (taken && photoFile.length() > 0) CameraPhotoHandler(this)(Uri.fromFile(photoFile))
    }
    /**
     * Only RESULT_OK goes on; the result path extra, null when absent, is passed on with an empty
     * image list.
     */
    private val editPdf = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
        if (r.resultCode == RESULT_OK) EditedPdfResultHandler(this)(r.data?.getStringExtra(PdfEditActivity.EXTRA_RESULT_PATH), emptyList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra means PDF to images.
        tool = intent.getIntExtra(EXTRA_TOOL, TOOL_IMAGES)
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 48, 48, 48) }
        // getOrElse covers an unknown tool number, e.g. 12 shows TITLES[0].
        root.addView(TextView(this).apply { text = TITLES.getOrElse(tool) { TITLES[0] }; textSize = 20f })
        root.addView(Button(this).apply { text = if (tool == TOOL_IMAGE_CONVERT) "选择图片" else "选择PDF文件"; setOnClickListener { pickWithLogin() } })
        // Only the pictures-to-PDF tool offers the camera.
        if (tool == TOOL_IMAGE_CONVERT) root.addView(Button(this).apply { text = "拍照"; setOnClickListener { withLogin { takePhotoToCache() } } })
        loadingView = ProgressBar(this).apply { visibility = View.GONE }
        root.addView(loadingView)
        statusView = TextView(this)
        root.addView(statusView)
        root.addView(TextView(this).apply { text = "最近文档"; textSize = 16f })
        // Several documents can be selected only for pictures-to-PDF.
        documentAdapter.setMultiSelectEnabled(tool == TOOL_IMAGE_CONVERT)
        // Pictures-to-PDF accepts documents that have pages; the other tools need a filePath
        // ending in ".pdf" once any query string is cut, in any letter case. "a/b.PDF?x=1"
        // qualifies, and a null filePath never does.
        documentAdapter.setDocumentEnabledPredicate { if (tool == TOOL_IMAGE_CONVERT) it.pages.isNotEmpty() else it.filePath?.substringBefore('?')?.endsWith(".pdf", true) == true }
        // Height 0 with weight 1 lets the list take all the space the other rows leave.
        root.addView(RecyclerView(this).apply { layoutManager = LinearLayoutManager(context); adapter = documentAdapter }, LinearLayout.LayoutParams(-1, 0, 1f))
        // The selection is read when the button is tapped, not when it is built.
        root.addView(Button(this).apply { text = "处理选中文档"; setOnClickListener { withLogin { lifecycleScope.launch { StartConversionBlock(this@PdfSignActivity, documentAdapter.getSelectedDocuments()).invoke() } } } })
        // Running in lifecycleScope, the collection is cancelled when the activity is destroyed.
        lifecycleScope.launch { PdfSignRecentDocumentsCollector(this@PdfSignActivity).invoke(this) }
        recentDocumentStore.refreshAsync()
        setContentView(root)
        // Only a fresh start imports a shared or viewed file, so recreating the activity does not
        // import it twice.
        if (savedInstanceState == null && intent.action in listOf(Intent.ACTION_SEND, Intent.ACTION_VIEW)) PdfSignShareImportCoordinator(this).importShared(intent)
    }

    /** Login gate before any file is picked or any document is worked on. */
    private fun withLogin(action: () -> Unit) {
        // When not logged in, the login sheet opens and the action is dropped; the user has to tap
        // again after signing in.
        if (!AuthTokenStore.isLoggedIn(this)) {
            LoginBottomSheetDialogFragment().show(supportFragmentManager, "LoginBottomSheetDialogFragment")
            return
        }
        action()
    }

    /**
     * The MIME filter follows the tool: any image for pictures-to-PDF, otherwise PDF only.
     */
    private fun pickWithLogin() = withLogin { if (tool == TOOL_IMAGE_CONVERT) pickImages.launch("image/*") else pickPdf.launch("application/pdf") }

    /** The camera app writes the photo into the cache, handed to it through the app's FileProvider. */
    private fun takePhotoToCache() = takePhoto.launch(FileProvider.getUriForFile(this, "$packageName.fileprovider", photoFile.apply { delete() }))

    /**
     * Reads DISPLAY_NAME from the provider and closes the cursor through use. If the query fails
     * or the cursor is empty, the URI's last path segment is used.
     */
    private fun queryName(uri: Uri): String? = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
        if (it.moveToFirst()) it.getString(0) else null
    } ?: uri.lastPathSegment

    /**
     * Returns the path unchanged.
     */
    fun resolveImageUrl(path: String) = path
    fun dismissLoading() { loadingView.visibility = View.GONE }
    private fun showLoading() { loadingView.visibility = View.VISIBLE }

    /**
     * A camera shot becomes a one-item batch, so its title is "camera".
     */
    fun handleCameraPhoto(uri: Uri) = handleSelectedFiles(listOf(uri), "camera")

    /** 图片转PDF (the only tool that picks several pictures or takes a photo): the pictures, in the order picked, make one PDF. */
    fun handleSelectedFiles(uris: List<Uri>, name: String) {
        // "IMG_1.jpg" becomes "IMG_1"; a name with no dot is kept whole.
        importTitle = name.substringBeforeLast('.')
        showLoading()
        lifecycleScope.launch {
            makePdfOfImages(PhotoPickerHelper.copyUrisToCache(this@PdfSignActivity, uris), importTitle ?: "images")
        }
    }

    /** The edited or signed PDF is saved as a document, so the document lists show it. */
    fun handleEditedPdfResult(path: String?, imgs: List<String>) {
        // A missing path is ignored and the screen is left as it is.
        if (path == null) return
        lifecycleScope.launch {
            // The save coroutine finishes before the result is shown; the list shows the PDF path
            // first, then imgs.
            SaveImportedPdfCoroutine(path, this@PdfSignActivity).invoke(this)
            showResult(listOf(path) + imgs)
        }
    }

    fun handleSelectedFile(uri: Uri, name: String) {
        importTitle = name.substringBeforeLast('.')
        // Edit and sign do not show the spinner; they open the editor at once.
        if (tool == TOOL_EDIT || tool == TOOL_SIGN) return openPdfEditor(uri, name)
        showLoading()
        lifecycleScope.launch {
            // Every tool other than the two image conversions goes through runFileTool. An empty
            // list from it makes showResult show the failure toast.
            if (tool != TOOL_IMAGES && tool != TOOL_LONG_IMAGE) return@launch showResult(runFileTool(uri, name))
            // PDF转图片 and PDF转长图: a cached copy, then the work behind the format-convert quota (the paywall when refused).
            val images = tool == TOOL_IMAGES
            // When the import coroutine gives null, the empty result hides the spinner and shows
            // the failure toast.
            val file = (if (images) ImportImagesPdfCoroutine(this@PdfSignActivity, uri, name) else ImportLongImagePdfCoroutine(this@PdfSignActivity, uri, name))
                .invoke(this) ?: return@launch showResult(emptyList())
            FeatureQuotaManager.checkAndExecute(this@PdfSignActivity, FeatureQuotaDto.FeatureKey.FORMAT_CONVERT, supportFragmentManager,
                onAllowed = if (images) ConvertImagesPdfCoroutine(this@PdfSignActivity, file) else ConvertLongImagePdfCoroutine(this@PdfSignActivity, file),
                onDenied = if (images) ImagesVipUpgradeAction(this@PdfSignActivity) else LongImageVipUpgradeAction(this@PdfSignActivity))
        }
    }

    /** PDF edit and sign open the PDF editor on a cached copy; its result comes back to [handleEditedPdfResult]. */
    private fun openPdfEditor(uri: Uri, name: String) {
        // The spinner is never shown on this path, so a failed read needs only the toast.
        lifecycleScope.launch {
            val file = PdfImporter(this@PdfSignActivity, uri, name).invoke(this)
                ?: return@launch FloatingToast.makeText(this@PdfSignActivity, "PDF读取失败", Toast.LENGTH_SHORT).show()
            editPdf.launch(PdfEditActivity.createIntent(this@PdfSignActivity, file.absolutePath, title = importTitle))
        }
    }

    /** The tools that work on a cached copy: text extraction, watermark/handwriting removal, Word/Excel. */
    private suspend fun runFileTool(uri: Uri, name: String): List<String> {
        // Text extraction uses its own copier; either copier returning null ends the run with an
        // empty list.
        val file = (if (tool == TOOL_TEXT) CopyUriToLocalFileForText(this, uri, name) else CopyUriToLocalFile(this, uri, name)).invoke(lifecycleScope)
            ?: return emptyList()
        // The picked name is preferred, and the cached file's own name is used when none was set.
        val title = importTitle ?: file.nameWithoutExtension
        return when (tool) {
            // The cached copy's path is the result shown, and the text screen is opened on that
            // same file.
            TOOL_TEXT -> listOf(file.absolutePath).also { TextSelectionActivity.startWithPendingPdfOcr(this, file.absolutePath, title) }
            // A failed removal gives an empty list, which becomes the failure toast.
            TOOL_WATERMARK -> listOfNotNull(RemoveWatermarkCoroutine(this, file, title).invoke(lifecycleScope).getOrNull()?.absolutePath)
            TOOL_HANDWRITING -> listOfNotNull(removeHandwriting(file, title).getOrNull()?.absolutePath)
            // Word and Excel differ only in the format string passed to convertOnServer.
            TOOL_WORD -> listOfNotNull(convertOnServer(file, "word"))
            TOOL_EXCEL -> listOfNotNull(convertOnServer(file, "excel"))
            else -> emptyList()
        }
    }

    /** Pictures in the order given make one PDF, of those that PrepareLocalImagesCoroutine finds. */
    private suspend fun makePdfOfImages(paths: List<String>, title: String) {
        // Only the files this coroutine returns are drawn; the paths it drops never reach the PDF.
        val files = PrepareLocalImagesCoroutine(paths, this).invoke(lifecycleScope)
        // Files that fail to decode are skipped. hasNext decodes the first page, and asSequence
        // wraps that same iterator, so that bitmap is still written. If nothing decodes, the list
        // is empty and the failure toast shows. A "/" in the title becomes "_", e.g. "a/b" gives
        // "a_b.pdf" in the cache.
        showResult(withContext(Dispatchers.IO) {
            // Decoded one at a time as imagesToPdf writes (and recycles) each page.
            listOfNotNull(files.asSequence().mapNotNull { BitmapFactory.decodeFile(it.absolutePath) }.iterator().takeIf { it.hasNext() }
                ?.let { imagesToPdf(it.asSequence().asIterable(), File(cacheDir, "${title.replace('/', '_')}.pdf")).absolutePath })
        })
    }

    /** PDF to Word or Excel on the server: upload, convert, follow the task through ConvertTaskManager, download. */
    private suspend fun convertOnServer(file: File, format: String): String? {
        // The same header goes to the convert call and to submitTask.
        val auth = "Bearer " + (AuthTokenStore.getToken(this) ?: "")
        // A failed upload, or one without ossUrl, ends the conversion with null.
        val url = FileUploadManager.getInstance(this).uploadFile(file.absolutePath, "document").getOrNull()?.ossUrl ?: return null
        val api = ConvertApiProvider()
        // An exception, a missing body or missing data all give null.
        val answer = runCatching {
            if (format == "word") api.convertPdfToWord(auth, ConvertDto.PdfToWordRequest(pdfUrl = url))
            else api.convertPdfToExcel(auth, ConvertDto.PdfToExcelRequest(pdfUrl = url))
        }.getOrNull()?.body()?.data ?: return null
        // The server's task id and download URL, the uploaded URL and the auth header are all
        // handed to the task manager.
        val result = ConvertTaskManager.getInstance(this).submitTask(file.name, format, answer.taskId, answer.downloadUrl, "", url, auth)
        // Only a Success result with a download URL continues; any other result gives null.
        val done = (result as? ConvertTaskManager.SubmitResult.Success)?.downloadUrl ?: return null
        // The two flags tell the coroutine which office type to fetch; a failure gives null.
        return runCatching { OfficeLocalFileCoroutine(format == "word", format == "excel", this, done).invoke(lifecycleScope)?.absolutePath }.getOrNull()
    }

    /**
     * Always hides the spinner. An empty list shows the failure toast and keeps the previous
     * outputs and status; otherwise both are replaced by the new paths, one per line.
     */
    internal fun showResult(paths: List<String>) {
        dismissLoading()
        if (paths.isEmpty()) return FloatingToast.makeText(this, "PDF解析失败", Toast.LENGTH_SHORT).show()
        outputs.clear(); outputs.addAll(paths)
        statusView.text = paths.joinToString("\n")
    }

    /**
     * Delegates straight to renderPdfPages.
     */
    suspend fun convertPdfToImagePaths(pdfUri: Uri): List<String> = renderPdfPages(pdfUri)

    /** Every page of the PDF as an image file, rendered by PdfImportService. */
    suspend fun renderPdfPages(uri: Uri): List<String> = PdfImportService.getInstance(this).renderPdfPagesForScan(uri).getOrDefault(emptyList())

    /** Stacks page images top to bottom into one PNG. */
    suspend fun stitchLongImage(pagePaths: List<String>, baseName: String): String? = withContext(Dispatchers.IO) {
        // Pages that fail to load are dropped; if none is left, there is no long image.
        val pages = pagePaths.mapNotNull { PdfSignBitmapLoader(it, this@PdfSignActivity).invoke(this) }
        if (pages.isEmpty()) return@withContext null
        // The width is the widest page and the height is the sum of all pages: pages of 800×1000
        // and 600×900 make 800×1900. At 4 bytes per pixel, that bitmap holds 6,080,000 bytes in
        // memory.
        val long = Bitmap.createBitmap(pages.maxOf { it.width }, pages.sumOf { it.height }, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(long)
        // A white fill shows at the right of pages narrower than the widest one.
        canvas.drawColor(Color.WHITE)
        var y = 0f
        // Each page is drawn at the left edge, directly below the one before it.
        pages.forEach { canvas.drawBitmap(it, 0f, y, null); y += it.height }
        val f = File(cacheDir, "${baseName}_long.png")
        // PNG is lossless, so Android ignores the quality value for it.
        FileOutputStream(f).use { long.compress(Bitmap.CompressFormat.PNG, 95, it) }
        f.absolutePath
    }

    /** A page image as a local file: a cloud page is downloaded first. */
    suspend fun prepareLocalImage(path: String): File? = runCatching { downloadOfficeFile(path) }.getOrNull()?.takeIf { it.exists() }

    /** The tool on the documents chosen in the recent list: their pages for 图片转PDF, else the first one's PDF. */
    suspend fun convertComposeDocuments(documents: List<Document>) {
        // With nothing selected, only the toast is shown.
        val first = documents.firstOrNull() ?: return FloatingToast.makeText(this, "请选择文档", Toast.LENGTH_SHORT).show()
        // All pages of all selected documents, in selection order, become one PDF named after the
        // first document.
        if (tool == TOOL_IMAGE_CONVERT) { showLoading(); return makePdfOfImages(documents.flatMap { d -> d.pages.map { it.imagePath } }, first.title) }
        // The other tools use only the first document, downloaded when its path is a URL.
        val pdf = first.filePath?.let { runCatching { downloadOfficeFile(it) }.getOrNull() }
            ?: return FloatingToast.makeText(this, "PDF读取失败", Toast.LENGTH_SHORT).show()
        // Re-enters the single-file path with the title plus ".pdf", so importTitle becomes the
        // title again: "a.b" gives "a.b.pdf", then "a.b".
        handleSelectedFile(Uri.fromFile(pdf), "${first.title}.pdf")
    }

    /**
     * Each TOOL_ value is an index into TITLES, e.g. TITLES[9] is "图片转PDF", so both must keep the
     * same order.
     */
    companion object {
        const val EXTRA_TOOL = "extra_tool"
        const val TOOL_IMAGES = 0
        const val TOOL_LONG_IMAGE = 1
        const val TOOL_EDIT = 2
        const val TOOL_SIGN = 3
        const val TOOL_WATERMARK = 4
        const val TOOL_TEXT = 5
        const val TOOL_WORD = 6
        const val TOOL_EXCEL = 7
        const val TOOL_HANDWRITING = 8
        const val TOOL_IMAGE_CONVERT = 9
        private val TITLES = listOf("PDF转图片", "PDF转长图", "PDF编辑", "PDF签名", "去水印", "提取文字", "PDF转Word", "PDF转Excel", "去除手写", "图片转PDF")

        /**
         * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
         */
        private fun launch(context: Context, tool: Int) {
            context.startActivity(Intent(context, PdfSignActivity::class.java).putExtra(EXTRA_TOOL, tool)
                .apply { if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
        }

        // The entry points as ToolFragment and HomeFragment call them (tile -> tool).
        @JvmStatic fun start(context: Context) = launch(context, TOOL_EDIT)
        /**
         * start and startThirdTool both open the PDF editor.
         */
        @JvmStatic fun startFirstTool(context: Context) = launch(context, TOOL_WATERMARK)
        @JvmStatic fun startSecondTool(context: Context) = launch(context, TOOL_TEXT)
        @JvmStatic fun startThirdTool(context: Context) = launch(context, TOOL_EDIT)
        @JvmStatic fun startFourthTool(context: Context) = launch(context, TOOL_SIGN)
        @JvmStatic fun startFifthTool(context: Context) = launch(context, TOOL_IMAGE_CONVERT)
        /** 智能擦除: the chooser (DocumentConvertActivity in its smart-erase mode) for a picture or a PDF. */
        @JvmStatic fun startSixthTool(context: Context) = DocumentConvertActivity.start(context, DocumentConvertActivity.FORMAT_SMART_ERASE)
        /**
         * These names do not match their tools: open runs PDF to long image, share runs Word,
         * export runs Excel, save runs PDF to images and delete runs handwriting removal.
         */
        @JvmStatic fun open(context: Context) = launch(context, TOOL_LONG_IMAGE)
        @JvmStatic fun share(context: Context) = launch(context, TOOL_WORD)
        @JvmStatic fun export(context: Context) = launch(context, TOOL_EXCEL)
        @JvmStatic fun save(context: Context) = launch(context, TOOL_IMAGES)
        @JvmStatic fun delete(context: Context) = launch(context, TOOL_HANDWRITING)
    }
}
