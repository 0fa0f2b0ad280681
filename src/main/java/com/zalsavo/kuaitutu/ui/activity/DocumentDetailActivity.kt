/*
 * Shows one document in four tabs (page images, PDF, Word, Excel) and runs the work behind them:
 * enhancement, format conversion, cloud sync and the round trips to the editors. onCreate reads
 * the launch intent into the state fields, registers the result launchers, wires the buttons and
 * shows the image preview, then starts handwriting removal or enhancement when the intent asks for
 * it. Tab changes go through onTabChanged, which picks a loader by the tab position and by
 * sourceType. Much of the loading is done by separate helper objects built with this activity,
 * which read and write its public fields, so those fields and the many alias methods are the state
 * they share. Format files are tracked in two layers, the in-memory formatCache and the paths
 * stored in Room through DocumentDetailFormatStorageHelper, while per-format preview tokens let
 * only the newest streamed preview show and the companion's synchronized processingIds set tells
 * other screens which documents are still being processed.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.camera.CameraMode
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.zalsavo.kuaitutu.core.manager.DocumentImageProvider
import com.zalsavo.kuaitutu.core.manager.DocumentProcessingManager
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.dao.DocumentDao
import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity
import com.zalsavo.kuaitutu.data.remote.api.ConvertApi
import com.zalsavo.kuaitutu.data.remote.dto.ConvertDto
import com.zalsavo.kuaitutu.data.repository.ExportRepository
import com.zalsavo.kuaitutu.data.repository.HandwritingRemovalRepository
import com.zalsavo.kuaitutu.data.repository.RecentDocumentStore
import com.zalsavo.kuaitutu.data.service.LocalOfficePreviewService
import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.data.service.PdfService
import com.zalsavo.kuaitutu.databinding.ActivityDocumentDetailBinding
import com.zalsavo.kuaitutu.ui.activity.documentdetail.DocumentDetailFormatStorageHelper
import com.zalsavo.kuaitutu.ui.activity.documentdetail.DocumentDetailTabUiController
import com.zalsavo.kuaitutu.ui.adapter.ThumbnailAdapter
import com.zalsavo.kuaitutu.ui.viewmodel.DocumentDetailViewModel
import com.zalsavo.kuaitutu.ui.word.compose.WordPageCommand
import com.zalsavo.kuaitutu.ui.word.viewmodel.WordPaginatedDocumentViewModel
import com.zalsavo.kuaitutu.util.FloatingToast
import java.io.File
import java.net.URL
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.local.DocumentCloudIdStore
import com.zalsavo.kuaitutu.data.repository.CloudDocumentRepository
import com.zalsavo.kuaitutu.util.AnalyticsLogger
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps the whole screen's state in public mutable fields so that the helper objects constructed
 * with this activity can read and change it; many members are one-line aliases that forward to a
 * few real methods, so a change to a real method reaches every alias that calls it.
 */
class DocumentDetailActivity : AppCompatActivity() {

    /**
     * Intent keys and process-wide sets; the sets live in the companion, so every instance of this
     * screen and any other class that reads them see the same contents.
     */
    companion object {
        private const val TAG = "DocumentDetailActivity"
        /**
         * createIntent never writes EXTRA_ORIGINAL_IMAGES or EXTRA_PENDING_HANDWRITING_REMOVAL, so
         * onCreate finds them only on intents not built by createIntent.
         */
        const val EXTRA_DOCUMENT_ID = "extra_document_id"
        const val EXTRA_DOCUMENT_TITLE = "extra_document_title"
        const val EXTRA_PREVIEW_IMAGES = "extra_document_preview_images"
        const val EXTRA_ORIGINAL_IMAGES = "extra_original_image_paths"
        const val EXTRA_FROM_SCAN = "extra_from_scan"
        const val EXTRA_NEED_ENHANCE = "extra_need_enhance"
        const val EXTRA_DOC_TYPE = "extra_doc_type"
        const val EXTRA_PENDING_HANDWRITING_REMOVAL = "extra_pending_handwriting_removal"

        /** 正在后台处理的文档（增强、去手写），跨页面共享 */
        val processingIds: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
        val processedDocumentIds: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
        val uploadingKeys: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

        /**
         * Copies the set while holding the set's own lock, because iterating a synchronizedSet
         * without that lock can throw ConcurrentModificationException when another screen adds or
         * removes an id at the same moment; callers get a snapshot that later changes do not
         * touch.
         */
        @JvmStatic
        fun getProcessingTaskIds(): Set<String> = synchronized(processingIds) { processingIds.toSet() }

        /**
         * EXTRA_FROM_SCAN is derived rather than passed: it is true when the pages need enhancing
         * or a page was just added, so needEnhance = false with isJustAddImPage = true still gives
         * true. The page list is copied into a new ArrayList for the string-array extra.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            documentId: String,
            title: String,
            createTime: String,
            createHm: String,
            tag: String,
            pageCount: Int,
            pages: List<String>,
            initialSearchMode: Boolean = false,
            docType: String? = null,
            needEnhance: Boolean = false,
            initialSearchText: String? = null,
            isJustAddImPage: Boolean = false,
            fileUrl: String? = null,
            fileName: String? = null
        ): Intent = Intent(context, DocumentDetailActivity::class.java).apply {
            putExtra(EXTRA_DOCUMENT_ID, documentId)
            putExtra(EXTRA_DOCUMENT_TITLE, title)
            putExtra("extra_create_time", createTime)
            putExtra("extra_create_hm", createHm)
            putExtra("extra_tag", tag)
            putExtra("extra_page_count", pageCount)
            putStringArrayListExtra(EXTRA_PREVIEW_IMAGES, ArrayList(pages))
            putExtra("extra_search_mode", initialSearchMode)
            putExtra("extra_search_text", initialSearchText)
            putExtra(EXTRA_DOC_TYPE, docType)
            putExtra(EXTRA_NEED_ENHANCE, needEnhance)
            putExtra(EXTRA_FROM_SCAN, needEnhance || isJustAddImPage)
            putExtra("extra_file_url", fileUrl)
            putExtra("extra_file_name", fileName)
        }

        /**
         * Builds the intent from a file instead of a title: the title is the file name without its
         * extension (from documentId when filePath is null, so "/x/report.pdf" gives "report"),
         * sizeText fills the tag slot, the pages fall back to the thumbnail alone, kind is
         * preferred over extension for the doc type, and both create-time fields are empty.
         */
        @JvmStatic
        fun start(
            context: Context,
            documentId: String,
            filePath: String?,
            sizeText: String,
            pageCount: Int,
            category: Any?,
            extension: String?,
            imagePaths: List<String>?,
            thumbnailPath: String?,
            kind: String?,
            pendingKeywordPrompt: Boolean = false,
            extraData: String? = null
        ): Intent = createIntent(
            context, documentId, File(filePath ?: documentId).nameWithoutExtension, "", "", sizeText, pageCount,
            imagePaths ?: listOfNotNull(thumbnailPath), docType = kind ?: extension, fileUrl = filePath
        ).putExtra("extra_pending_keyword_prompt", pendingKeywordPrompt).putExtra("extra_data", extraData)
    }

    /** 一次增强的结果 */
    data class EnhanceResult(val path: String, val isFailed: Boolean = false, val needsRetry: Boolean = false) {
        val enhancedPath: String get() = path
    }

    /** 本地数据库中文档的快照，用于决定是否需要拉取远端 */
    data class LocalDocumentSnapshot(
        val cloudId: String?,
        val path: String,
        val imageName: String?,
        val docType: String?,
        val localPages: List<String>,
        val hasPendingSync: Boolean,
        val fileFormat: String? = null
    )

    /**
     * loadSignedInfo returns one of these with every field null.
     */
    data class SignatureResult(val signerName: String?, val signedAt: Long?, val signatureImageUrl: String?)

    data class UnlockedPdfEntry(val sourceLastModified: Long, val sourceSize: Long, val file: File, val password: String)

    /** 云端文件的版本信息 */
    data class CloudFileInfo(val url: String?, val updatedAt: Long?, val size: Long?)

    /** 流式进度上报 */
    fun interface ProgressReporter { fun report(id: String, progress: Int, message: String, previewImages: List<String>?) }

    /** 下载器 */
    inner class FileDownloader { suspend fun download(url: String, target: File): Boolean = downloadToFile(url, target) }

    /** 判断 OSS 地址是否需要签名 */
    inner class UrlSignManager {
        /**
         * Only addresses that begin with "http" (ignoring case, so "HTTPS" counts as well) are
         * passed to ossManager for checking; a local path gives false without a call.
         */
        fun needsSignature(url: String): Boolean = url.startsWith("http", true) && ossManager.isPrivateOssUrl(url)
        suspend fun signUrl(url: String): String = ossManager.getSignedUrl(url)
    }

