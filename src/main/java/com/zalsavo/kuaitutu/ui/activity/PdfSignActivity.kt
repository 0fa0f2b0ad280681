package com.zalsavo.kuaitutu.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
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
import androidx.lifecycle.lifecycleScope
import com.zalsavo.kuaitutu.core.manager.ConvertTaskManager
import com.zalsavo.kuaitutu.core.manager.FileUploadManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.ConvertDto
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.ui.dialog.LoginBottomSheetDialogFragment
import com.zalsavo.kuaitutu.util.FloatingToast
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

    internal val httpClient: OkHttpClient by lazy { OkHttpClient() }
    internal val recentDocumentStore by lazy { com.zalsavo.kuaitutu.data.repository.RecentDocumentStore.getInstance(this) }
    internal var importTitle: String? = null
    internal var tool = TOOL_IMAGES
    private lateinit var statusView: TextView
    private lateinit var loadingView: ProgressBar
    /** Paths produced by the last run, shown in the status text. */
    internal val outputs = ArrayList<String>()

    private val pickPdf = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) handleSelectedFile(uri, queryName(uri) ?: "import.pdf")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tool = intent.getIntExtra(EXTRA_TOOL, TOOL_IMAGES)
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 48, 48, 48) }
        root.addView(TextView(this).apply { text = TITLES.getOrElse(tool) { TITLES[0] }; textSize = 20f })
        root.addView(Button(this).apply { text = if (tool == TOOL_IMAGE_CONVERT) "选择图片" else "选择PDF文件"; setOnClickListener { pickWithLogin() } })
        loadingView = ProgressBar(this).apply { visibility = View.GONE }
        root.addView(loadingView)
        statusView = TextView(this)
        root.addView(statusView)
        setContentView(root)
    }

    /** Login gate before any file is picked. */
    private fun pickWithLogin() {
        if (!AuthTokenStore.isLoggedIn(this)) {
            LoginBottomSheetDialogFragment().show(supportFragmentManager, "LoginBottomSheetDialogFragment")
            return
        }
        pickPdf.launch(if (tool == TOOL_IMAGE_CONVERT) "image/*" else "application/pdf")
    }

    private fun queryName(uri: Uri): String? = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
        if (it.moveToFirst()) it.getString(0) else null
    } ?: uri.lastPathSegment

    fun resolveImageUrl(path: String) = path
    fun dismissLoading() { loadingView.visibility = View.GONE }
    private fun showLoading() { loadingView.visibility = View.VISIBLE }

    fun handleCameraPhoto(uri: Uri) = handleSelectedFiles(listOf(uri), "camera")
    fun handleSelectedFiles(uris: List<Uri>, name: String) { uris.firstOrNull()?.let { handleSelectedFile(it, name) } }
    fun handleEditedPdfResult(path: String?, imgs: List<String>) { if (path != null) showResult(listOf(path) + imgs) }

    fun handleSelectedFile(uri: Uri, name: String) {
        importTitle = name.substringBeforeLast('.')
        if (tool == TOOL_EDIT || tool == TOOL_SIGN || tool == TOOL_SMART_ERASE) return openPdfEditor(uri, name)
        showLoading()
        lifecycleScope.launch {
            val result = when (tool) {
                TOOL_LONG_IMAGE -> {
                    val pages = renderPdfPages(uri)
                    listOfNotNull(stitchLongImage(pages, importTitle ?: "long"))
                }
                TOOL_IMAGES -> convertPdfToImagePaths(uri)
                else -> runFileTool(uri, name)
            }
            dismissLoading()
            if (result.isEmpty()) FloatingToast.makeText(this@PdfSignActivity, "PDF解析失败", Toast.LENGTH_SHORT).show()
            else showResult(result)
        }
    }

    /** PDF edit and sign open the PDF editor on a cached copy (the editor is named by class name, as it builds apart). */
    private fun openPdfEditor(uri: Uri, name: String) {
        lifecycleScope.launch {
            val file = PdfSignFileHelper(this@PdfSignActivity).copyUriToCache(uri, name)
                ?: return@launch FloatingToast.makeText(this@PdfSignActivity, "PDF读取失败", Toast.LENGTH_SHORT).show()
            startActivity(Intent().setClassName(this@PdfSignActivity, PdfSignActivity::class.java.name.replace("PdfSignActivity", "PdfEditActivity"))
                .putExtra("extra_pdf_path", file.absolutePath).putExtra("extra_title", importTitle))
        }
    }

    /** The tools that work on a cached copy: text extraction, watermark/handwriting removal, Word/Excel, image to PDF. */
    private suspend fun runFileTool(uri: Uri, name: String): List<String> {
        val file = fileHelper.copyUriToCache(uri, name) ?: return emptyList()
        val title = importTitle ?: file.nameWithoutExtension
        return when (tool) {
            TOOL_TEXT -> listOf(file.absolutePath).also { TextSelectionActivity.startWithPendingPdfOcr(this, file.absolutePath, title) }
            TOOL_WATERMARK -> listOfNotNull(removeWatermark(file, title).getOrNull()?.absolutePath)
            TOOL_HANDWRITING -> listOfNotNull(removeHandwriting(file, title).getOrNull()?.absolutePath)
            TOOL_WORD -> listOfNotNull(convertOnServer(file, "word"))
            TOOL_EXCEL -> listOfNotNull(convertOnServer(file, "excel"))
            TOOL_IMAGE_CONVERT -> withContext(Dispatchers.IO) {
                listOfNotNull(BitmapFactory.decodeFile(file.absolutePath)?.let { imagesToPdf(listOf(it), File(cacheDir, "$title.pdf")).absolutePath })
            }
            else -> emptyList()
        }
    }

    /** PDF to Word or Excel on the server: upload, convert, follow the task through ConvertTaskManager, download. */
    private suspend fun convertOnServer(file: File, format: String): String? {
        val auth = "Bearer " + (AuthTokenStore.getToken(this) ?: "")
        val url = FileUploadManager.getInstance(this).uploadFile(file.absolutePath, "document").getOrNull()?.ossUrl ?: return null
        val api = RetrofitClient.getInstance().createConvertApi()
        val answer = runCatching {
            if (format == "word") api.convertPdfToWord(auth, ConvertDto.PdfToWordRequest(pdfUrl = url))
            else api.convertPdfToExcel(auth, ConvertDto.PdfToExcelRequest(pdfUrl = url))
        }.getOrNull()?.body()?.data ?: return null
        val result = ConvertTaskManager.getInstance(this).submitTask(file.name, format, answer.taskId, answer.downloadUrl, "", url, auth)
        val done = (result as? ConvertTaskManager.SubmitResult.Success)?.downloadUrl ?: return null
        return runCatching { convertOfficeFile(downloadOfficeFile(done), if (format == "word") "docx" else "xlsx")?.absolutePath }.getOrNull()
    }

    private fun showResult(paths: List<String>) {
        outputs.clear(); outputs.addAll(paths)
        statusView.text = paths.joinToString("\n")
    }

    suspend fun convertPdfToImagePaths(pdfUri: Uri): List<String> = renderPdfPages(pdfUri)

    /** Renders every page of the PDF to a PNG under the cache dir. */
    suspend fun renderPdfPages(uri: Uri): List<String> = withContext(Dispatchers.IO) {
        val out = ArrayList<String>()
        runCatching {
            contentResolver.openFileDescriptor(uri, "r")!!.use { fd ->
                PdfRenderer(fd).use { renderer ->
                    for (i in 0 until renderer.pageCount) renderer.openPage(i).use { page ->
                        val bmp = Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888)
                        bmp.eraseColor(Color.WHITE)
                        page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        val f = File(cacheDir, "sign_page_${System.currentTimeMillis()}_$i.png")
                        FileOutputStream(f).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
                        out.add(f.absolutePath)
                    }
                }
            }
        }
        out
    }

    /** Stacks page images top to bottom into one PNG. */
    suspend fun stitchLongImage(pagePaths: List<String>, baseName: String): String? = withContext(Dispatchers.IO) {
        val pages = pagePaths.mapNotNull { PdfSignBitmapLoader(it, this@PdfSignActivity).invoke(this) }
        if (pages.isEmpty()) return@withContext null
        val long = Bitmap.createBitmap(pages.maxOf { it.width }, pages.sumOf { it.height }, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(long)
        canvas.drawColor(Color.WHITE)
        var y = 0f
        pages.forEach { canvas.drawBitmap(it, 0f, y, null); y += it.height }
        val f = File(cacheDir, "${baseName}_long.png")
        FileOutputStream(f).use { long.compress(Bitmap.CompressFormat.PNG, 95, it) }
        f.absolutePath
    }

    fun prepareLocalImage(path: String): File? = File(path).takeIf { it.exists() }

    suspend fun convertComposeDocuments(documents: List<Document>) {
        showResult(documents.mapNotNull { it.filePath })
    }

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
        const val TOOL_SMART_ERASE = 10
        private val TITLES = listOf("PDF转图片", "PDF转长图", "PDF编辑", "PDF签名", "去水印", "提取文字", "PDF转Word", "PDF转Excel", "去除手写", "图片转PDF", "智能擦除")

        private fun launch(context: Context, tool: Int) {
            context.startActivity(Intent(context, PdfSignActivity::class.java).putExtra(EXTRA_TOOL, tool)
                .apply { if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
        }

        // The entry points as ToolFragment and HomeFragment call them (tile -> tool).
        @JvmStatic fun start(context: Context) = launch(context, TOOL_EDIT)
        @JvmStatic fun startFirstTool(context: Context) = launch(context, TOOL_WATERMARK)
        @JvmStatic fun startSecondTool(context: Context) = launch(context, TOOL_TEXT)
        @JvmStatic fun startThirdTool(context: Context) = launch(context, TOOL_EDIT)
        @JvmStatic fun startFourthTool(context: Context) = launch(context, TOOL_SIGN)
        @JvmStatic fun startFifthTool(context: Context) = launch(context, TOOL_IMAGE_CONVERT)
        /** 智能擦除: the chooser (DocumentConvertActivity in its smart-erase mode) for a picture or a PDF. */
        @JvmStatic fun startSixthTool(context: Context) = DocumentConvertActivity.start(context, DocumentConvertActivity.FORMAT_SMART_ERASE)
        @JvmStatic fun open(context: Context) = launch(context, TOOL_LONG_IMAGE)
        @JvmStatic fun share(context: Context) = launch(context, TOOL_WORD)
        @JvmStatic fun export(context: Context) = launch(context, TOOL_EXCEL)
        @JvmStatic fun save(context: Context) = launch(context, TOOL_IMAGES)
        @JvmStatic fun delete(context: Context) = launch(context, TOOL_HANDWRITING)
    }
}