    // ---------- 视图与服务 ----------
    lateinit var binding: ActivityDocumentDetailBinding
    lateinit var viewModel: DocumentDetailViewModel
    /**
     * Built by DatabaseProvider on first read and reused after that; the other provider-backed
     * lazy fields below follow the same pattern, so none of them is created before the activity
     * first touches it.
     */
    val appDatabase: AppDatabase by lazy(DatabaseProvider(this))
    val database: AppDatabase get() = appDatabase
    val documentDao: DocumentDao by lazy { appDatabase.documentDao() }
    val documentRepository: CloudDocumentRepository by lazy { CloudDocumentRepository(applicationContext) }
    val exportRepository: ExportRepository by lazy { ExportRepository(applicationContext) }
    val ossManager: OSSManager by lazy(OssManagerLambda(this))
    val urlSignManager by lazy { UrlSignManager() }
    val imageProvider: DocumentImageProvider by lazy(DocumentImageProviderGetter(this))
    val processingManager: DocumentProcessingManager by lazy(ProcessingManagerProvider(this))
    val localOfficePreviewService: LocalOfficePreviewService by lazy(OfficePreviewServiceFactory(this))
    val previewService: LocalOfficePreviewService get() = localOfficePreviewService
    val pdfService: PdfService by lazy { PdfService(applicationContext) }
    val recentDocumentStore: RecentDocumentStore by lazy { RecentDocumentStore.getInstance(applicationContext) }
    /**
     * Used by enhancePage, which sends each page bitmap through enhanceRemote.
     */
    val quarkScanService by lazy { com.zalsavo.kuaitutu.data.remote.QuarkScanService(applicationContext) }
    /**
     * Wraps downloadToFile, so it follows the same rules: http addresses are streamed, anything
     * else is copied as a local path.
     */
    val excelDownloader by lazy { FileDownloader() }
    /**
     * Thumbnail taps go to ThumbnailSelectAction, the same action that moveImage and scrollToPage
     * call.
     */
    val thumbnailAdapter: ThumbnailAdapter by lazy { ThumbnailAdapter(ThumbnailSelectAction(this)) }
    val tabUiController: DocumentDetailTabUiController by lazy(TabUiControllerProvider(this))
    /**
     * Each report goes to processingManager and also to the loading text as "message (progress%)",
     * so "增强中" at 40 shows "增强中 (40%)"; the text change is made through runOnUiThread so that a
     * report coming from a background thread can still touch the view.
     */
    val progressReporter = ProgressReporter { id, progress, message, previewImages ->
        processingManager.update(id, progress, message, previewImages)
        runOnUiThread { binding.tvLoadingText.text = "$message ($progress%)" }
    }
    /**
     * Also handed out through officeToImageService(); convertToImages on it turns a Word or Excel
     * file into page images.
     */
    val wordConverter by lazy(ImageServiceProvider(this))
    lateinit var editorLauncher: ActivityResultLauncher<Intent>
    lateinit var pageManagementLauncher: ActivityResultLauncher<Intent>
    /**
     * Registered in field initializers, during construction, which the Activity Result API allows
     * because registration has to happen before the activity is started; editorLauncher and
     * pageManagementLauncher are registered at the top of onCreate for the same reason.
     */
    private val pdfEditLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onPdfEdited(it.data) }
    private val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { if (it.resultCode == RESULT_OK) onPagesScanned() }
    /**
     * postToUi posts through this handler, so its action always runs in a later main-loop pass,
     * while runOnUi runs at once when it is already called on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    var processingDialog: AlertDialog? = null
    var previewJob: Job? = null
    /**
     * With one slot of buffer, tryEmit from a click does not suspend: a busy collector holds at
     * most one pending page command, and a further tap made while that slot is full is dropped
     * because tryEmit returns false.
     */
    val wordPageCommands = MutableSharedFlow<WordPageCommand>(extraBufferCapacity = 1)

    // ---------- 文档状态 ----------
    var documentId: String = ""
    var oldDocumentId: String = ""
    /**
     * Blank until setCloudDocumentId or setCurrentCloudId runs; getCloudId turns blank into null,
     * and getCurrentProcessingId and getDocumentKey prefer this over documentId once it is set.
     */
    var documentCloudId: String = ""
    var documentTitle: String? = null
    val documentName: String? get() = documentTitle
    var documentAuthor: String? = null
    var documentSubject: String? = null
    var documentUrl: String? = null
    var docType: String? = null
    var documentType: String? get() = docType; set(value) { docType = value }
    /**
     * Selects how the PDF and Excel tabs and loadFormatSource load: 1 a PDF source, 2 Word, 3
     * Excel, any other value the page images.
     */
    var sourceType: Int = 0
    /**
     * WordToImagesCoroutine treats a blank value as "word".
     */
    var sourceFormat: String = ""
    var imageName: String? = null
    var thumbnailUrl: String? = null
    var token: String? = null
    var userId: String? = null
    var isFromScan = false
    /**
     * showPreview swaps in originalImages only when that list has as many entries as the pages
     * being shown; otherwise the pages show as they are.
     */
    var showOriginal = false
    var isReady = false
    var needEnhance = false
    var isCloudUploaded = false
    var isImageEdited = false
    var isWordEdited = false
    var editData: String? = null
    var cachedWordUrl: String? = null
    var latestWordUrl: String? = null
    var pdfPassword: String? = null
    /**
     * 2 means the Word tab opens the file for editing (btnEditWord sets 2 and returns it to 1
     * after LoadWordCoroutine); any other value shows the Compose preview.
     */
    var wordMode = 0
    /**
     * The selected tab position, 0 images to 3 Excel; currentFormatType, exportFormatCode and
     * isPdfModeActive all read it.
     */
    var viewMode = 0
    var previewState = 0
    /**
     * Each openPdfDirectly call takes the next value and hands the same number to both the
     * WebViewClient and the loader it starts.
     */
    var currentLoadToken = 0L
    var previewKey: String? = null
    var highlightKey: String? = null
    var currentPdfPath: String? = null
    /**
     * applyPendingZoomRestore scrolls to this page when it is set.
     */
    var pendingPageIndex: Int? = null
    /**
     * The thumbnail that is chosen. currentIndex is the page handed to the image editor
     * (onPageEdited uses it when the result carries no index), and currentPageIndex is copied from
     * this at each loadPreview.
     */
    var selectedIndex = 0
    var currentIndex = 0
    val currentImageIndex: Int get() = currentPageIndex
    var currentPageIndex = 0
    var currentPage = 0
    var currentDocPage = 0
    var totalDocPages = 0
    var pageCursor = 0
    var processingCount = 0
    var fallbackDocumentId: String = ""
    val currentDocumentId: String get() = documentId
    /**
     * oldDocumentId starts equal to documentId and after setDocumentId holds the id from before
     * the last change, so this gives that earlier id; it falls back to documentId only when
     * oldDocumentId is blank.
     */
    val localDocumentId: String get() = oldDocumentId.ifBlank { documentId }

    // 加载标志
    var isLoading = false
    var isConverting = false
    var isConvertingWord = false
    var isConvertingToImages = false
    var isLoadingPreview = false
    var isLoadingWordPages = false
    var isRenderingPages = false
    var isRenderingWordPages = false
    var isSyncing = false
    var pdfLoading = false
    var usingCloudSource = false
    /**
     * 0 at the start or after resetLoadState, 1 while loading and 2 when finished through
     * setLoadFinished; recordLoadState can store any value.
     */
    private var loadState = 0
    private var editorStarted = false
    private var streamingInProgress = false
    /**
     * The newest token handed out per format key; isLatestExport compares incoming tokens against
     * it.
     */
    private var previewTokens = HashMap<String, Long>()
    /**
     * Format name to local file path for this activity instance only; it is lost when the activity
     * is recreated, so findCachedFormatPath falls back to the path stored in Room.
     */
    private var formatCache = HashMap<String, String>()

    // 页面与图片
    val pages: MutableList<String> = ArrayList()
    val pageImages: MutableList<String> = ArrayList()
    val previewImages: MutableList<String> = ArrayList()
    val fullImages: MutableList<String> = ArrayList()
    val fullResolutionImages: MutableList<String> = ArrayList()
    val originalImages: MutableList<String> = ArrayList()
    val imageUrls: MutableList<String> = ArrayList()
    val pageUrls: MutableList<String> = ArrayList()
    val thumbnailUrls: MutableList<String> = ArrayList()
    val pageList: MutableList<String> = ArrayList()
    /**
     * One cloud page id per page index, with an empty string for a page that has none; readers
     * parse them with toLongOrNull, so a blank entry becomes null.
     */
    val pageCloudIds: MutableList<String> = ArrayList()
    val convertedImagePaths: MutableList<String> = ArrayList()
    /**
     * Not a copy: it returns the previewImages list itself.
     */
    val localImagePaths: MutableList<String> get() = previewImages
    val originalPaths: MutableList<String> = ArrayList()
    val processedPaths: MutableList<String> = ArrayList()
    val enhancedPaths: MutableList<String> = ArrayList()
    val renderedWordImagePages: MutableSet<Int> = HashSet()
    val unlockedPdfs: MutableMap<String, UnlockedPdfEntry> = HashMap()
    var isFormatEachPageEnabled = false

    // 文件
    var currentPdfFile: File? = null
    var currentWordFile: File? = null
    var currentExcelFile: File? = null
    /**
     * pdfFile, file and currentPdf are other names for currentPdfFile; writing pdfFile or file
     * writes currentPdfFile.
     */
    var pdfFile: File? get() = currentPdfFile; set(value) { currentPdfFile = value }
    var wordFile: File? get() = currentWordFile; set(value) { currentWordFile = value }
    val localWordFile: File? get() = currentWordFile
    var imageFile: File? = null
    var file: File? get() = currentPdfFile; set(value) { currentPdfFile = value }
    val wordCacheDir: File by lazy { WordCacheDirProvider() }
    val excelCacheDir: File by lazy(ExcelCacheDirProvider(this))
    val renderDir: File by lazy(PdfPreviewDirProvider(this))

    /**
     * The order matters: PDFBox is set up before any PDF is read, the launchers are registered
     * before the activity starts, the intent is read before the UI uses the ids, and the tabs are
     * added before their listener so the automatic selection of the first tab does not call
     * onTabChanged.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // PdfBox-Android has to load its resources once before a document is opened; doing it
        // first means isPdfEncrypted, decryptPdf and the renderers find them ready.
        com.tom_roush.pdfbox.android.PDFBoxResourceLoader.init(applicationContext)
        binding = ActivityDocumentDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[DocumentDetailViewModel::class.java]
        // onPageEdited runs first; only when the result carried no edited page (it returned false)
        // does an OK result reload the whole document. The Word check that follows is separate, so
        // one result can trigger both.
        editorLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (!onPageEdited(it.data) && it.resultCode == RESULT_OK) refreshDocument()
            // Back from the Word editor with edits: the PDF and export caches are dropped, the edited Word exported and shown.
            if (it.data?.getBooleanExtra(WordEditorActivity.RESULT_DOCUMENT_MODIFIED, false) == true) lifecycleScope.launch {
                isWordEdited = true
                // The PDF cache is invalidated only when the document has a cloud id; a purely
                // local document skips straight to the Word preview refresh.
                fetchCloudId()?.let { id -> InvalidatePdfCacheTask(this@DocumentDetailActivity, id)(this) }
                RefreshWordPreviewAfterEditCoroutine(this@DocumentDetailActivity)(this)
            }
        }
        pageManagementLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val items = it.data?.getParcelableArrayListExtra<com.zalsavo.kuaitutu.domain.model.PageUpdateItem>(PageManagementActivity.RESULT_PAGES)
            if (it.resultCode == RESULT_OK && items != null) {
                isImageEdited = true
                // Each page's list entry is its preview image path, or its full-resolution file
                // when it has no preview image.
                pages.clear(); pages.addAll(items.map { p -> p.imagePath ?: p.fullResolutionPath })
                // The deleted pages are the old numeric cloud ids that no returned item still
                // carries: old ids [11, 12, 13] with items holding {11, 13} give [12]. Blank or
                // non-numeric ids are dropped before the comparison, so a page that was never
                // uploaded is never reported as deleted.
                val kept = items.mapNotNull { p -> p.cloudId }.toSet()
                val deleted = pageCloudIds.mapNotNull { c -> c.toLongOrNull() }.filter { c -> c !in kept }
                // A cloud document's lists too: a reload shows pageImages, the next page management reads ids and files by index.
                pageImages.clear(); pageImages.addAll(pages); fullImages.clear(); fullImages.addAll(items.map { p -> p.fullResolutionPath })
                // A page without a cloud id keeps an empty string at its index, so pageCloudIds
                // stays aligned with pages and fullImages.
                pageCloudIds.clear(); pageCloudIds.addAll(items.map { p -> p.cloudId?.toString().orEmpty() })
                // The observer shows the new pages; its reload would read Room before the save and may take the server's old pages.
                isSyncing = true; viewModel.updatePagesWithItems(items, deleted); isSyncing = false
            }
        }
        // All three start out the same; setDocumentId later moves documentId on and keeps the
        // earlier id in oldDocumentId.
        documentId = intent.getStringExtra(EXTRA_DOCUMENT_ID).orEmpty()
        oldDocumentId = documentId
        fallbackDocumentId = documentId
        documentTitle = intent.getStringExtra(EXTRA_DOCUMENT_TITLE)
        docType = intent.getStringExtra(EXTRA_DOC_TYPE)
        documentUrl = intent.getStringExtra("extra_file_url")
        isFromScan = intent.getBooleanExtra(EXTRA_FROM_SCAN, false)
        needEnhance = intent.getBooleanExtra(EXTRA_NEED_ENHANCE, false)
        // When the extra is absent this is an empty list, so pages stay empty and showPreview
        // below returns without drawing anything.
        val images = intent.getStringArrayListExtra(EXTRA_PREVIEW_IMAGES).orEmpty()
        // Without the originals extra, the preview images count as their own originals.
        originalPaths.addAll(intent.getStringArrayListExtra(EXTRA_ORIGINAL_IMAGES) ?: images)
        pages.addAll(images)
        processedPaths.addAll(images)
        token = AuthTokenStore.getToken(this)
        binding.tvTitle.text = documentTitle
        binding.btnBack.setOnClickListener { finish() }
        binding.rvThumbnails.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false)
        binding.rvThumbnails.adapter = thumbnailAdapter
        binding.btnPrevPage.setOnClickListener { moveImage(-1) }
        binding.btnNextPage.setOnClickListener { moveImage(1) }
        // The Word tab's ‹ ›: the preview's page index (0-based) before or after the page shown (1-based).
        binding.btnDocPrevPage.setOnClickListener { wordPageCommands.tryEmit(WordPageCommand(currentDocPage - 2)) }
        binding.btnDocNextPage.setOnClickListener { wordPageCommands.tryEmit(WordPageCommand(currentDocPage)) }
        binding.btnFavorite.setOnClickListener { viewModel.toggleFavorite() }
        binding.switchOriginal.setOnCheckedChangeListener { _, on -> viewModel.setShowOriginal(on) }
        binding.btnExtractText.setOnClickListener { lifecycleScope.launch { ExtractTextFromImageCoroutine(this@DocumentDetailActivity)(this) } }
        binding.btnPageManage.setOnClickListener { lifecycleScope.launch { PageManagementLauncherCoroutine(this@DocumentDetailActivity)(this) } }
        binding.btnContinueScan.setOnClickListener { lifecycleScope.launch { navigateToScanCamera() } }
        binding.btnExport.setOnClickListener { lifecycleScope.launch { ExportPageOpener(this@DocumentDetailActivity, null)(this) } }
        // The document tabs' export button clicks the image tab's button, so both go through one
        // handler.
        binding.btnExportDocument.setOnClickListener { binding.btnExport.performClick() }
        // Word tab's edit: the mode in which LoadWordCoroutine opens the Word file in WordEditorActivity, then back to the preview's.
        binding.btnEditWord.setOnClickListener { wordMode = 2; lifecycleScope.launch { LoadWordCoroutine(this@DocumentDetailActivity)(this); wordMode = 1 } }
        // The PDF and Excel tabs' bar: 编辑 edits the shown page in the image editor, 编辑PDF the shown PDF in the PDF editor,
        // the rest as on the image tab.
        binding.btnEditDoc.setOnClickListener {
            // Does nothing when no page sits at selectedIndex, as with an empty document;
            // currentIndex is set so onPageEdited knows which page to replace when the editor
            // returns no index.
            val page = pages.getOrNull(selectedIndex) ?: return@setOnClickListener
            currentIndex = selectedIndex
            lifecycleScope.launch { NavigateToEditorContinuation(this@DocumentDetailActivity, page)(this) }
        }
        // Each document-tab button clicks its image-tab twin, so those actions have a single
        // handler.
        mapOf(binding.btnExtractTextDoc to binding.btnExtractText, binding.btnPageManageDoc to binding.btnPageManage,
            binding.btnContinueScanDoc to binding.btnContinueScan).forEach { (docTab, imageTab) -> docTab.setOnClickListener { imageTab.performClick() } }
        binding.btnEditPdf.setOnClickListener {
            // Before a PDF has been loaded there is nothing to edit, so the tap only shows a
            // toast.
            val pdf = currentPdfFile ?: return@setOnClickListener showToast("PDF尚未加载完成")
            pdfEditLauncher.launch(PdfEditActivity.createIntent(this, pdf.absolutePath, null, documentTitle))
        }
        // The tab order has to match the positions onTabChanged switches on. Because the listener
        // is attached afterwards, selecting the first tab here does not call onTabChanged; the
        // image view is shown by showPreview below.
        listOf("图片", "PDF", "Word", "Excel").forEach { binding.tabLayout.addTab(binding.tabLayout.newTab().setText(it)) }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = onTabChanged(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        viewModel.uiState.observe(this, ViewModelStateObserver(this))
        // Starts the view model with the intent's pages before they are drawn; the observer
        // registered just above receives the state it publishes.
        viewModel.initData(documentId, documentTitle.orEmpty(), images, false, needEnhance, docType, isFromScan)
        showPreview(images)
        // A document another screen is still processing: wait or go home, and a refresh once its work ends; it is not enhanced again.
        if (isProcessingActive) {
            // Counts every task still being processed, not only this document's.
            processingCount = getProcessingTaskIds().size
            ProcessingDialogLauncher(this)()
            lifecycleScope.launch { ProcessingMonitorLoop(this@DocumentDetailActivity)(this) }
        }
        // The exam-erase camera hands its pages over before their handwriting is removed.
        if (intent.getBooleanExtra(EXTRA_PENDING_HANDWRITING_REMOVAL, false) && images.isNotEmpty()) lifecycleScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher under the cloud id when one is set, else the document id.
            // Handwriting removal takes precedence: enhancement starts only when it is not
            // pending, there are pages, and no other screen is already processing this document,
            // so reopening the screen does not enhance the pages a second time.
            BackgroundHandwritingRemoval(this@DocumentDetailActivity, getCurrentProcessingId(),
                HandwritingRemovalRepository.getInstance(this@DocumentDetailActivity))(this)
        } else if (needEnhance && images.isNotEmpty() && !isProcessingActive) lifecycleScope.launch { EnhanceStarter(this@DocumentDetailActivity)(this) }
    }

    /**
     * Steps through the shown list (the preview, else pages) and clamps at both ends rather than
     * wrapping: with 5 pages at index 4, +1 selects index 4 again.
     */
    private fun moveImage(step: Int) {
        val list = previewImages.ifEmpty { pages }
        if (list.isEmpty()) return
        val target = (selectedIndex + step).coerceIn(0, list.lastIndex)
        ThumbnailSelectAction(this)(target, list[target])
    }

    /** Tab 切换：0 图片，1 PDF，2 Word，3 Excel；PDF 与 Excel 按文档来源（sourceType：1 PDF，2 Word，3 Excel，0 页面）加载 */
    fun onTabChanged(position: Int) {
        // The bottom bar and the 原图 toggle follow the new tab at once, before any of its loading
        // starts.
        viewMode = position
        tabUiController.updateBottomBarVisibility(position, previewImages.size)
        tabUiController.updateOriginalToggleVisibility(position, docType, originalImages.isNotEmpty())
        when (position) {
            // The chosen page's picture again: one loaded while another tab showed (as after 编辑) was dropped.
            0 -> { tabUiController.showImageView(previewImages.size, selectedIndex); previewImages.getOrNull(selectedIndex)?.let(::loadPreview) }
            // sourceType 1 and 2 load the cloud PDF of a PDF or Word document, 3 goes through the
            // Excel path, and any other value builds the PDF from localPages.
            1 -> lifecycleScope.launch {
                if (sourceType == 1) LoadPdfFromCloudForPdfType(this@DocumentDetailActivity)(this)
                else if (sourceType == 2) LoadPdfFromCloudForWordType(this@DocumentDetailActivity)(this)
                else if (sourceType == 3) handleExcelPdfTabSelection() else handlePdfTabSelection(localPages)
            }
            // In edit mode the Word file is loaded for the editor; otherwise the Compose preview
            // opens without forcing a reload.
            2 -> lifecycleScope.launch {
                if (wordMode == 2) LoadWordCoroutine(this@DocumentDetailActivity)(this)
                else WordComposePreviewCoroutine(this@DocumentDetailActivity, false)(this)
            }
            // PDF and Word sources make the Excel from the PDF, an Excel source is loaded from the
            // cloud, and page documents go through LoadExcelCoroutine.
            3 -> lifecycleScope.launch {
                if (sourceType == 1 || sourceType == 2) PdfToExcelPreviewCoroutine(this@DocumentDetailActivity, false)(this)
                else if (sourceType == 3) LoadExcelFromCloudContinuation(this@DocumentDetailActivity)(this)
                else LoadExcelCoroutine(this@DocumentDetailActivity).invoke(this)
            }
        }
    }

    /**
     * Equal to the tab position, so generateFormatStreaming compares it with 2 for Word and 3 for
     * Excel.
     */
    fun currentFormatType(): Int = viewMode
    fun isPdfModeActive(): Boolean = viewMode == 1
    fun isAlive(): Boolean = !isFinishing && !isDestroyed
    /**
     * Returns a copy, while getPreviewImages returns the live list: a caller that changes the
     * latter changes what the screen holds.
     */
    fun previewImages(): List<String> = previewImages.toList()
    /**
     * JvmName gives the JVM method another name, because a Kotlin property such as previewImages
     * already compiles to a getter with the plain name and the two would clash.
     */
    @JvmName("getPreviewImagesOf") fun getPreviewImages(): List<String> = previewImages
    @JvmName("getPagesOf") fun getPages(): MutableList<String> = pages
    /**
     * After uploadMedia, imageUrls holds the pages' cloud addresses; before that, the pages are
     * used. The result is always a copy.
     */
    @JvmName("getImageUrlsOf") fun getImageUrls(): List<String> = imageUrls.ifEmpty { pages }.toList()
    @JvmName("getDocumentIdOf") fun getDocumentId(): String = documentId
    fun getDocumentKey(): String = documentCloudId.ifBlank { documentId }
    @JvmName("getDocumentTitleOf") fun getDocumentTitle(): String = documentTitle.orEmpty()
    @JvmName("getDocumentTypeOf") fun getDocumentType(): String? = docType
    fun getDocumentPath(): String = imageName ?: documentTitle ?: documentId
    fun getCloudId(): String? = documentCloudId.takeIf { it.isNotBlank() }
    /**
     * The key used in processingIds; it changes from the document id to the cloud id as soon as
     * setCloudDocumentId runs.
     */
    fun getCurrentProcessingId(): String = documentCloudId.ifBlank { documentId }
    @JvmName("getDocumentRepositoryOf") fun getDocumentRepository(): CloudDocumentRepository = documentRepository
    @JvmName("getExportRepositoryOf") fun getExportRepository(): ExportRepository = exportRepository
    @JvmName("getOssManagerOf") fun getOssManager(): OSSManager = ossManager
    fun getDocumentImageProvider(): DocumentImageProvider = imageProvider
    fun getDocumentProcessingManager(): DocumentProcessingManager = processingManager
    @JvmName("getEditorLauncherOf") fun getEditorLauncher(): ActivityResultLauncher<Intent> = editorLauncher
    fun getConvertApi(): ConvertApi = ConvertApiProvider()
    @JvmName("getPdfPasswordOf") fun getPdfPassword(): String? = pdfPassword
    fun getLoadState(): Int = loadState
    fun isEditorStarted(): Boolean = editorStarted
    @JvmName("isImageEditedOf") fun isImageEdited(): Boolean = isImageEdited
    /** The id the Word editor opens: the cloud copy's, blank while the document has none. */
    fun exportDocumentId(): String = getCloudId() ?: documentId.takeIf { it.toLongOrNull() != null }.orEmpty()
    fun exportFormatCode(): Int = viewMode
    fun pageCountOf(): Int = previewImages.size.takeIf { it > 0 } ?: pages.size
    fun userIdentifier(): String? = userId
    fun defaultPath(): String? = pages.firstOrNull()
    fun documentName(): String = documentTitle.orEmpty()
    /**
     * A new helper on each call; documentId is read through the lambda, so the helper sees an id
     * set later by setDocumentId.
     */
    fun getDocumentFormatStorageHelper() = DocumentDetailFormatStorageHelper(TAG, documentDao, { documentId })
    /**
     * mkdirs runs on every call, so the folder exists even after the cache has been cleared.
     */
    fun resolveCacheDir(): File = File(cacheDir, "format_cache").apply { mkdirs() }
    /**
     * 200 MiB, that is 200 × 1024 × 1024 = 209,715,200 bytes.
     */
    fun resolveCacheLimit(): Long = 200L * 1024 * 1024
    /**
     * Seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000.
     */
    fun resolveCacheTtl(): Long = 7L * 24 * 3600 * 1000
    /**
     * Any Chinese first locale (zh-CN or zh-TW alike) gives "ch", every other language gives "en";
     * only the first entry of the locale list is checked.
     */
    fun resolveLanguage(): String = if (resources.configuration.locales[0].language == "zh") "ch" else "en"
    fun pdfCacheDir(): File = PdfCacheDirLambda(this)()
    fun excelCacheDir(): File = excelCacheDir
    /** The folder that the cloud Excel is downloaded into (LoadExcelCoroutine hands it on as the target folder). */
    fun excelCacheFile(): File = excelCacheDir
    /**
     * Named by documentId's hash code, which can be negative (for example "-12345.docx"), and the
     * name changes after setDocumentId.
     */
    fun getWordCacheFile(): File = File(wordCacheDir, "${documentId.hashCode()}.docx")
    fun getRefreshDirectory(): File = pdfCacheDir()
    fun getPdfFileName(ext: String): String = buildFileName(ext)
    /**
     * "<hash>_<millis>.<ext>", so each call gives a new name; getDownloadedPdfFile finds these by
     * the hash prefix.
     */
    fun buildFileName(ext: String): String = "${documentId.hashCode()}_${System.currentTimeMillis()}.$ext"
    /**
     * One fixed name per document and extension, so each write replaces the previous file;
     * getCachedPdfFile looks for exactly this name.
     */
    fun buildCacheFileName(ext: String): String = "${documentId.hashCode()}.$ext"
    fun newExcelFileName(ext: String): String = buildFileName(ext)
    fun getLocalPdfFile(): File? = currentPdfFile?.takeIf { isPdfFileValid(it) }
    /**
     * This session's PDF first, then the fixed-name cache file; findCachedPdf adds the timestamped
     * downloads as a further fallback.
     */
    fun localPdfFile(): File? = getLocalPdfFile() ?: getCachedPdfFile()
    fun cachedPdfFile(): File? = getCachedPdfFile()
    fun getCachedPdfFile(): File? = File(pdfCacheDir(), buildCacheFileName("pdf")).takeIf { isPdfFileValid(it) }
    /**
     * The underscore keeps one hash from matching another that merely starts the same: a hash of
     * 12 matches "12_…" but not "123_…". Null when the folder cannot be listed, otherwise the
     * newest by modification time.
     */
    fun getDownloadedPdfFile(): File? = pdfCacheDir().listFiles()
        ?.filter { it.extension == "pdf" && it.name.startsWith("${documentId.hashCode()}_") }?.maxByOrNull { it.lastModified() }
    fun getCachedWordFile(): File? = getWordCacheFile().takeIf { isValidWordFile(it) }
    fun prepareWordFile(): File? = currentWordFile?.takeIf { isValidWordFile(it) } ?: getCachedWordFile()
    fun findCachedPdf(): File? = getCachedPdfFile() ?: getDownloadedPdfFile()
    /**
     * The newest valid workbook in the Excel folder by modification time; file names are not
     * compared.
     */
    fun findLatestDownloadedFile(): File? = excelCacheDir.listFiles()?.filter { isValidExcelFile(it) }?.maxByOrNull { it.lastModified() }
    fun findFallbackFile(): File? = currentExcelFile
    /**
     * False for null, for a file that does not exist and for an empty file.
     */
    fun fileExists(f: File?): Boolean = f != null && f.exists() && f.length() > 0
    fun isFileValid(f: File): Boolean = fileExists(f)
    fun isValidLocalFile(f: File?): Boolean = fileExists(f)
    /**
     * Checks the first four bytes for the PDF header "%PDF"; a file shorter than four bytes leaves
     * zeros in the buffer and fails.
     */
    fun isPdfFileValid(f: File): Boolean = fileExists(f) && f.inputStream().use { s -> ByteArray(4).also { s.read(it) }.decodeToString() == "%PDF" }
    /**
     * Judged by extension alone, ignoring case, so "a.DOCX" passes whatever its contents are.
     */
    fun isValidWordFile(f: File): Boolean = fileExists(f) && f.extension.lowercase() in setOf("docx", "doc")
    fun isUsableWordFile(f: File): Boolean = isValidWordFile(f)
    // A workbook by its first bytes, zip (.xlsx) or OLE (.xls): a download is staged under another name.
    fun isValidExcelFile(f: File): Boolean = fileExists(f) && f.isFile && f.inputStream().use { s -> ByteArray(2).also { s.read(it) } }
        .let { it.decodeToString() == "PK" || it[0] == 0xD0.toByte() && it[1] == 0xCF.toByte() }
    /**
     * Anything not starting with "http" (ignoring case) counts as a local page that has to be
     * uploaded.
     */
    fun needsUpload(path: String): Boolean = !path.startsWith("http", true)
    /**
     * File.length gives 0 for a path that does not exist.
     */
    fun measureFileSize(format: String, path: String): Long = File(path).length()
    /**
     * A PDF that needs a user password throws InvalidPasswordException on load, which counts as
     * encrypted; one that only has an owner password loads and reports isEncrypted. Other load
     * errors, such as a damaged file, reach the caller.
     */
    fun isPdfEncrypted(f: File): Boolean = try {
        com.tom_roush.pdfbox.pdmodel.PDDocument.load(f).use { it.isEncrypted }
    } catch (e: com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException) { true }

    /** 解密 PDF：密码错误时抛出 InvalidPasswordException */
    fun decryptPdf(encrypted: File, password: String): File {
        // The output name comes from the source name, so "a.pdf" always writes
        // cacheDir/unlocked_a.pdf and replaces the previous unlock.
        val out = File(cacheDir, "unlocked_${encrypted.nameWithoutExtension}.pdf")
        com.tom_roush.pdfbox.pdmodel.PDDocument.load(encrypted, password).use { doc ->
            doc.isAllSecurityToBeRemoved = true
            doc.save(out)
        }
        return out
    }

    /**
     * The password is not checked here; UnlockPdfCoroutine receives it with the file and
     * initialPage. Cancel only closes the dialog, so onUnlocked is not called.
     */
    fun promptPassword(encrypted: File, initialPage: Int, onUnlocked: ((File, String) -> Unit)?) {
        val input = android.widget.EditText(this)
        AlertDialog.Builder(this).setTitle("请输入PDF密码").setView(input)
            .setPositiveButton("确定") { _, _ ->
                lifecycleScope.launch { UnlockPdfCoroutine(this@DocumentDetailActivity, encrypted, input.text.toString(), onUnlocked, initialPage).run() }
            }.setNegativeButton("取消", null).show()
    }

    // ---------- UI 状态 ----------
    fun postToUi(action: () -> Unit) { mainHandler.post(action) }
    fun runOnMain(action: () -> Unit) = runOnUiThread(action)
    fun runOnUi(action: () -> Unit) = runOnUiThread(action)
    fun showToast(message: String) = FloatingToast.makeText(this, message, Toast.LENGTH_SHORT).show()
    fun showMessage(message: String) = showToast(message)
    fun showErrorMessage(message: String) = showToast(message)
    /**
     * Unlike showToast, this also clears the loading overlay, so an error does not leave the
     * spinner up.
     */
    fun showError(message: String) { setLoading(false); showToast(message) }
    fun showGenerationError(message: String) = showError(message)
    /**
     * The default empty message clears whatever text the overlay showed before.
     */
    fun showLoading(message: String = "") { binding.loadingContainer.visibility = View.VISIBLE; binding.tvLoadingText.text = message }
    fun showProgress(message: String) = showLoading(message)
    fun hideLoading() { binding.loadingContainer.visibility = View.GONE }
    fun dismissLoading() = hideLoading()
    fun dismissSyncProgress() = hideLoading()
    @JvmName("setLoadingOf") fun setLoading(loading: Boolean) { isLoading = loading; if (loading) showLoading() else hideLoading() }
    fun showEmptyState(message: String = "暂无内容") = tabUiController.showNoContentState(message)
    fun setBusy(busy: Boolean) = setLoading(busy)
    fun setEditLoading(busy: Boolean) = setLoading(busy)
    fun setExportBusy(busy: Boolean) = setLoading(busy)
    fun setPreviewBusy(busy: Boolean) { isLoadingPreview = busy }
    fun setSyncBusy(busy: Boolean) { isSyncing = busy }
    @JvmName("setSyncingOf") fun setSyncing(busy: Boolean) { isSyncing = busy }
    fun setRefreshing(busy: Boolean) { isLoading = busy }
    /**
     * true gives 2 and false gives 1, matching the values recordLoadState logs.
     */
    fun setLoadFinished(done: Boolean) { loadState = if (done) 2 else 1 }
    @JvmName("setPdfLoadingOf") fun setPdfLoading(busy: Boolean) { pdfLoading = busy }
    fun setGenerating(busy: Boolean) { isConverting = busy }
    fun setRegenerating(busy: Boolean) { isConverting = busy }
    fun setWordGenerating(busy: Boolean) { isConvertingWord = busy }
    fun setExcelGenerating(busy: Boolean) { isConverting = busy }
    fun setWordExporting(busy: Boolean) { isConvertingWord = busy }
    fun setPdfExporting(busy: Boolean) { isConverting = busy }
    fun setStreamingInProgress(busy: Boolean) { streamingInProgress = busy }
    fun setEnhanceRunning(busy: Boolean) { isConverting = busy }
    /**
     * true reloads the document immediately; false does nothing.
     */
    fun setPendingRefresh(pending: Boolean) { if (pending) refreshDocument() }
    /**
     * Only false does anything: it removes this document's key. Adding the key is
     * prepareForEnhance's job.
     */
    fun setProcessing(busy: Boolean) { if (!busy) processingIds.remove(getCurrentProcessingId()) }
    fun setProcessingState(busy: Boolean) = setProcessing(busy)
    @JvmName("setNeedEnhanceOf") fun setNeedEnhance(value: Boolean) { needEnhance = value }
    @JvmName("setCloudUploadedOf") fun setCloudUploaded(value: Boolean) { isCloudUploaded = value }
    fun setCloudDocumentId(id: String) { documentCloudId = id }
    /**
     * The previous id moves into oldDocumentId before the view model is switched, so
     * localDocumentId can still reach the old records.
     */
    @JvmName("setDocumentIdOf") fun setDocumentId(id: String) { oldDocumentId = documentId; documentId = id; viewModel.updateDocumentId(id) }
    fun setCurrentTitle(title: String) { documentTitle = title; binding.tvTitle.text = title }
    @JvmName("setPdfPasswordOf") fun setPdfPassword(password: String?) { pdfPassword = password }
    @JvmName("setCurrentPdfFileOf") fun setCurrentPdfFile(f: File?) { currentPdfFile = f }
    @JvmName("setCurrentWordFileOf") fun setCurrentWordFile(f: File?) { currentWordFile = f }
    @JvmName("setCurrentExcelFileOf") fun setCurrentExcelFile(f: File?) { currentExcelFile = f }
    @JvmName("setPdfFileOf") fun setPdfFile(f: File?) { currentPdfFile = f }
    fun updatePdfFile(f: File?) { currentPdfFile = f }
    fun storePdfFile(f: File) { currentPdfFile = f; cacheFormatPath("pdf", f.absolutePath) }
    fun updateCurrentPdf(f: File?) { currentPdfFile = f ?: currentPdfFile }
    fun updatePdfFileSize(f: File, size: Long) { Log.d(TAG, "pdf ${f.name} size=$size") }
    fun setPageCount(count: Int) = updatePageCount(count)
    /**
     * Shows selectedIndex as 1-based: index 2 of 10 pages reads "3/10".
     */
    fun updatePageCount(count: Int) { binding.tvPageIndicator.text = "${selectedIndex + 1}/$count" }
    fun updateIndicator() = tabUiController.updateImageIndicator(selectedIndex, previewImages.size.takeIf { it > 0 } ?: pages.size)
    fun recordLoadState(state: Int, reason: String) { loadState = state; Log.d(TAG, "load state $state: $reason") }
    fun logStatus(state: Int, reason: String) = recordLoadState(state, reason)
    fun resetLoadState() { loadState = 0 }
    fun trackEvent(name: String) = Log.d(TAG, "event $name doc=$documentId")
    fun markPdfReady() { pdfLoading = false; hideLoading() }
    fun finishPdfLoadIfNeeded() { if (pdfLoading) markPdfReady() }
    fun finishSync() { isSyncing = false; hideLoading() }
    fun onEditorReady() { editorStarted = true }
    fun navigateHome() { startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)); finish() }
    /**
     * A null token always passes; otherwise it must equal the last token issued for that format.
     * After tokens A then B for "word", a late page carrying A is dropped. Keys are
     * case-sensitive, which is why showStreamingPreview lowercases them.
     */
    fun isLatestExport(format: String, token: Long?): Boolean = token == null || previewTokens[format] == token
    fun isPreviewTokenCurrent(format: String, token: Long?): Boolean = isLatestExport(format, token)
    /**
     * nanoTime grows within one process, so each stream's token differs from the one before it.
     */
    fun nextPreviewToken(format: String): Long = System.nanoTime().also { previewTokens[format] = it }

    // ---------- 图片预览 ----------
    fun showPreview(list: List<String>) {
        // With 原图 on, a 去手写 document's pages show as their originals, also when the pages are shown again.
        val images = if (showOriginal && originalImages.size == list.size) originalImages.toList() else list
        // An empty list leaves whatever is already shown.
        if (images.isEmpty()) return
        thumbnailAdapter.submitList(images)
        // Copies only when the contents differ; this also covers a call made with previewImages
        // itself, which clear() would otherwise empty before addAll could copy it.
        if (previewImages != images) { previewImages.clear(); previewImages.addAll(images) }
        // Keeps the selection inside the new list: index 7 with 5 images becomes 4.
        selectedIndex = selectedIndex.coerceIn(0, images.lastIndex)
        loadPreview(images[selectedIndex])
        // Pages reloaded while another tab is open stay behind that tab's view.
        if (viewMode == 0) tabUiController.showImageView(images.size, selectedIndex)
    }
    fun showPreview(file: File) = showFormatPreview(file)
    fun showPreview(path: String) = loadPreview(path)
    fun showPreviewPage(path: String) = loadPreview(path)
    fun showPreviewImages(targetId: String, images: List<String>) = showPreview(images)
    fun showPreviewPages(preview: CloudDocumentRepository.PreviewInfo) = showPreview(preview.pages.orEmpty())
    fun showPages(list: List<String>) = showPreview(list.toList())
    fun showLocalPages(list: List<String>) = showPreview(list)
    fun showPageImages(images: List<String>, ready: Boolean) { if (ready && images.isNotEmpty()) showPreview(images) }
    fun updatePageAdapter(images: List<String>) = thumbnailAdapter.submitList(images.toList())
    fun updatePreview(images: List<String>) = showPreview(images.toList())
    fun updatePreview(format: String, path: String) = cacheFormatPath(format, path)
    fun updatePreviewPath(path: String) = loadPreview(path)
    fun refreshPages() = showPreview(pages.toList())
    fun refreshPageViews() = refreshPages()
    fun refreshImagePages(urls: List<String>) = showPreview(urls.toList())
    fun refreshPreview() = refreshPages()
    fun refreshUi() = refreshPages()
    fun updateUi() = refreshPages()
    fun refresh() = refreshDocument()
    /**
     * An index outside pages is ignored.
     */
    fun scrollToPage(index: Int) { if (index in pages.indices) ThumbnailSelectAction(this)(index, pages[index]) }
    fun applyPendingZoomRestore() { pendingPageIndex?.let { scrollToPage(it) } }
    fun showDocumentContent() {
        // Shows the cloud pages unless they are already the ones on screen; otherwise it only
        // re-shows the image view, and only while the image tab is open.
        if (pageImages.isNotEmpty() && previewImages != pageImages) showPreview(pageImages.toList())
        else if (viewMode == 0) tabUiController.showImageView(pageImages.size, selectedIndex)
        tabUiController.updateOriginalToggleVisibility(viewMode, docType, originalImages.isNotEmpty())
    }
    fun clearDocumentPreview() { previewImages.clear(); binding.ivDocument.setImageDrawable(null) }
    /**
     * Switches the source list; showPreview then shows originals only when originalImages is as
     * long as the list.
     */
    fun onOriginalChanged(changed: Boolean) { if (changed) showPreview(if (showOriginal) originalImages.toList() else pages.toList()) }
    fun loadPreview(path: String) {
        // Records which page this load is for, taken from selectedIndex at the time of the call.
        currentPageIndex = selectedIndex
        // Only the picture asked for last shows: an earlier load still running (e.g. the original, before 原图 was turned off) stops.
        imageLoadJob?.cancel()
        imageLoadJob = lifecycleScope.launch { LoadImageIntoCoroutine(this@DocumentDetailActivity, selectedIndex, path, true, false, binding.ivDocument, isImageEdited)(this) }
    }
    private var imageLoadJob: Job? = null
    /**
     * The view is tagged with the requested path, and the bitmap is set only if the tag still
     * matches when decoding ends, so a slower earlier decode cannot replace a later picture. A
     * file that fails to decode leaves the view unchanged.
     */
    fun displayImage(target: ImageView, path: String, skipCache: Boolean) {
        target.setTag(com.zalsavo.kuaitutu.R.id.iv_document, path)
        lifecycleScope.launch {
            val bmp = withContext(Dispatchers.IO) { runCatching { BitmapFactory.decodeFile(path) }.getOrNull() }
            if (bmp != null && target.getTag(com.zalsavo.kuaitutu.R.id.iv_document) == path) target.setImageBitmap(bmp)
        }
    }
    /**
     * Remote addresses go through RemoteImageFallbackCoroutine; anything else is decoded as a
     * local file.
     */
    fun loadFallbackImage(target: ImageView, path: String) {
        if (path.startsWith("http", true)) lifecycleScope.launch { RemoteImageFallbackCoroutine(this@DocumentDetailActivity, path, target)(this) }
        else displayImage(target, path, true)
    }

    /**
     * Ordered by each page's order field, whatever order Room returned them in.
     */
    fun applyLocalPages(list: List<PageEntity>) {
        pages.clear(); pages.addAll(list.sortedBy { it.order }.map { it.imagePath })
    }
    fun applyRemotePages(list: List<com.zalsavo.kuaitutu.data.repository.DocumentFormatsRepository.FormatPage>) {
        pageCloudIds.clear(); pageCloudIds.addAll(list.map { it.cloudId })
    }
    fun applyCloudPages(id: String, list: List<String>) { pageImages.clear(); pageImages.addAll(list) }
    /**
     * jpg and png files (extension case-sensitive) sorted by name as text, so "page10.jpg" comes
     * before "page2.jpg". Empty when the folder cannot be listed.
     */
    fun loadPageImages(dir: File): List<String> =
        dir.listFiles()?.filter { it.extension == "jpg" || it.extension == "png" }?.sortedBy { it.name }?.map { it.absolutePath }.orEmpty()
    /**
     * Runs onReady only when no tab is expected or that tab is still selected; otherwise the
     * action is dropped, not queued.
     */
    fun openTabWhenReady(expectedTab: Int?, onReady: () -> Unit) {
        if (expectedTab == null || expectedTab == binding.tabLayout.selectedTabPosition) onReady()
    }
    fun finishPdfImagePreparation(expectedTab: Int?, onReady: () -> Unit) = openTabWhenReady(expectedTab, onReady)

    // ---------- 缓存 ----------
    fun cacheContent(format: String, path: String) { formatCache[format] = path }
    fun cacheFormatPath(format: String, path: String) = cacheContent(format, path)
    fun cacheSavedPdf(format: String, path: String) = cacheContent(format, path)
    fun saveFormatToCache(format: String, path: String) = cacheContent(format, path)
    fun readCachedPath(format: String): String? = formatCache[format]
    fun resolveCachedPath(format: String): String? = readCachedPath(format)
    fun getSavedFormatPath(format: String): String? = readCachedPath(format)
    suspend fun getSavedPdfPath(format: String): String? = findCachedFormatPath(format)
    fun findLocalFormat(format: String): String? = readCachedPath(format)?.takeIf { File(it).exists() }
    fun cacheDownloadedPdf(cloudId: String, format: String, info: CloudFileInfo?, f: File) = saveCloudFileMeta(cloudId, format, info, f)
    /**
     * Stored under "<cloudId>.<format>", holding the server's update time when known, else the
     * file's modification time; the path also goes into formatCache.
     */
    fun saveCloudFileMeta(cloudId: String, format: String, info: CloudFileInfo?, f: File) {
        getSharedPreferences("format_meta", MODE_PRIVATE).edit().putLong("$cloudId.$format", info?.updatedAt ?: f.lastModified()).apply()
        cacheContent(format, f.absolutePath)
    }
    /**
     * True only when the file exists, the server gave an update time and that time equals the
     * stored one (a key never saved reads as -1). Info from fetchCloudFileInfo has no update time,
     * so it always gives false here.
     */
    fun isCloudFileUnchanged(cloudId: String, format: String, info: CloudFileInfo?, f: File?): Boolean =
        f != null && f.exists() && info?.updatedAt != null &&
            getSharedPreferences("format_meta", MODE_PRIVATE).getLong("$cloudId.$format", -1L) == info.updatedAt
    fun isCloudPdfUnchanged(cloudId: String, format: String, info: CloudFileInfo?, f: File): Boolean = isCloudFileUnchanged(cloudId, format, info, f)
    suspend fun clearLocalFormatCache(format: String, reason: String) {
        // Dropping the PDF also clears the PDF preview state before ClearLocalFormatCacheTask
        // runs.
        formatCache.remove(format); if (format == "pdf") resetPdfPreview(null); ClearLocalFormatCacheTask(this)(lifecycleScope)
    }

    // ---------- 云端 ----------
    suspend fun fetchCloudId(): String? = getDocumentFormatStorageHelper().getDocumentCloudId() ?: documentCloudId.takeIf { it.isNotBlank() }
    suspend fun resolveCloudId(): String? = fetchCloudId()
    suspend fun ensureCloudId(): String? = fetchCloudId()
    /** The cloud id; signed in, a document not in the account yet is synced first (SyncToCloudAfterLoginJob) under the sync message. */
    suspend fun syncAndGetCloudId(): String? = fetchCloudId() ?: if (!AuthTokenStore.isLoggedIn(this)) null else coroutineScope {
        EnsureCloudIdForWordEditor(this@DocumentDetailActivity)(this)
        SyncToCloudAfterLoginJob(this@DocumentDetailActivity)(this)
        fetchCloudId()?.also { setCloudDocumentId(it) }
    }
    suspend fun getCloudPdfId(): String? = fetchCloudId()
    suspend fun tryGetCloudFormatUrl(format: String, cloudId: String): String? =
        withContext(Dispatchers.IO, TryGetCloudFormatUrlCoroutine(format, cloudId, this))
    /**
     * Carries only the address: updatedAt and size are null.
     */
    suspend fun fetchCloudFileInfo(cloudId: String, format: String): CloudFileInfo? =
        tryGetCloudFormatUrl(format, cloudId)?.let { CloudFileInfo(it, null, null) }
    suspend fun findCloudExcelUrl(cloudId: String, format: String = "excel"): String? = tryGetCloudFormatUrl(format, cloudId)
    suspend fun queryCloudWordPath(cloudId: String): String? = exportRepository.getCloudFormatUrl(cloudId, "word")
    suspend fun resolveWordUrl(cloudId: String): String? = queryCloudWordPath(cloudId)
    suspend fun downloadPdfUrl(cloudId: String): String? = tryGetCloudFormatUrl("pdf", cloudId)
    /**
     * An exception from the query becomes a failed Result instead of propagating;
     * WordToImagesCoroutine logs it.
     */
    suspend fun reexportLatestWord(cloudId: String): Result<String?> = runCatching { queryCloudWordPath(cloudId) }
    /**
     * http addresses are streamed to the target and anything else is copied from a local path,
     * replacing the target. Parent folders are created first. Any exception, or an empty result,
     * gives false.
     */
    suspend fun downloadToFile(url: String, target: File): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            target.parentFile?.mkdirs()
            if (url.startsWith("http", true)) URL(url).openStream().use { i -> target.outputStream().use { i.copyTo(it) } }
            else File(url).copyTo(target, true)
            target.length() > 0
        }.getOrDefault(false)
    }
    suspend fun downloadPdf(url: String, target: File): Boolean = downloadToFile(url, target)
    /**
     * A null address does nothing, and so does a download that returns no file; otherwise the file
     * is stored and shown.
     */
    suspend fun downloadPdf(url: String?, cloudId: String) { url?.let { downloadCloudFile(it, "pdf", cloudId) }?.let { storePdfFile(it); openPdfViewer(it) } }
    /**
     * A local path comes back unchanged. A remote page is saved as "page_<hash>_<index>.jpg", so
     * the same index replaces its previous download; null when the download fails.
     */
    suspend fun downloadToLocal(url: String, index: Int): String? {
        if (!url.startsWith("http", true)) return url
        val target = File(cacheDir, "page_${documentId.hashCode()}_$index.jpg")
        return if (downloadToFile(url, target)) target.absolutePath else null
    }
    /**
     * Only checks that the address is not blank; nothing is fetched.
     */
    suspend fun isCloudImageAvailable(url: String): Boolean = url.isNotBlank()
    suspend fun requestWordToPdf(authHeader: String, wordUrl: String, cloudId: String): ConvertDto.WordToPdfResponse? =
        RequestWordToPdfCoroutine(wordUrl, cloudId, this, authHeader)(lifecycleScope)
    /**
     * The download address of the final status, null when polling ends without one.
     */
    suspend fun pollConvertTask(authHeader: String, taskId: String): String? = awaitConvertStatus(authHeader, taskId)?.downloadUrl
    suspend fun awaitConvertStatus(authHeader: String, taskId: String): ConvertDto.ConvertResponse? {
        // Up to 60 polls one second apart, roughly a minute plus request time. Both "completed"
        // and "failed" end the loop and are returned; a request error or an empty body counts as
        // still running, and after the last poll the result is null.
        repeat(60) {
            val body = runCatching { getConvertApi().getTaskStatus(authHeader, taskId).body()?.data }.getOrNull()
            if (body?.status == "completed" || body?.status == "failed") return body
            delay(1000)
        }
        return null
    }
    suspend fun waitForConvertTask(authHeader: String, taskId: String) = awaitConvertStatus(authHeader, taskId)

    // ---------- PDF ----------
    fun openPdf(f: File, initialPage: Int = 0) = openPdfDirectly(f, initialPage)
    fun openPdfDirectly(f: File, initialPage: Int = 0) {
        // A new token per open, shared by the WebViewClient and the loader started below.
        currentLoadToken++
        previewState = 1
        // The viewer page needs JavaScript and access to local files to read the PDF from its
        // path.
        binding.pdfWebview.settings.javaScriptEnabled = true
        binding.pdfWebview.settings.allowFileAccess = true
        binding.pdfWebview.webViewClient = UnlockedPdfWebViewClient(this, currentLoadToken, f.absolutePath)
        binding.ivDocument.visibility = View.GONE
        binding.pdfWebview.visibility = View.VISIBLE
        lifecycleScope.launch { UnlockedPdfViewLoader(this@DocumentDetailActivity, f, f.absolutePath, binding.pdfWebview, initialPage, currentLoadToken)(this) }
    }
    fun openPdfViewer(f: File) = lifecycleScope.launch { PdfViewContinuation(this@DocumentDetailActivity, f, 0)(this) }
    fun showPdf(f: File) { openPdfViewer(f) }
    fun renderIfReady(f: File) { if (isPdfModeActive()) openPdfViewer(f) }
    /**
     * The path is stored and cached first, then the upload runs in the background without blocking
     * the display.
     */
    fun onCloudPdfLoaded(f: File, version: Long?) { storePdfFile(f); lifecycleScope.launch { uploadPdfToCloudAsync(f, version) } }
    /** The PDF that the PDF editor (编辑PDF) saved becomes the document's: stored as an edit to sync, shown, uploaded. */
    fun onPdfEdited(result: Intent?) = result?.getStringExtra(PdfEditActivity.EXTRA_RESULT_PATH)?.let { File(it) }?.let { f -> lifecycleScope.launch {
        // One version number, the current time in milliseconds, is used for both the Room record
        // and the upload so the two match. A result without a path does nothing.
        val version = System.currentTimeMillis()
        formatStorageHelper.saveEditedFormatUrlToDatabase("pdf", f.absolutePath, version)
        viewModel.setCurrentPdfFile(f); onCloudPdfLoaded(f, version); renderIfReady(f)
    } }
    fun resetPdfPreview(f: File?) { currentPdfPath = null; previewKey = null }
    fun reloadPdfPreview() { currentPdfFile?.let { renderIfReady(it) } }
    /**
     * Returns an empty map, so loadImageUrls renders the pages without highlights.
     */
    suspend fun loadHighlightPages(f: File): Map<Int, com.zalsavo.kuaitutu.util.HighlightRenderer.Highlight> = emptyMap()
    suspend fun loadImageUrls(f: File, highlightPages: Map<Int, com.zalsavo.kuaitutu.util.HighlightRenderer.Highlight>): List<String> =
        RenderPdfToImagesContinuation(f, this, highlightPages)(lifecycleScope)
    /**
     * Returns the folder of the first rendered image, or null when nothing was rendered.
     */
    suspend fun convertPdfToImages(f: File, progress: (Int, Int) -> Unit): File? =
        RenderPdfToImagesContinuation(f, this, emptyMap())(lifecycleScope).firstOrNull()?.let { File(it).parentFile }
    suspend fun renderPdfToImages(f: File): List<String> = loadImageUrls(f, emptyMap())
    /**
     * An encrypted PDF with no known password opens the password prompt and returns null, so the
     * caller has to stop; reload runs after the unlock. With a password already set, the file is
     * returned as it is.
     */
    suspend fun ensureReadablePdf(f: File, reload: () -> Unit): File? =
        if (isPdfEncrypted(f) && pdfPassword == null) { promptPassword(f, 0) { _, _ -> reload() }; null } else f
    suspend fun convertPdfUrlToImages(url: String, cloudId: String): Boolean = previewPdf(url, cloudId)
    /**
     * Download, render, show; a failed download or an empty render gives an empty list, which
     * showPreview ignores, and the result is false.
     */
    suspend fun previewPdf(url: String, cloudId: String): Boolean =
        downloadCloudFile(url, "pdf", cloudId)?.let { renderPdfToImages(it) }.orEmpty().also { showPreview(it) }.isNotEmpty()
    /**
     * The same pattern for Word: download, convert to images, show, and false when no image came
     * out.
     */
    suspend fun convertWordUrlToImages(url: String, cloudId: String): Boolean = downloadCloudFile(url, "word", cloudId)
        ?.let { wordConverter.convertToImages(it, "word").getOrNull() }.orEmpty().map { it.absolutePath }.also { showPreview(it) }.isNotEmpty()
    suspend fun generateDocx(cloudId: String, authHeader: String): String? = queryCloudWordPath(cloudId)
    /**
     * A cached address wins; otherwise the cloud is queried. shouldUpload is not consulted.
     */
    suspend fun prepareWordUrl(cloudId: String, shouldUpload: Boolean): String? = cachedWordUrl ?: queryCloudWordPath(cloudId)

    // ---------- Word / Excel ----------
    fun showWordDocument(f: File) { currentWordFile = f; showLocalWordHtmlPreview(f) }
    fun handleWordFile(f: File) { currentWordFile = f }
    /** The Word tab shows a new Word as it shows any (the cloud's, else the file); in edit mode the editor opens on it. */
    fun onWordFormatReady(f: File) {
        if (wordMode == 2) openWordEditor(f)
        lifecycleScope.launch { WordComposePreviewCoroutine(this@DocumentDetailActivity, true)(this) }
    }
    fun showWordPreview(f: File) = showWordDocument(f)
    fun prepareWordPreview(f: File) = showWordDocument(f)
    /**
     * A conversion failure returns quietly, leaving the previous content in place.
     */
    fun showLocalWordHtmlPreview(f: File) {
        lifecycleScope.launch {
            val html = withContext(Dispatchers.IO) { localOfficePreviewService.convertToHtml(f).getOrNull() } ?: return@launch
            binding.pdfWebview.visibility = View.VISIBLE
            binding.pdfWebview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        }
    }
    fun showWordImagePreview() { currentWordFile?.let { showLocalWordHtmlPreview(it) } }
    /**
     * Marks page 0 as rendered before showing the HTML preview.
     */
    fun prepareWordImagePreview() { renderedWordImagePages.add(0); showWordImagePreview() }
    fun openWordEditor(f: File) { currentWordFile = f; lifecycleScope.launch { OpenWordEditorCoroutine(this@DocumentDetailActivity)(this) } }
    /**
     * Only checks that a cloud id is present.
     */
    suspend fun prepareWordEditor(cloudId: String, forceParse: Boolean): Boolean = cloudId.isNotBlank()
    fun prepareWordDocument(docId: String) { wordMode = 1 }
    fun loadWordComposePreview(docId: String, forceReload: Boolean) {
        // setContent replaces whatever Compose content the view held before.
        binding.wordComposeView.setContent { WordComposeHost(docId, this)() }
        binding.wordComposeView.visibility = View.VISIBLE
        hideLoading()
        // A reload (a new Word of the document) parses it again: the screen's own load keeps a document it has shown.
        if (forceReload) ViewModelProvider(this)[WordPaginatedDocumentViewModel::class.java].loadDocument(docId, forceParse = true)
    }
    fun showExcelFile(f: File) { currentExcelFile = f; lifecycleScope.launch { ShowExcelPreviewCoroutine(this@DocumentDetailActivity, f)(this) } }
    fun showExcelDocument(f: File) = showExcelFile(f)
    fun loadExcelFile(f: File) = showExcelFile(f)
    fun handleExcelFile(f: File) { currentExcelFile = f }
    fun onExcelFormatReady(f: File) = showExcelFile(f)
    fun openLocalExcel(format: String, path: String) = showExcelFile(File(path))
    fun showResult(html: String, title: String) {
        binding.pdfWebview.visibility = View.VISIBLE
        binding.wordComposeView.visibility = View.GONE
        hideLoading()
        binding.pdfWebview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }
    /** The token is kept under the format ("word", "excel"), where the streamed pages and the failure read it. */
    fun showStreamingPreview(message: String, formatName: String): Long { showLoading(message); return nextPreviewToken(formatName.lowercase()) }
    /**
     * Pages from an older stream are dropped; the page index is not used, each page's HTML
     * replaces the previous one.
     */
    fun onStreamingPageHtml(format: String, token: Long?, pageIndex: Int, html: String) {
        if (isLatestExport(format, token)) showResult(html, format)
    }
    /**
     * Chosen by extension, ignoring case: "pdf" opens the viewer, "xlsx" or "xls" the Excel
     * preview, and anything else is treated as a Word file.
     */
    fun showFormatPreview(f: File) = when (f.extension.lowercase()) {
        "pdf" -> { openPdfViewer(f); Unit }
        "xlsx", "xls" -> showExcelFile(f)
        else -> showWordDocument(f)
    }
    fun prepareFormatPreview(f: File) = showFormatPreview(f)
    fun onPersistedFileReady(f: File) = showFormatPreview(f)
    /**
     * Chosen by extension: "docx" is kept as "word", any other extension as "excel"; the path goes
     * into both formatCache and Room.
     */
    suspend fun saveOfficeFile(f: File) = saveFormatPath(if (f.extension.lowercase() == "docx") "word" else "excel", f.absolutePath)
    suspend fun generateWordStreaming(format: String) = generateFormatStreaming(format, "Word")
    suspend fun generateExcelStreaming(format: String) = generateFormatStreaming(format, "Excel")
    /**
     * The format made from the pages by the app's conversion service (a PDF of the page images goes up, the .docx or
     * .xlsx comes back); meanwhile each page streams into the preview. The file is kept, uploaded as the document's
     * format, then handed to the tab.
     */
    suspend fun generateFormatStreaming(format: String, formatName: String) = coroutineScope {
        // Without a token the stream does not start and no busy flag is set.
        val token = PreviewTokenCoroutine(format, this@DocumentDetailActivity, pageCountOf(), formatName)(this) ?: return@coroutineScope
        setStreamingInProgress(true)
        if (format == "word") setWordGenerating(true) else setExcelGenerating(true)
        binding.pdfWebview.webViewClient = StreamingPreviewWebViewClient(this@DocumentDetailActivity, format, token, formatName, null)
        runCatching {
            // Local copies of the pages; remote pages are signed and downloaded first.
            val images = generatePdfPages(localPages)
            // Each page is handed to the streaming step with its index before the PDF is built.
            images.forEachIndexed { i, path -> StreamingPageUploadStepOneContinuation(this@DocumentDetailActivity, format, token)(i, File(path)) }
            val pdf = withContext(Dispatchers.IO) { DocumentService.getInstance(applicationContext).generatePdfFromImages(images, documentName()) }
            // A null PDF raises an error inside runCatching, so it ends in the failure branch
            // rather than reaching the conversion.
            val pdfUrl = ossManager.uploadFile(pdf ?: error("没有可转换的页面"), "document").getOrThrow()
            val auth = "Bearer " + AuthTokenStore.getToken(this@DocumentDetailActivity)
            // A non-numeric or missing cloud id is passed as null.
            val cloudId = fetchCloudId()?.toLongOrNull()
            val url = if (format == "word") ConvertPdfToWordCoroutine(pdfUrl, cloudId, this@DocumentDetailActivity, auth)(this)
                else ConvertPdfToExcelCoroutine(pdfUrl, cloudId, this@DocumentDetailActivity, auth)(this)
            // Fixed names per document, so each conversion replaces the previous Word or Excel
            // file.
            val file = if (format == "word") getWordCacheFile() else File(excelCacheDir, buildCacheFileName("xlsx"))
            // No address or a failed download both become an error handled by onFailure.
            if (url == null || !downloadToFile(url, file)) error("转换失败")
            file
        }.onSuccess { file ->
            GenerateOfficeFormatTask(this@DocumentDetailActivity, file)(this)
            // The upload starts only after GenerateOfficeFormatTask has run, and before the
            // completion step hands the file to the tab.
            uploadFormatToCloudInBackground(format, file)
            FormatStreamingCompleteContinuation(this@DocumentDetailActivity, format, file)(this)
        }.onFailure {
            FormatConversionFailureContinuation(format, this@DocumentDetailActivity, token, formatName, it)(this)
            // The empty state is shown only when the user is still on that format's tab (2 for
            // Word, 3 for Excel).
            if (currentFormatType() == if (format == "word") 2 else 3) showEmptyState()
        }
    }
    fun generateAndUploadFormat() { refreshDocument() }
    /**
     * Uploads the pages that are still local files (the images OpenWordEditorCoroutine found pending); the pages then list
     * their cloud addresses. A document with no cloud copy yet is made on the server from them, so the editor gets its id.
     */
    suspend fun uploadMedia(format: String) {
        // Uploads one page at a time, in order; the first failed upload throws, leaving imageUrls
        // as it was before.
        val urls = getImageUrls().map { if (needsUpload(it)) ossManager.uploadFile(it).getOrThrow() else it }
        imageUrls.clear(); imageUrls.addAll(urls)
        // A failure to create the server document leaves no cloud id set.
        if (fetchCloudId() == null) RecoverCloudIdResult(DocumentService.getInstance(this), this, urls)(lifecycleScope).onSuccess { setCloudDocumentId(it.id) }
    }
    fun uploadFile(format: String, path: String) = lifecycleScope.launch { uploadFormatToCloudInBackground(format, File(path)) }
    fun loadFormatSource(forceFromCurrentSource: Boolean, onSuccess: (() -> Unit)?) = lifecycleScope.launch {
        // 1 renders the PDF, 3 converts the Excel, and every other value (pages or Word) goes
        // through WordToImagesCoroutine.
        if (sourceType == 1) ConvertPdfToImagesPreviewCoroutine(this@DocumentDetailActivity)(this)
        else if (sourceType == 3) ConvertExcelToImagesForPreview(this@DocumentDetailActivity, forceFromCurrentSource, onSuccess)(this)
        else WordToImagesCoroutine(forceFromCurrentSource, onSuccess)(this)
    }
    fun reloadFromSource(forceFromCurrentSource: Boolean) = loadFormatSource(forceFromCurrentSource, null)
    fun retryPreview() = loadFormatSource(false, null)

    // ---------- 增强与同步 ----------
    fun prepareForEnhance() { processingIds.add(getCurrentProcessingId()) }
    fun prepareTask() = prepareForEnhance()
    /**
     * Launched in processingManager's scope rather than lifecycleScope, so destroying this
     * activity does not cancel it through lifecycleScope.
     */
    fun startEnhance() = processingManager.scope.launch { BackgroundEnhanceTask(this@DocumentDetailActivity, getCurrentProcessingId())(this) }
    /** A page through the scan service's document enhancement, saved beside it; a page that fails stays as it was. */
    suspend fun enhancePage(path: String, index: Int): EnhanceResult = withContext(Dispatchers.IO) {
        // A file that cannot be decoded comes back as a failed result that keeps its own path.
        val page = BitmapFactory.decodeFile(path) ?: return@withContext EnhanceResult(path, isFailed = true)
        quarkScanService.enhanceRemote(page).fold({ out ->
            val file = File(File(path).parentFile, "enhanced_${index}_${File(path).nameWithoutExtension}.jpg")
            file.outputStream().use { out.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, it) }
            EnhanceResult(file.absolutePath)
        }, { EnhanceResult(path, isFailed = true) })
    }
    suspend fun retryEnhancePage(path: String, index: Int): EnhanceResult = enhancePage(path, index)
    /**
     * Every page is passed index 0, so the output names differ only by the source file names; a
     * failed page keeps its original path.
     */
    suspend fun enhanceImages(images: List<String>): List<String> = images.map { enhancePage(it, 0).path }
    /** The page that the image editor (编辑) saved replaces its page, kept by the view model; the PDF of the old pages goes. */
    fun onPageEdited(result: Intent?): Boolean {
        // No path means false, so editorLauncher can fall back to reloading the document.
        val path = result?.getStringExtra(ImageEditorActivity.EXTRA_RESULT_PATH) ?: return false
        // An index outside pages returns true: the result counts as handled and nothing changes or
        // reloads.
        val index = result.getIntExtra(ImageEditorActivity.EXTRA_PAGE_INDEX, currentIndex).takeIf { it in pages.indices } ?: return true
        pages[index] = path; isImageEdited = true; viewModel.updateEditedPage(index, path); refreshPages()
        thumbnailAdapter.updateItem(index, path)
        // The PDF of the old pages is dropped, and an open non-image tab is rebuilt from the new
        // pages.
        lifecycleScope.launch { clearLocalFormatCache("pdf", "page edited"); if (viewMode != 0) onTabChanged(viewMode) }
        return true
    }
    fun onPageEnhanced(index: Int, result: EnhanceResult, total: Int) {
        // pages changes only for an index in range, while the adapter is updated either way.
        if (index < pages.size) pages[index] = result.path
        thumbnailAdapter.updateItemAndRemoveLoading(index, result.path)
    }
    /** The enhanced scan to the account (DocumentService syncs the local document); the screen takes the cloud copy. Its id, null when the sync failed. */
    suspend fun syncToCloud(original: List<String>, enhanced: List<String?>): String? =
        CloudDocumentLoader(DocumentService.getInstance(this), this)(lifecycleScope)
            .onSuccess {
                // The new id is set and the saved broadcast sent before the UI callback is posted;
                // FinishSyncAction is posted on both success and failure.
                setCloudDocumentId(it.id); sendBroadcast(Intent(ScanEditorActivity.ACTION_DOCUMENT_SAVED)); postToUi(CloudSyncCallback(it, this))
            }
            .also { postToUi(FinishSyncAction(this)) }.getOrNull()?.id
    /**
     * Every refresh path goes through MaybeLoadRemoteDocumentCoroutine with true.
     */
    fun refreshDocument() { lifecycleScope.launch { MaybeLoadRemoteDocumentCoroutine(this@DocumentDetailActivity, true)(this) } }
    fun refreshDocumentInfo() { binding.tvTitle.text = documentTitle }
    fun loadDocumentData() = refreshDocument()
    /** A local document: the intent's pages, else its pages stored in Room. */
    fun initializeDocument() {
        // Pages from the intent are shown at once without a Room read.
        if (pages.isNotEmpty()) { showPreview(pages.toList()); return }
        lifecycleScope.launch {
            LoadLocalPagesIfAny("initializeDocument", this@DocumentDetailActivity)(this)
            // A PDF with no page images (an imported PDF): its pages are made from the PDF it keeps.
            if (pages.isEmpty() && sourceType == 1) { file = findCachedFormatPath("pdf")?.let(::File); loadFormatSource(false, null) }
            else if (pages.isEmpty()) showEmptyState()
        }
    }
    fun applyDocument(doc: Any?) {
        (doc as? com.zalsavo.kuaitutu.domain.model.Document)?.let { d ->
            documentTitle = d.title
            // Non-Document input keeps the current fields; pages are replaced only when the
            // document has some, ordered by page number.
            if (d.pages.isNotEmpty()) { pages.clear(); pages.addAll(d.pages.sortedBy { it.pageNumber }.map { it.imagePath }) }
        }
        refreshDocumentInfo()
        showPreview(pages.toList())
    }
    fun fallbackToLocalDocument(cloudId: String?) = initializeDocument()
    suspend fun loadPendingLocalPages(): List<PageEntity> = ApplyFormatsLocalPagesSuspendLambda(this)(lifecycleScope)
    fun resolvePageImageUrl(url: String?, index: Int): String? = url
    suspend fun loadSignedInfo(onStarted: (() -> Unit)?): SignatureResult? = SignatureResult(null, null, null)
    /**
     * Returns the page's local path (downloaded when remote), null when the download fails.
     */
    suspend fun extractTextFromImage(image: String, index: Int): String? = downloadToLocal(image, index)
    fun extractTextFromLocalImage(path: String) = lifecycleScope.launch { PerformOcrAndNavigateSuspendLambda(this@DocumentDetailActivity, path)(this) }
    /** Past the text-extract quota check: the current page to OCR and the text screen. */
    fun prepareTextExtraction() { lifecycleScope.launch { ExtractTextCoroutine(this@DocumentDetailActivity)(this) } }
    fun performAction() = refreshDocument()
    fun performAltAction() = retryPreview()
    fun runHelper() = refreshDocument()
    fun onAllImagesSigned() = refreshPages()
    suspend fun buildRemotePageManagementItems(any: Any?, c: kotlin.coroutines.Continuation<*>?): Any? = pages.toList()
    suspend fun downloadAndShowPdf(a: Any?, b: Any?, c: kotlin.coroutines.Continuation<*>?): Any? = localPdfFile()?.also { openPdfViewer(it) }


    // ---------- 详情页各流程所用的别名与小步骤 ----------
    val formatCacheHelper by lazy(FormatCacheHelperFactory(this))
    /**
     * A new helper on every read, so it always reads the current documentId.
     */
    val formatStorageHelper: DocumentDetailFormatStorageHelper get() = getDocumentFormatStorageHelper()
    val pdfCacheDir: File get() = pdfCacheDir()
    val thumbnailPaths: MutableList<String> = ArrayList()
    val fallbackUrls: MutableList<String> = ArrayList()
    var hasUnsavedChanges = false
    var pdfMode = 0
    val selectedOptions: MutableSet<Int> = HashSet()
    var currentFile: File? get() = currentWordFile; set(value) { currentWordFile = value }
    var excelFile: File? get() = currentExcelFile; set(value) { currentExcelFile = value }
    val currentPdf: File? get() = currentPdfFile
    /**
     * The last path segment of the address without its query, so ".../b.pdf?x=1" gives "b.pdf";
     * with no address, the title.
     */
    val fileName: String? get() = documentUrl?.substringAfterLast('/')?.substringBefore('?') ?: documentTitle
    val currentTaskId: String get() = getCurrentProcessingId()
    /**
     * A copy of the shown pages, else of pages.
     */
    val localPages: List<String> get() = previewImages.ifEmpty { pages }.toList()
    /** The PDF's pages as images (the shown pages when there is no PDF yet). */
    suspend fun loadPdfPages(): List<String> = localPdfFile()?.let { renderPdfToImages(it) }?.ifEmpty { null } ?: localPages
    /** The pages for page management: each image as a local file (remote ones downloaded first) with its cloud page id. */
    suspend fun resolvePages(list: List<String>): List<com.zalsavo.kuaitutu.domain.model.PageUpdateItem> = list.mapIndexedNotNull { i, u ->
        downloadToLocal(u, i)?.let { local ->
            com.zalsavo.kuaitutu.domain.model.PageUpdateItem(pageCloudIds.getOrNull(i)?.toLongOrNull(), fullImages.getOrNull(i) ?: u, local)
        }
    }
    /**
     * False once the activity is finishing, even while the key is still in the set.
     */
    val isProcessingActive: Boolean get() = !isFinishing && processingIds.contains(currentTaskId)
    fun documentId(): String = documentId
    /**
     * The running task's preview images, else a copy of the shown pages.
     */
    fun taskPreviewImages(): List<String> =
        processingManager.processingTasks.value.firstOrNull { it.processingId == currentTaskId }?.previewImages ?: previewImages.toList()
    fun documentType(): String? = docType
    fun currentExcelFile(): File? = currentExcelFile
    fun currentPdfFile(): File? = currentPdfFile
    fun pdfDisplayFile(): File? = currentPdfFile
    fun documentRepository(): CloudDocumentRepository = documentRepository
    fun documentRepository2(): CloudDocumentRepository = documentRepository
    fun ossManager(): OSSManager = ossManager
    fun officeToImageService(): com.zalsavo.kuaitutu.data.service.OfficeToImageService = wordConverter
    /**
     * Kotlin resolves cacheDir without parentheses to the Context property (the app cache), while
     * cacheDir() is this function and returns the Word cache folder.
     */
    fun cacheDir(): File = wordCacheDir
    fun getCacheDirectory(): File = wordCacheDir
    fun createFileName(ext: String): String = buildFileName(ext)
    fun newFileName(ext: String): String = buildFileName(ext)
    /**
     * The format argument is ignored; the name always ends in "xlsx".
     */
    fun buildExcelFileName(format: String): String = buildFileName("xlsx")
    fun isValidFile(f: File): Boolean = fileExists(f)
    fun isCacheFileExists(f: File): Boolean = fileExists(f)
    fun isCacheFileValid(f: File): Boolean = fileExists(f)
    fun isExcelReady(f: File): Boolean = isValidExcelFile(f)
    fun isImagesEdited(): Boolean = isImageEdited
    fun getCachedFile(): File? = getCachedWordFile()
    fun getDefaultFile(): File? = getWordCacheFile()
    fun findCachedPdfFile(): File? = findCachedPdf()
    fun setDownloading(busy: Boolean) { isLoadingPreview = busy }
    @JvmName("setConvertingOf") fun setConverting(busy: Boolean) { isConverting = busy; if (!busy) hideLoading() }
    fun setCurrentCloudId(id: String) { documentCloudId = id }
    fun setPreviewUrl(url: String?) { cachedWordUrl = url }
    /**
     * Sets both addresses to the same value, so passing null clears both.
     */
    fun clearCurrentUrl(url: String?) { cachedWordUrl = url; latestWordUrl = url }
    fun showWordFile(f: File) = showWordDocument(f)
    fun displayWordPreview(f: File) = onWordFormatReady(f)
    fun openExcelPreview(f: File) = showExcelFile(f)
    fun applyPdfFile(f: File) { currentPdfFile = f }
    fun displayPdf(f: File) { openPdfViewer(f) }
    fun hideProgress() = hideLoading()
    /**
     * A clickable overlay consumes taps so the views beneath do not receive them; a cancellable
     * overlay is made non-clickable and lets them through.
     */
    fun showLoading(message: String, cancellable: Boolean) { showLoading(message); binding.loadingContainer.isClickable = !cancellable }
    fun showProgress(message: String, cancellable: Boolean) = showLoading(message, cancellable)
    /**
     * A resource id of 0 shows the fallback text instead.
     */
    fun showMessage(resId: Int, fallback: String) = showToast(if (resId != 0) getString(resId) else fallback)
    fun logEvent(state: Int, reason: String) = recordLoadState(state, reason)
    fun isCacheUpToDate(cloudId: String, format: String, info: CloudFileInfo?, f: File): Boolean = isCloudFileUnchanged(cloudId, format, info, f)
    fun saveCacheInfo(cloudId: String, format: String, info: CloudFileInfo?, f: File) = saveCloudFileMeta(cloudId, format, info, f)
    fun openDocument(format: String, path: String) = cacheFormatPath(format, path)
    fun applyDocumentPresentationMode() = onTabChanged(viewMode)
    /** The work another screen did on this document has ended: its pages as saved now (its cloud copy once synced), then it reloaded. */
    fun onProcessingFinished(reason: String) {
        recordLoadState(2, reason); setProcessing(false)
        // A cloud id stored for this document under the current user becomes both the cloud id and
        // the document id; with none stored, both ids stay as they are.
        DocumentCloudIdStore(applicationContext, DocumentService.getInstance(this).userId).resolve(documentId)
            ?.let { setCloudDocumentId(it); setDocumentId(it) }
        // Local pages are read before the refresh, so the refresh starts from what is saved.
        lifecycleScope.launch { LoadLocalPagesIfAny(reason, this@DocumentDetailActivity)(this); refreshDocument() }
    }
    fun applyImages(targetId: String, images: List<File>) = showPreviewImages(targetId, images.map { it.absolutePath })
    /**
     * The camera mode follows docType, with document scan as the default; the result reaches
     * scanLauncher, which calls onPagesScanned only on RESULT_OK.
     */
    fun openScanCamera() = UnifiedCameraActivity.startForScanOnly(this, documentId, documentTitle.orEmpty(), ArrayList(pages),
        when (docType) { "scan_ppt" -> CameraMode.PPT_SCAN; "scan_whiteboard" -> CameraMode.WHITEBOARD_SCAN
            "scan_handwriting" -> CameraMode.HANDWRITING_SCAN; else -> CameraMode.DOCUMENT_SCAN }, scanLauncher)
    /** Pages that 继续扫描 added: the pages as Room holds them now, the formats of the old pages dropped, the open tab made again. */
    fun onPagesScanned() = lifecycleScope.launch {
        // The pages are marked edited and the view model restarted with the new list before the
        // cached formats are dropped.
        LoadLocalPagesIfAny("pages scanned", this@DocumentDetailActivity)(this); isImageEdited = true
        viewModel.initData(documentId, documentTitle.orEmpty(), pages.toList(), false, needEnhance, docType, isFromScan)
        viewModel.clearDocumentCache(); clearLocalFormatCache("pdf", "pages scanned"); if (viewMode != 0) onTabChanged(viewMode)
    }
    suspend fun findCloudId(): String? = fetchCloudId()
    suspend fun getCloudDocumentId(): String? = fetchCloudId()
    suspend fun createShareLink(): String? = fetchCloudId()
    suspend fun resolvePdfUrl(cloudId: String): String? = downloadPdfUrl(cloudId)
    suspend fun downloadFile(url: String, target: File): Boolean = downloadToFile(url, target)
    suspend fun downloadCloudFile(url: String, format: String, cloudId: String): File? = DownloadFormatFileTask(url, format, this, cloudId)(lifecycleScope)
    suspend fun fetchPdfFile(cloudId: String): File? = ensureLocalPdfFile(cloudId)
    /** The Word editor's saved edits written to a new .docx, which becomes the document's Word; its address. */
    suspend fun exportWordDocument(cloudId: String): Result<String> = WordRepositoryFactory(this)().exportToDocx(cloudId)

    /** The path of [format] saved for this document: this session's, else the one stored in Room. */
    suspend fun findCachedFormatPath(format: String): String? =
        readCachedPath(format) ?: formatStorageHelper.getCachedFormatUrl(format)?.takeUnless { it.startsWith("http", true) }
    suspend fun loadCachedFormat(format: String): String? = findCachedFormatPath(format)
    suspend fun resolveLocalPath(format: String): String? = findCachedFormatPath(format)
    /**
     * Kept in both layers: formatCache for this session and Room for later ones.
     */
    suspend fun saveFormatPath(format: String, path: String) { cacheFormatPath(format, path); formatStorageHelper.saveFormatUrlToDatabase(format, path) }
    suspend fun persistDocumentFile(format: String, path: String) = saveFormatPath(format, path)
    suspend fun recordExcelConversion(f: File, cloudId: String) { saveFormatPath("excel", f.absolutePath); uploadFormatToCloudInBackground("excel", f) }

    /** Builds the PDF from the page images (remote pages are fetched first), uploads and opens it. */
    suspend fun generateLocalPdf() = GeneratePdfCoroutine(this, generatePdfPages(pages.ifEmpty { previewImages }.toList()), false)(lifecycleScope)
    /**
     * The addresses are signed first and then downloaded; pages that fail to download are left
     * out, so the list can be shorter than the input.
     */
    suspend fun generatePdfPages(urls: List<String>): List<String> =
        SignedImagesResolver(urls, this)(lifecycleScope).mapIndexedNotNull { i, u -> downloadToLocal(u, i) }
    suspend fun renderPages(list: List<String>): List<String> = generatePdfPages(list)
    suspend fun convertPdfPages(pdfUrl: String, cloudId: String): Boolean = previewPdf(pdfUrl, cloudId)
    suspend fun convertFormatsPages(result: CloudDocumentRepository.ConversionResult) = showPreview(result.pages().orEmpty())

    /** The Excel source: this session's file, else the cloud Excel fetched into the Excel cache. */
    suspend fun downloadExcel(): File? = currentExcelFile?.takeIf { isValidExcelFile(it) } ?: fetchCloudId()
        ?.let { id -> findCloudExcelUrl(id)?.let { downloadCloudFile(it, "excel", id) } }?.also { currentExcelFile = it } ?: findLatestDownloadedFile()

    /** The Excel file as a PDF (local Office engine). */
    suspend fun convertExcelToPdf(): File? =
        downloadExcel()?.let { PdfServiceProvider(this)().convertExcelToPdf(it, "${documentId.hashCode()}_excel").getOrNull() }

    /** The Excel's PDF as it is: a watermark is asked for only in pdfMode 3 with option 1, which nothing sets. */
    suspend fun processPdf(f: File, watermark: Boolean): File? = f


    /**
     * Word转图片协程
     */
    private inner class WordToImagesCoroutine(
        private val forceFromCurrentSource: Boolean,
        private val onSuccess: (() -> Unit)?
    ) : suspend (CoroutineScope) -> Unit {
        /**
         * Tries the sources in order. Unless forced: a local PDF rendered to images. Forced: the
         * current Word file converted locally, or for a Word source the latest cloud Word.
         * Otherwise it falls back to the cloud: its preview pages, its ready PDF, or a Word-to-PDF
         * job. Every exit, early returns and exceptions included, passes through finally.
         */
        override suspend operator fun invoke(scope: CoroutineScope) {
            try {
                val cloudId = fetchCloudId()
                // The cloud id when known, else the document id; blank only when both are.
                val targetId = cloudId ?: documentId
                AnalyticsLogger.log(
                    "detail.wordToImages.start",
                    "documentId=${documentId}, cloudId=${cloudId}, targetId=${targetId}, currentWord=${AnalyticsLogger.describe(currentWordFile)}, currentPdf=${AnalyticsLogger.describe(currentPdfFile)}"
                )
                if (targetId.isBlank()) {
                    showEmptyState("暂无图片信息")
                    return
                }

                if (!forceFromCurrentSource) {
                    // 优先使用本地缓存的PDF
                    val localPdf = currentPdfFile?.takeIf { it.exists() && it.length() > 0 }
                        ?: findCachedPdf()
                    if (localPdf != null) {
                        Log.d("DocumentDetailActivity", "使用本地缓存的PDF转图片: ${localPdf.absolutePath}")
                        AnalyticsLogger.log("detail.wordToImages.pdfCacheHit", AnalyticsLogger.describe(localPdf))
                        // A null result means the password prompt is showing; the unlock reruns
                        // this conversion through ReloadSourceAction with the same arguments.
                        val pdf = ensureReadablePdf(
                            localPdf,
                            ReloadSourceAction(this@DocumentDetailActivity, forceFromCurrentSource, onSuccess ?: {})
                        ) ?: return
                        val images = renderPdfToImages(pdf)
                        // 缓存PDF未渲染出图片时改走云端
                        if (images.isNotEmpty()) {
                            showPreviewImages(targetId, images)
                            onSuccess?.invoke()
                            return
                        }
                    }
                } else {
                    // 从当前来源重新转换
                    if (sourceType != 2) {
                        // Every source other than 2 needs this session's usable Word file; without
                        // it the conversion stops with an error.
                        val localWord = currentWordFile?.takeIf { isUsableWordFile(it) }
                        if (localWord == null) {
                            showError("最新Word文件尚未生成，请稍后重试")
                            return
                        }
                        val format = if (sourceFormat.isBlank()) "word" else sourceFormat
                        val result = wordConverter.convertToImages(localWord, format)
                        val error = result.exceptionOrNull()
                        if (error != null) {
                            showError("Word转图片失败: ${error.message}")
                            return
                        }
                        val images = result.getOrThrow()
                        if (images.isEmpty()) {
                            showError("Word转图片失败")
                            return
                        }
                        showPreviewImages(targetId, images.map { it.absolutePath })
                        onSuccess?.invoke()
                        return
                    }

                    if (cloudId.isNullOrBlank()) {
                        showError("最新Word文件尚未同步，请稍后重试")
                        return
                    }
                    // latestWordUrl is used when set; only a null value triggers a re-export, so a
                    // blank stored address ends in the error below.
                    var wordUrl = latestWordUrl
                    if (wordUrl == null) {
                        val exported = reexportLatestWord(cloudId)
                        exported.exceptionOrNull()?.let {
                            Log.e("DocumentDetailActivity", "重新导出最新Word失败: ${it.message}", it)
                        }
                        wordUrl = exported.getOrNull()
                    }
                    if (wordUrl.isNullOrBlank()) {
                        showError("最新Word文件尚未同步，请稍后重试")
                        return
                    }
                    if (!convertWordUrlToImages(wordUrl, cloudId)) {
                        showError("Word转图片失败")
                        return
                    }
                    onSuccess?.invoke()
                    return
                }

                // 需要从云端获取
                if (cloudId.isNullOrBlank()) {
                    showEmptyState("暂无图片信息")
                    return
                }
                // The token is required before any cloud call; a missing or blank one stops here
                // with a sign-in message.
                val token = AuthTokenStore.getToken(this@DocumentDetailActivity)
                if (token.isNullOrBlank()) {
                    showError("登录状态失效，请重新登录")
                    return
                }
                val authHeader = "Bearer $token"
                val repository: CloudDocumentRepository = documentRepository
                // Asked with false here and with true again below when the conversion returns no
                // download address.
                val preview = repository.getPreviewInfo(cloudId, false).getOrNull()
                if (preview != null && !preview.pages.isNullOrEmpty()) {
                    showPreviewPages(preview)
                    onSuccess?.invoke()
                    return
                }

                // 云端已有PDF时直接转图片
                val pdfInfo = preview?.pdf
                // A ready PDF with a blank address stops with an error rather than falling through
                // to the Word path.
                if (pdfInfo != null && pdfInfo.isReady) {
                    val pdfUrl = pdfInfo.url
                    if (pdfUrl.isNullOrBlank()) {
                        showError("PDF转图片失败")
                        return
                    }
                    if (!convertPdfUrlToImages(pdfUrl, cloudId)) {
                        showError("PDF转图片失败")
                    } else {
                        onSuccess?.invoke()
                    }
                    return
                }

                val wordUrl = resolveWordUrl(cloudId)
                if (wordUrl.isNullOrBlank()) {
                    AnalyticsLogger.warn("detail.wordToImages.noWordSource", "cloudId=$cloudId")
                    showEmptyState("暂无图片信息")
                    return
                }
                AnalyticsLogger.log("detail.wordToImages.wordSource", AnalyticsLogger.describeSource(wordUrl))
                // OSS地址需签名，签名失败时沿用原地址
                val ossManager: OSSManager = ossManager
                // Signing is tried only for private OSS addresses; a failed signature keeps the
                // original address.
                val sourceUrl = if (wordUrl.startsWith("http", ignoreCase = true) && ossManager.isPrivateOssUrl(wordUrl)) {
                    runCatching { ossManager.signUrl(wordUrl) }.getOrElse { wordUrl }
                } else {
                    wordUrl
                }

                val response = requestWordToPdf(authHeader, sourceUrl, cloudId)
                if (response == null) {
                    showError("Word转PDF失败")
                    return
                }
                // With a task id, anything other than "completed" fails, including a timeout
                // (null). Without one, the response is accepted when it reports success or already
                // carries a download address.
                val taskId = response.taskId
                if (!taskId.isNullOrBlank()) {
                    val status = waitForConvertTask(authHeader, taskId)
                    if (status?.status != "completed") {
                        showError("Word转PDF失败")
                        return
                    }
                } else if (response.success != true && response.downloadUrl.isNullOrBlank()) {
                    showError("Word转PDF失败")
                    return
                }

                // Only the first response's downloadUrl is used, since the task status is checked
                // only for completion; a completed task without one goes to the refreshed preview
                // below.
                val downloadUrl = response.downloadUrl
                if (!downloadUrl.isNullOrBlank()) {
                    if (!convertPdfUrlToImages(downloadUrl, cloudId)) {
                        showError("PDF?????")
                    } else {
                        onSuccess?.invoke()
                    }
                    return
                }

                // 无下载地址时重新查询预览信息
                val refreshed = repository.getPreviewInfo(cloudId, true).getOrNull()
                val refreshedPdfUrl = refreshed?.pdf?.url
                if (!refreshedPdfUrl.isNullOrBlank() && convertPdfUrlToImages(refreshedPdfUrl, cloudId)) {
                    onSuccess?.invoke()
                } else {
                    showError("PDF?????")
                }
            } catch (e: Exception) {
                Log.e("DocumentDetailActivity", "Word转图片失败: ${e.message}", e)
                showError("转换失败: ${e.message}")
            } finally {
                // Runs on every exit, early returns and exceptions included, so the flag is always
                // cleared when the conversion ends.
                isConvertingToImages = false
            }
        }
    }
}

/** Opens the generated PDF once the view model has written it. */
fun openPdfOnUiThread(activity: DocumentDetailActivity): (File) -> Unit = PdfReadyHandler(activity)::invoke

/** Shows a PDF generation error. */
fun showPdfErrorToast(activity: DocumentDetailActivity): (String) -> Unit = activity.PdfErrorCallback()
