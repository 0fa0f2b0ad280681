/*
 * Displays the documents of one folder and lets the user search, select, move, rename, delete,
 * export and import files or images into that folder. The folder id is read from the intent in
 * setupData before the first loadDocuments call. loadDocuments caches the repository result in
 * allDocuments, and both it and the search box pass through updateDocumentList, so a filter is
 * always applied to the last full fetch. Selection changes in DocumentAdapter drive
 * updateActionBarState. Picked files go through pdfImportService, wordImportService or an upload
 * followed by createCloudDocument, while picked images are copied locally and handed to
 * ScanEditorActivity. Export either downloads and shares an attachment or opens
 * DocumentExportActivity, using ExportNavigationTask to reload a document whose page images are
 * incomplete.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import app.remote.api.DocumentApi
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.core.manager.FileUploadManager
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesFile
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesRequest
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesResponse
import com.zalsavo.kuaitutu.data.repository.DocumentRepository
import com.zalsavo.kuaitutu.data.repository.FolderRepository
import com.zalsavo.kuaitutu.data.repository.RecentDocumentStore
import com.zalsavo.kuaitutu.data.service.PdfImportService
import com.zalsavo.kuaitutu.data.service.WordImportService
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoEditActivity
import com.zalsavo.kuaitutu.ui.adapter.DocumentAdapter
import com.zalsavo.kuaitutu.ui.dialog.ConfirmDialog
import com.zalsavo.kuaitutu.ui.dialog.MoveToFolderDialog
import com.zalsavo.kuaitutu.ui.dialog.WechatImportFlowCoordinator
import com.zalsavo.kuaitutu.util.FloatingToast
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.domain.model.DocumentType
import com.zalsavo.kuaitutu.domain.model.Folder
import storage.StoragePaths
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

class FolderDetailActivity : AppCompatActivity() {

    companion object {
        /**
         * Tints for the bottom action bar: updateActionBarState applies COLOR_ENABLED or
         * COLOR_DISABLED to both the icon filter and the label text of each action.
         */
        const val COLOR_DISABLED = "#CCCCCC"
        const val COLOR_ENABLED = "#333333"
        /**
         * Intent extra keys read in setupData; EXTRA_FOLDER_ID is also forwarded unchanged to
         * ScanEditorActivity after an image import.
         */
        const val EXTRA_FOLDER_ID = "extra_folder_id"
        const val EXTRA_FOLDER_NAME = "extra_folder_name"
    }

    /**
     * All views are lateinit and assigned in initViews, so any access before onCreate reaches
     * initViews throws UninitializedPropertyAccessException.
     */
    private lateinit var tvTitle: TextView
    private lateinit var tvBack: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: View
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var etSearch: EditText
    private lateinit var llActionMove: LinearLayout
    private lateinit var llActionCopy: LinearLayout
    private lateinit var llActionRename: LinearLayout
    private lateinit var llActionDelete: LinearLayout
    private lateinit var ivActionMove: ImageView
    private lateinit var ivActionCopy: ImageView
    private lateinit var ivActionRename: ImageView
    private lateinit var ivActionDelete: ImageView
    private lateinit var tvActionMove: TextView
    private lateinit var tvActionCopy: TextView
    private lateinit var tvActionRename: TextView
    private lateinit var tvActionDelete: TextView
    private lateinit var llImportLocal: LinearLayout
    private lateinit var llImportAlbum: LinearLayout
    private lateinit var llImportWechat: LinearLayout
    private lateinit var btnExport: Button

    /**
     * adapter and folderRepository are internal rather than private, so code elsewhere in the
     * module can reach them.
     */
    internal lateinit var adapter: DocumentAdapter
    private lateinit var documentRepository: DocumentRepository
    internal lateinit var folderRepository: FolderRepository
    private lateinit var uploadManager: FileUploadManager
    /**
     * Built lazily, so the Retrofit service is only created on the first createCloudDocument call.
     */
    private val documentApi: DocumentApi by lazy { RetrofitClient.getInstance().create(DocumentApi::class.java) }
    private lateinit var wordImportService: WordImportService
    private lateinit var pdfImportService: PdfImportService
    private lateinit var wechatImportFlow: WechatImportFlowCoordinator

    /**
     * Stays null when the intent has no folder extra; it is passed as a string to getDocuments but
     * converted with toLongOrNull for imports, so a non-numeric id becomes a null folder there.
     */
    private var folderId: String? = null
    /**
     * Last unfiltered result of loadDocuments; search filtering works on this copy without
     * refetching.
     */
    private var allDocuments: List<Document> = emptyList()
    /**
     * createCloudDocument returns Unit, so it reports success through this flag;
     * handleOtherDocumentImport resets it before the call and reads it right after.
     */
    private var cloudDocumentCreated = false

    // Document picker launcher
    private lateinit var documentPickerLauncher: ActivityResultLauncher<Intent>

    // Image picker launcher (supports multiple)
    private lateinit var imagePickerLauncher: ActivityResultLauncher<Intent>

    /**
     * Both result launchers are registered here because the Activity Result API requires
     * registration before the activity reaches STARTED. onResume also calls loadDocuments, so the
     * first launch loads the list twice.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_folder_detail)

        documentRepository = DocumentRepository(this)
        folderRepository = FolderRepository(this)
        uploadManager = FileUploadManager.getInstance(this)
        wordImportService = WordImportService.getInstance(this)
        pdfImportService = PdfImportService.getInstance(this)
        // The import result is ignored; completion only triggers a reload of the list.
        wechatImportFlow = WechatImportFlowCoordinator(this) { result ->
            lifecycleScope.launch {
                // 导入完成后刷新列表
                loadDocuments()
            }
        }

        // Initialize document picker launcher
        documentPickerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only a single-URI result is handled for documents; a clipData-only result is
                // dropped.
                result.data?.data?.let { handleDocumentSelected(it) }
            }
        }

        // Initialize image picker launcher
        imagePickerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A single data URI wins; clipData is read only when data is null. For example, a
                // picker returning three images only in clipData yields a list of three URIs.
                result.data?.data?.let { handleImageSelected(it) } ?: run {
                    // Check for multiple selection
                    result.data?.clipData?.let { clipData ->
                        val uris = mutableListOf<Uri>()
                        for (i in 0 until clipData.itemCount) {
                            uris.add(clipData.getItemAt(i).uri)
                        }
                        handleMultipleImagesSelected(uris)
                    }
                }
            }
        }

        // initViews must run first because setupData writes tvTitle and setupListeners attaches to
        // the views it binds.
        initViews()
        setupData()
        setupListeners()
        loadDocuments()
    }

    private fun initViews() {
        tvTitle = findViewById(R.id.tv_title)
        tvBack = findViewById(R.id.tv_back)
        recyclerView = findViewById(R.id.rv_documents)
        emptyView = findViewById(R.id.empty_view)
        refreshLayout = findViewById(R.id.refresh_layout)
        etSearch = findViewById(R.id.et_search)
        // Every edit re-filters the cached allDocuments against the full current text.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                filterDocuments(s?.toString().orEmpty())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        llActionMove = findViewById(R.id.ll_action_move)
        llActionCopy = findViewById(R.id.ll_action_copy)
        llActionRename = findViewById(R.id.ll_action_rename)
        llActionDelete = findViewById(R.id.ll_action_delete)
        ivActionMove = findViewById(R.id.iv_action_move)
        ivActionCopy = findViewById(R.id.iv_action_copy)
        ivActionRename = findViewById(R.id.iv_action_rename)
        ivActionDelete = findViewById(R.id.iv_action_delete)
        tvActionMove = findViewById(R.id.tv_action_move)
        tvActionCopy = findViewById(R.id.tv_action_copy)
        tvActionRename = findViewById(R.id.tv_action_rename)
        tvActionDelete = findViewById(R.id.tv_action_delete)
        
        llImportLocal = findViewById(R.id.ll_import_local)
        llImportAlbum = findViewById(R.id.ll_import_album)
        llImportWechat = findViewById(R.id.ll_import_wechat)
        btnExport = findViewById(R.id.btn_export)

        // Pull-to-refresh reuses loadDocuments, which ends the refresh animation with
        // finishRefresh on both success and failure.
        refreshLayout.setOnRefreshListener { loadDocuments() }

        // Adapter
        adapter = DocumentAdapter(
            onItemClick = { document ->
                openDocumentDetail(document)
            }
        )
        // The selection callback's arguments are ignored; the bar state is recomputed from
        // adapter.getSelectedCount each time.
        adapter.setOnSelectionChangedListener { _, _, _ ->
            updateActionBarState()
        }
        
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // With nested scrolling off, the list does not dispatch nested scroll events to its
        // parent.
        recyclerView.isNestedScrollingEnabled = false
        
        // Initial state of action bar (disabled)
        updateActionBarState()
    }

    private fun setupData() {
        // A missing folder name yields an empty title rather than null.
        val extraFolderId = intent.getStringExtra(EXTRA_FOLDER_ID)
        val extraFolderName = intent.getStringExtra(EXTRA_FOLDER_NAME)
        
        // folderId is String type
        this.folderId = extraFolderId
        
        tvTitle.text = extraFolderName ?: ""
    }

    private fun setupListeners() {
        // Back
        tvBack.setOnClickListener { finish() }
        
        // Selection action bar
        llActionMove.setOnClickListener { 
            // The empty check guards the case where the disabled row still receives a click.
            val selectedDocs = adapter.getSelectedDocuments()
            if (selectedDocs.isNotEmpty()) {
                showMoveToFolderDialog(selectedDocs)
            }
        }
        llActionDelete.setOnClickListener { 
            val selectedDocs = adapter.getSelectedDocuments()
            if (selectedDocs.isNotEmpty()) {
                showDeleteConfirmDialog(selectedDocs)
            }
        }
        llActionRename.setOnClickListener { 
            val selectedDocs = adapter.getSelectedDocuments()
            // Rename needs exactly one selected document; more than one shows a message and zero
            // does nothing.
            if (selectedDocs.size == 1) {
                showRenameDialog(selectedDocs[0])
            } else if (selectedDocs.size > 1) {
                FloatingToast.makeText(this, "只能选择一个文档进行重命名", Toast.LENGTH_SHORT).show()
            }
        }
        // Copy only shows a notice for a non-empty selection; nothing is copied.
        llActionCopy.setOnClickListener { 
            val selectedDocs = adapter.getSelectedDocuments()
            if (selectedDocs.isNotEmpty()) {
                FloatingToast.makeText(this, "复制功能开发中", Toast.LENGTH_SHORT).show()
            }
        }
        
        // Import options
        llImportLocal.setOnClickListener {
            // All three import entries share the same login gate and show the login dialog instead
            // of opening a picker.
            if (!AuthTokenStore.isLoggedIn(this)) {
                showLoginRequiredDialog()
                return@setOnClickListener
            }
            openDocumentPicker()
        }
        llImportAlbum.setOnClickListener {
            if (!AuthTokenStore.isLoggedIn(this)) {
                showLoginRequiredDialog()
                return@setOnClickListener
            }
            openImagePicker()
        }
        llImportWechat.setOnClickListener {
            if (!AuthTokenStore.isLoggedIn(this)) {
                showLoginRequiredDialog()
                return@setOnClickListener
            }
            wechatImportFlow.openWechatApp()
        }
        
        // Export
        btnExport.setOnClickListener { 
            // Export is delegated with the whole selection; handleExportDocuments enforces the
            // single-document rule.
            val selectedDocs = adapter.getSelectedDocuments()
            if (selectedDocs.isNotEmpty()) {
                handleExportDocuments(selectedDocs)
            }
        }
    }

    /**
     * 更新底部操作栏状态
     */
    private fun updateActionBarState() {
        // Move, copy and delete are enabled for one or more selected items, and rename only for
        // exactly one. For example, with 2 selected, rename is greyed out while the other three
        // stay active.
        val selectedCount = adapter.getSelectedCount()
        val hasSelection = selectedCount > 0
        val singleSelection = selectedCount == 1
        val enabledColor = Color.parseColor(COLOR_ENABLED)
        val disabledColor = Color.parseColor(COLOR_DISABLED)

        llActionMove.isEnabled = hasSelection
        ivActionMove.setColorFilter(if (hasSelection) enabledColor else disabledColor)
        tvActionMove.setTextColor(if (hasSelection) enabledColor else disabledColor)

        llActionCopy.isEnabled = hasSelection
        ivActionCopy.setColorFilter(if (hasSelection) enabledColor else disabledColor)
        tvActionCopy.setTextColor(if (hasSelection) enabledColor else disabledColor)

        llActionRename.isEnabled = singleSelection
        ivActionRename.setColorFilter(if (singleSelection) enabledColor else disabledColor)
        tvActionRename.setTextColor(if (singleSelection) enabledColor else disabledColor)

        llActionDelete.isEnabled = hasSelection
        ivActionDelete.setColorFilter(if (hasSelection) enabledColor else disabledColor)
        tvActionDelete.setTextColor(if (hasSelection) enabledColor else disabledColor)
    }

    /**
     * 显示文档重命名对话框
     */
    private fun showRenameDialog(document: Document) {
        // The current name is pre-filled and fully selected, so typing replaces it outright.
        val editText = EditText(this).apply {
            setText(document.name)
            hint = ""
            setPadding(50, 30, 50, 30)
            selectAll()
        }
        
        AlertDialog.Builder(this)
            .setTitle("")
            .setView(editText)
            .setPositiveButton("") { _, _ ->
                val newName = editText.text.toString().trim()
                // The input is trimmed first; an unchanged name is silently skipped and a blank
                // name is rejected with a message.
                if (newName.isNotEmpty() && newName != document.name) {
                    performRename(document, newName)
                } else if (newName.isEmpty()) {
                    FloatingToast.makeText(this, "名称不能为空", Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton("", null)
            .show()
    }
    
    /**
     * 执行重命名
     */
    private fun performRename(document: Document, newName: String) {
        // On success, selection is cleared and the list is reloaded; on failure the error message
        // is shown and the selection is kept.
        lifecycleScope.launch {
            val result = documentRepository.renameDocument(document.id, newName)
            result.onSuccess {
                FloatingToast.makeText(this@FolderDetailActivity, "", Toast.LENGTH_SHORT).show()
                adapter.clearSelection()
                loadDocuments()
                updateActionBarState()
            }.onFailure { error ->
                FloatingToast.makeText(this@FolderDetailActivity, "${error.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * 显示需要登录的对话框
     */
    private fun showLoginRequiredDialog() {
        // The callback opens PhoneLoginActivity once the user agrees in the confirm dialog.
        ConfirmDialog.showLoginRequired(context = this) {
            startActivity(Intent(this, PhoneLoginActivity::class.java))
        }
    }
    
    /**
     * 显示移动到文件夹对话框
     */
    private fun showMoveToFolderDialog(documents: List<Document>) {
        // The listener is attached before the folder list is fetched; the dialog is only shown
        // after getFolders succeeds, and a failure shows the error with no dialog.
        val moveDialog = MoveToFolderDialog()
        moveDialog.setOnFolderSelectedListener { folder ->
            performMove(documents, folder)
        }
        
        lifecycleScope.launch {
            val result = folderRepository.getFolders()
            result.onSuccess { folders ->
                moveDialog.setFolders(folders)
                moveDialog.show(supportFragmentManager, "move_to_folder")
            }.onFailure { error ->
                FloatingToast.makeText(this@FolderDetailActivity, "${error.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * 执行移动文档
     */
    private fun performMove(documents: List<Document>, targetFolder: Folder) {
        // MoveDocumentsCoroutine is passed directly as the coroutine block, along with the
        // documents, the target folder and this activity.
        lifecycleScope.launch(block = MoveDocumentsCoroutine(documents, targetFolder, this))
    }
    
    /**
     * 显示删除确认对话框
     */
    private fun showDeleteConfirmDialog(documents: List<Document>) {
        // Nothing is deleted until the user confirms.
        ConfirmDialog.showConfirm(
            context = this,
            message = "确定要删除选中的 ${documents.size}"
        ) {
            performDelete(documents)
        }
    }
    
    /**
     * 执行删除文档
     */
    private fun performDelete(documents: List<Document>) {
        // Deletes run one by one inside the filter; only ids whose delete succeeded are passed to
        // markDeleted, and failed ones simply remain in the reloaded list.
        lifecycleScope.launch {
            RecentDocumentStore.getInstance(this@FolderDetailActivity)
                .markDeleted(documents.filter { documentRepository.deleteDocument(it.id).isSuccess }.map { it.id })
            adapter.clearSelection()
            updateActionBarState()
            loadDocuments()
        }
    }
    
    /**
     * 分享本地文件
     */
    private fun shareLocalFile(file: File, documentType: String) {
        // Any exception here, including from FileProvider or when no activity can handle the
        // chooser, is logged and its message shown.
        try {
            val mimeType = when (documentType) {
                "word" -> ""
                "pdf" -> ""
                "excel" -> ""
                else -> ""
            }
            
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // configured paths; the catch below handles that case.
            val uri = androidx.core.content.FileProvider.getUriForFile(
                this,
                "${packageName}.fileprovider",
                file
            )
            
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI without
            // storage permission.
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = mimeType
                putExtra(Intent.EXTRA_STREAM, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            
            startActivity(Intent.createChooser(shareIntent, "")
            )
            
        } catch (e: Exception) {
            android.util.Log.e("FolderDetail", "分享文件失败", e)
            FloatingToast.makeText(this, "${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 处理导出选中的文档
     */
    private fun handleExportDocuments(selectedDocuments: List<Document>) {
        // Both guards repeat the rule that export works on exactly one document.
        if (selectedDocuments.isEmpty()) {
            FloatingToast.makeText(this, "请选择要导出的文档", Toast.LENGTH_SHORT).show()
            return
        }
        if (selectedDocuments.size > 1) {
            FloatingToast.makeText(this, "请选择单个文档进行导出", Toast.LENGTH_SHORT).show()
            return
        }

        val document = selectedDocuments.first()
        val docType = document.docType
        // A null, blank or "image" docType opens the export screen, as does any type outside the
        // attachment list. For example, "pdf" is downloaded and shared, while any other non-blank
        // type goes to the export screen.
        if (!docType.isNullOrBlank() && docType != "image") {
            if (docType in listOf("word", "excel", "pdf", "file_other")) {
                exportAttachmentFile(document)
            } else {
                navigateToExportActivity(document)
            }
        } else {
            navigateToExportActivity(document)
        }
    }

    /**
     * 导出附件类文档（下载后分享）
     */
    private fun exportAttachmentFile(document: Document) {
        // The document's own fileUrl is preferred and the first file's url is the fallback; a
        // blank value counts as missing.
        val fileUrl = document.fileUrl?.takeIf { it.isNotBlank() }
            ?: document.files.firstOrNull()?.url?.takeIf { it.isNotBlank() }
        val docType = document.docType
        if (fileUrl == null || fileUrl.isBlank()) {
            FloatingToast.makeText(this, "无法获取文件地址", Toast.LENGTH_SHORT).show()
            return
        }

        val lowerUrl = fileUrl.lowercase(Locale.ROOT)
        // A URL that looks like an image goes to the export screen instead. Since this method is
        // only reached for word, excel, pdf and file_other, docType is never "image" here, so any
        // .png URL matches.
        if (lowerUrl.contains("/icons/") ||
            (lowerUrl.endsWith(".png") && docType != "image") ||
            lowerUrl.endsWith(".jpg") ||
            lowerUrl.endsWith(".jpeg")
        ) {
            FloatingToast.makeText(this, "此文档暂不支持直接导出，正在跳转导出页", Toast.LENGTH_SHORT).show()
            navigateToExportActivity(document)
            return
        }

        // The non-cancelable dialog blocks the UI for the whole download.
        val progressDialog = ProgressDialog(this).apply {
            setMessage("正在准备文件...")
            setCancelable(false)
            show()
        }
        lifecycleScope.launch {
            // The finally block dismisses the dialog even if the coroutine is cancelled. A null
            // result ends the flow without sharing.
            val file = try {
                downloadAttachmentFile(fileUrl, docType, document.name)
            } finally {
                progressDialog.dismiss()
            }
            // docType is passed as an empty string when null, which selects the else branch of the
            // MIME mapping.
            file?.let { shareLocalFile(it, docType.orEmpty()) }
        }
    }

    /**
     * 下载附件到本地缓存
     */
    private suspend fun downloadAttachmentFile(fileUrl: String, docType: String?, title: String): File? {
        return withContext(Dispatchers.IO) {
            try {
                // The query string is dropped before taking the text after the last dot, and
                // docType is used when there is no dot. For example, ".../report.docx?sig=1" gives
                // "docx".
                val extension = fileUrl.substringBefore('?').substringAfterLast('.', "").ifEmpty { docType.orEmpty() }
                // Slashes are replaced so the title cannot point into a subdirectory, for example
                // "a/b" becomes "a_b".
                val safeTitle = title.replace('/', '_')
                // The name depends only on title and extension, so exporting the same document
                // again overwrites the cached copy.
                val file = File(cacheDir, if (extension.isEmpty()) safeTitle else "$safeTitle.$extension")
                // Any network or I/O exception turns into a null result for the caller.
                URL(fileUrl).openStream().use { input ->
                    FileOutputStream(file).use { output ->
                        input.copyTo(output)
                    }
                }
                file
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * 跳转导出页
     */
    private fun navigateToExportActivity(document: Document) {
        // The export screen opens at once when there are previews and either they cover pageCount
        // or pageCount is at most 1. For example, pageCount 5 with 2 previews triggers a reload,
        // while pageCount 1 with 1 preview opens directly.
        val previewImages = buildExportPreviewImages(document)
        if (previewImages.isNotEmpty() && !(previewImages.size < document.pageCount && document.pageCount > 1)) {
            startExportActivity(document.id, document.name, document.docType, document.pageCount, previewImages)
            return
        }
        // 重新获取文档以补全预览页
        lifecycleScope.launch(block = ExportNavigationTask(document, previewImages, this))
    }

    /**
     * 构建导出预览图片列表
     */
    private fun buildExportPreviewImages(document: Document): List<String> = buildList {
        // Files are ordered by sortOrder, and each uses processedUrl when non-blank, otherwise
        // url; blank results are dropped.
        document.files.sortedBy { it.sortOrder }
            .mapNotNull { file -> (file.processedUrl?.takeIf { it.isNotBlank() } ?: file.url).takeIf { it.isNotBlank() } }
            .forEach { add(it) }
        // The cover is only used when no file produced a URL, so it appears as a single page.
        if (isEmpty()) {
            document.coverUrl?.takeIf { it.isNotBlank() }?.let { add(it) }
        }
    }
    
    /**
     * 启动导出Activity
     */
    private fun startExportActivity(documentId: String, title: String, docType: String?, pageCount: Int, previewImages: List<String>) {
        // pageCount is raised to at least 1, so a document reporting 0 pages opens as 1.
        val intent = DocumentExportActivity.createIntent(
            context = this,
            documentId = documentId,
            documentTitle = title,
            docType = docType,
            pageCount = pageCount.coerceAtLeast(1),
            images = previewImages
        )
        // Selection is cleared only after the export activity has been started.
        startActivity(intent)
        // 添加页面切换动画
        overridePendingTransition(R.anim.right_in_activity, 0)
        // 退出多选模式
        adapter.clearSelection()
        updateActionBarState()
    }

    /**
     * Lets code outside this class leave multi-select and refresh the action bar in one call.
     */
    internal fun exitSelectionMode() {
        adapter.clearSelection()
        updateActionBarState()
    }

    /** Every page image of a loaded document, in page order. */
    internal fun collectPageImages(document: Document): List<String> =
        document.files.sortedBy { it.sortOrder }.mapNotNull { (it.processedUrl?.takeIf { u -> u.isNotBlank() } ?: it.url).takeIf { u -> u.isNotBlank() } }

    /**
     * docType is always passed as null. Empty pageImages are replaced by the cover alone, or by an
     * empty list when the cover is null.
     */
    internal fun launchExportActivity(documentId: String, title: String, coverImage: String?, pageCount: Int, pageImages: List<String>) =
        startExportActivity(documentId, title, null, pageCount, pageImages.ifEmpty { listOfNotNull(coverImage) })

    /**
     * Unlike openDocumentDetail, this uses raw file urls, counts pages from files.size and dates
     * from createdAt.
     */
    private fun navigateToDocumentDetail(document: Document) {
        if (document.files.isEmpty()) {
            FloatingToast.makeText(this, "文档数据异常", Toast.LENGTH_SHORT).show()
            return
        }
        // The raw url is used even when a processedUrl exists.
        val imageUrls = document.files.map { it.url }
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val timeFormat = SimpleDateFormat("", Locale.getDefault())
        val date = Date(document.createdAt)
        startActivity(
            DocumentDetailActivity.createIntent(
                this,
                document.id,
                document.name,
                dateFormat.format(date),
                timeFormat.format(date),
                "",
                document.files.size,
                imageUrls,
                false,
                document.docType,
                fileUrl = document.fileUrl,
                fileName = document.fileName
            )
        )
    }

    /**
     * The screen is chosen first by the id_photo docType, then by scanType.
     */
    private fun openDocumentDetail(document: Document) {
        val isIdPhoto = document.docType == "id_photo"
        // An id_photo without idPhotoId falls through to the scanType routing below.
        if (isIdPhoto && document.idPhotoId != null) {
            // Same preview rule as buildExportPreviewImages, but only the first URL is used, with
            // the cover as the fallback.
            val previewUrl = document.files.sortedBy { it.sortOrder }
                .mapNotNull { file -> (file.processedUrl?.takeIf { it.isNotBlank() } ?: file.url).takeIf { it.isNotBlank() } }
                .firstOrNull()
                ?: document.coverUrl?.takeIf { it.isNotBlank() }
            val intent = Intent(this, IdPhotoEditActivity::class.java)
            intent.putExtra("ID_PHOTO_ID", document.idPhotoId)
            intent.putExtra("PREVIEW_URL", previewUrl)
            startActivity(intent)
            return
        }

        // The displayed date comes from updatedAt.
        val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        val timeFormat = SimpleDateFormat("", Locale.getDefault())
        val date = Date(document.updatedAt)
        val imageUrls = buildList {
            document.files.sortedBy { it.sortOrder }
                .mapNotNull { file -> (file.processedUrl?.takeIf { it.isNotBlank() } ?: file.url).takeIf { it.isNotBlank() } }
                .forEach { add(it) }
            if (isEmpty()) {
                document.coverUrl?.takeIf { it.isNotBlank() }?.let { add(it) }
            }
        }

        // scanType values not listed fall into the else branch and open nothing.
        when (document.scanType) {
            DocumentType.TEXT_EXTRACT -> {
                val text = document.textContent ?: ""
                val imageUrl = imageUrls.firstOrNull() ?: ""
                // TextSelectionActivity.isPdfExtractText decides between startResult and start,
                // using the document name and the extracted text.
                if (TextSelectionActivity.isPdfExtractText(document.name, text)) {
                    TextSelectionActivity.startResult(this, text, imageUrl, document.id)
                } else {
                    TextSelectionActivity.start(this, text, imageUrl, document.id)
                }
            }
            DocumentType.ID_CARD -> IdCardPreviewActivity.start(this, document.id, document.name)
            DocumentType.WATERMARK_REMOVE -> WatermarkPreviewActivity.start(this, document.id, document.name)
            DocumentType.WATERMARK_CAMERA -> startActivity(
                WatermarkCameraResultActivity.createIntent(this, imageUrls, document.name, documentId = document.id)
            )
            DocumentType.HANDWRITING_REMOVAL,
            DocumentType.PPT_SCAN,
            DocumentType.WHITEBOARD_SCAN,
            DocumentType.HANDWRITING_SCAN,
            DocumentType.NORMAL -> {
                // These scan types all share the generic detail screen, with a formatted size,
                // pageCount and favorite flag.
                startActivity(
                    DocumentDetailActivity.createIntent(
                        this,
                        document.id,
                        document.name,
                        dateFormat.format(date),
                        timeFormat.format(date),
                        formatFileSize(document.fileSize),
                        document.pageCount,
                        imageUrls,
                        document.isFavorite,
                        document.docType,
                        fileUrl = document.fileUrl,
                        fileName = document.fileName
                    )
                )
            }
            else -> {}
        }
    }

    /**
     * Sizes below 1024 are shown raw, and sizes below 1024 * 1024 use integer division by 1024, so
     * 1536 becomes "1". Larger sizes are formatted from a double in units of 1024 * 1024.
     */
    private fun formatFileSize(size: Long): String {
        return when {
            size < 1024 -> "$size"
            size < 1024 * 1024 -> "${size / 1024}"
            else -> String.format("", size / (1024.0 * 1024.0))
        }
    }

    /**
     * A blank keyword restores the full list; otherwise names are matched by case-insensitive
     * substring.
     */
    private fun filterDocuments(keyword: String) {
        val documents = if (keyword.isBlank()) {
            allDocuments
        } else {
            allDocuments.filter { it.name.contains(keyword, ignoreCase = true) }
        }
        updateDocumentList(documents)
    }

    /**
     * An empty list only switches visibility and does not update the adapter, so the adapter keeps
     * its previous rows.
     */
    private fun updateDocumentList(documents: List<Document>) {
        if (documents.isEmpty()) {
            recyclerView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
            adapter.setDocuments(documents)
        }
    }

    /**
     * The current search text is re-applied after each fetch, so refreshing keeps the visible
     * filter.
     */
    private fun loadDocuments() {
        lifecycleScope.launch {
            try {
                android.util.Log.d("FolderDetail", "加载文件夹文档, folderId=$folderId")
                
                // getDocuments is called with the nullable string folderId as stored.
                val docs = documentRepository.getDocuments(folderId)
                android.util.Log.d("FolderDetail", "${docs.size}")

                allDocuments = docs
                // The live text is read here rather than a stored keyword, so typing during a load
                // is still respected.
                val searchValue = etSearch.text?.toString().orEmpty()
                if (searchValue.isBlank()) {
                    updateDocumentList(docs)
                } else {
                    val filtered = docs.filter { it.name.contains(searchValue, ignoreCase = true) }
                    updateDocumentList(filtered)
                }

                refreshLayout.finishRefresh()
            } catch (e: Exception) {
                // finishRefresh(false) ends the pull-to-refresh animation in its failed state.
                android.util.Log.e("FolderDetail", "加载文档失败", e)
                refreshLayout.finishRefresh(false)
                FloatingToast.makeText(this@FolderDetailActivity, "加载文档失败: ${e.message}", Toast.LENGTH_SHORT).show()

                // 显示空状态
                if (adapter.itemCount == 0) {
                    recyclerView.visibility = View.GONE
                    emptyView.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun openDocumentPicker() {
        // Create implicit intent for picking a file
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf(
                "application/pdf",
                "application/msword",  // .doc
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",  // .docx
                "text/plain"
            ))
        }
        // The same slide-in animation is used for both pickers.
        val options = ActivityOptionsCompat.makeCustomAnimation(
            this,
            R.anim.right_in_activity,
            0
        )
        documentPickerLauncher.launch(intent, options)
    }

    private fun openImagePicker() {
        // 使用自定义的PicturePickerActivity
        val intent = PicturePickerActivity.createIntent(this, maxItems = Int.MAX_VALUE)
        val options = ActivityOptionsCompat.makeCustomAnimation(
            this,
            R.anim.right_in_activity,
            0
        )
        imagePickerLauncher.launch(intent, options)
    }

    /**
     * Handle document selection from file picker
     */
    private fun handleDocumentSelected(uri: Uri) {
        // The MIME type and the lowercased extension are both checked, so either one is enough to
        // match.
        val fileName = getFileName(uri)
        val mimeType = contentResolver.getType(uri)
        val extension = fileName.substringAfterLast('.', "").lowercase()

        when {
            // PDF is tested first, so a file matching both rules is imported as PDF.
            mimeType == "application/pdf" || extension == "pdf" -> {
                handlePdfDocumentImport(uri, fileName)
            }
            // Anything not matched as PDF or Word, such as "notes.txt" with text/plain, goes to
            // handleOtherDocumentImport.
            mimeType in listOf("application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document") ||
                    extension in listOf("doc", "") -> {
                handleWordDocumentImport(uri, fileName)
            }
            else -> {
                handleOtherDocumentImport(uri, fileName)
            }
        }
    }

    /**
     * Reads DISPLAY_NAME from the first row; an empty string is returned when the query returns
     * null, has no rows or lacks the column.
     */
    private fun getFileName(uri: Uri): String {
        var fileName = ""
        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (nameIndex >= 0) {
                    fileName = cursor.getString(nameIndex)
                }
            }
        }
        return fileName
    }

    /**
     * The result becomes the docType sent by createCloudDocument, for example "doc" maps to "word"
     * and "pdf" to "pdf".
     */
    private fun getDocTypeFromExtension(ext: String): String {
        return when (ext) {
            "doc" -> "word"
            "pdf" -> "pdf"
            "txt" -> ""
            "" -> "excel"
            "" -> "word"
            "" -> "excel"
            else -> ""
        }
    }

    /**
     * Unknown extensions fall back to application/octet-stream; for example, "xlsx" maps to the
     * spreadsheetml type.
     */
    private fun getMimeTypeFromExtension(ext: String): String {
        return when (ext) {
            "doc" -> "application/msword"
            "pdf" -> "application/pdf"
            "txt" -> "text/plain"
            "xls" -> "application/vnd.ms-excel"
            "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            else -> "application/octet-stream"
        }
    }

    /**
     * The temp directory is created on demand. Any exception is logged and returns null.
     */
    private fun saveUriToLocalFile(uri: Uri, fileName: String): File? {
        return try {
            val tempDir = File(StoragePaths.getAppDir(this), "temp")
            if (!tempDir.exists()) {
                tempDir.mkdirs()
            }
            val safeName = Regex("").replace(fileName, "_")
            // The millisecond prefix keeps two imports of the same name from overwriting each
            // other.
            val localFile = File(tempDir, "${System.currentTimeMillis()}_$safeName")
            contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(localFile).use { output ->
                    input.copyTo(output)
                }
            }
            localFile
        } catch (e: Exception) {
            android.util.Log.e("FolderDetail", "Failed to save URI to local file", e)
            null
        }
    }

    /**
     * Flow: show a blocking dialog, copy the URI to a temp file on IO, run importPdf with progress
     * updates, then reload on success.
     */
    private fun handlePdfDocumentImport(uri: Uri, fileName: String) {
        val progressDialog = ProgressDialog(this).apply {
            setMessage("正在解析PDF文件...")
            setCancelable(false)
            show()
        }

        // The title is built before launching, so it reflects the moment the file was chosen.
        val title = generateImportTitle("PDF")
        lifecycleScope.launch {
            try {
                // Save to temp file first as PdfImportService expects File
                val fileName = getFileName(uri)
                val tempFile = withContext(Dispatchers.IO) { saveUriToLocalFile(uri, fileName) }
                if (tempFile == null) {
                    progressDialog.dismiss()
                    FloatingToast.makeText(this@FolderDetailActivity, "❌ 文件保存失败", Toast.LENGTH_SHORT).show()
                    return@launch
                }

                // onProgress is marshalled with runOnUiThread so the dialog can be updated
                // whatever thread the service reports from.
                val result = pdfImportService.importPdf(
                    pdfFile = tempFile,
                    title = title,
                    folderId = folderId?.toLongOrNull(),
                    onProgress = { current, total ->
                        runOnUiThread {
                            progressDialog.setMessage("正在处理第 $current/$total 页...")
                        }
                    }
                )

                progressDialog.dismiss()

                // When not every page synced, the sync-failure text is appended to the success
                // message.
                result.onSuccess { importResult ->
                    val statusMessage = if (importResult.allSynced()) {
                        importResult.getSuccessMessage()
                    } else {
                        "${importResult.getSuccessMessage()}，${importResult.getSyncFailureMessage()}"
                    }
                    FloatingToast.makeText(this@FolderDetailActivity, statusMessage, Toast.LENGTH_SHORT).show()
                    loadDocuments()
                }.onFailure { e ->
                    FloatingToast.makeText(this@FolderDetailActivity, "❌ 导入失败: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // Every failure path dismisses the dialog so the non-cancelable screen never stays
                // blocked.
                progressDialog.dismiss()
                FloatingToast.makeText(this@FolderDetailActivity, "❌ ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Same flow as the PDF import, using wordImportService.
     */
    private fun handleWordDocumentImport(uri: Uri, fileName: String) {
        val progressDialog = ProgressDialog(this).apply {
            setMessage("正在解析Word文件...")
            setCancelable(false)
            show()
        }

        // The title prefix is the uppercased extension, for example "DOCX" for report.docx.
        val extension = fileName.substringAfterLast('.', "").uppercase()
        val title = generateImportTitle(extension)
        lifecycleScope.launch {
            try {
                // Save to temp file first
                val fileName = getFileName(uri)
                val tempFile = withContext(Dispatchers.IO) { saveUriToLocalFile(uri, fileName) }
                if (tempFile == null) {
                    progressDialog.dismiss()
                    FloatingToast.makeText(this@FolderDetailActivity, "文件保存失败", Toast.LENGTH_SHORT).show()
                    return@launch
                }
                
                val importResult = wordImportService.importWord(
                    wordFile = tempFile,
                    title = title,
                    folderId = folderId?.toLongOrNull(),
                    onProgress = { current, total ->
                        runOnUiThread {
                            progressDialog.setMessage("正在处理第 $current/$total 页...")
                        }
                    }
                )
                
                progressDialog.dismiss()

                importResult.onSuccess { result ->
                    val statusMessage = if (result.allSynced()) {
                        result.getSuccessMessage()
                    } else {
                        "${result.getSuccessMessage()}，${result.getSyncFailureMessage()}"
                    }
                    FloatingToast.makeText(this@FolderDetailActivity, statusMessage, Toast.LENGTH_SHORT).show()
                    loadDocuments()
                }.onFailure { e ->
                    FloatingToast.makeText(this@FolderDetailActivity, "❌ 导入失败: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                progressDialog.dismiss()
                FloatingToast.makeText(this@FolderDetailActivity, "❌ ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Flow: copy to a temp file, map extension to docType and MIME type, require login, upload
     * with the "document" category, then create the cloud record. The list is reloaded only after
     * the record exists.
     */
    private fun handleOtherDocumentImport(uri: Uri, fileName: String) {
        lifecycleScope.launch {
            try {
                FloatingToast.makeText(this@FolderDetailActivity, "正在导入文档: $fileName", Toast.LENGTH_SHORT).show()

                val tempFile = withContext(Dispatchers.IO) { saveUriToLocalFile(uri, fileName) }
                if (tempFile == null) {
                    FloatingToast.makeText(this@FolderDetailActivity, "文件保存失败", Toast.LENGTH_SHORT).show()
                    return@launch
                }

                val extension = fileName.substringAfterLast('.', "").lowercase()
                val docType = getDocTypeFromExtension(extension)
                val mimeType = getMimeTypeFromExtension(extension)
                val title = generateImportTitle(extension.uppercase())

                // Login is checked after the local copy, so a logged-out user gets a message and
                // the temp file stays.
                if (!AuthTokenStore.isLoggedIn(this@FolderDetailActivity)) {
                    FloatingToast.makeText(this@FolderDetailActivity, "请先登录以同步文档到云端", Toast.LENGTH_SHORT).show()
                    return@launch
                }

                val uploadResult = uploadManager.uploadFile(tempFile.absolutePath, "document")
                // Upload failures are turned into user text by OSSManager.toUserMessage.
                if (uploadResult.isFailure) {
                    FloatingToast.makeText(
                        this@FolderDetailActivity,
                        OSSManager.toUserMessage(uploadResult.exceptionOrNull()),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@launch
                }

                val ossResult = uploadResult.getOrThrow()
                // The flag must be reset before each call, or a previous success would hide a
                // failure in this one.
                cloudDocumentCreated = false
                createCloudDocument(title, listOf(ossResult.ossUrl), docType, mimeType)
                // createCloudDocument has already shown its own error message, so the caller just
                // stops here.
                if (!cloudDocumentCreated) return@launch
                FloatingToast.makeText(this@FolderDetailActivity, "文档导入成功: $title", Toast.LENGTH_SHORT).show()
                loadDocuments()
            } catch (e: Exception) {
                android.util.Log.e("FolderDetail", "Document import failed", e)
                FloatingToast.makeText(
                    this@FolderDetailActivity,
                    OSSManager.toUserMessage(e),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Each URI is copied on the IO dispatcher; URIs that fail to copy are skipped and the rest
     * continue to ScanEditorActivity.
     */
    private fun handleMultipleImagesSelected(uris: List<Uri>) {
        // Images: batch process to scan editor
        lifecycleScope.launch {
            // Any exception in the batch is logged and its message shown.
            try {
                FloatingToast.makeText(this@FolderDetailActivity, "${uris.size}", Toast.LENGTH_SHORT).show()

                // Save all URIs to local files
                val localFiles = mutableListOf<File>()
                // Copies run sequentially, so paths keep the order of the picked URIs.
                withContext(Dispatchers.IO) {
                    for (uri in uris) {
                        val fileName = getFileName(uri)
                        val localFile = saveUriToLocalFile(uri, fileName)
                        if (localFile != null) {
                            localFiles.add(localFile)
                        }
                    }
                }

                // The editor is only opened when at least one copy succeeded.
                if (localFiles.isEmpty()) {
                    FloatingToast.makeText(this@FolderDetailActivity, "", Toast.LENGTH_SHORT).show()
                    return@launch
                }

                // One title is generated for the whole batch and passed as "extra_import_title".
                val importTitle = generateImportTitle("")

                val intent = Intent(this@FolderDetailActivity, ScanEditorActivity::class.java).apply {
                    // Absolute paths are passed, so the editor reads the copies under the app's
                    // temp directory.
                    putStringArrayListExtra("image_paths", ArrayList(localFiles.map { it.absolutePath }))
                    // The folder extra is only added when this screen has a folder id.
                    folderId?.let { putExtra(EXTRA_FOLDER_ID, it) }
                    // 传递导入后的统一标题
                    putExtra("extra_import_title", importTitle)
                }
                startActivity(intent)
                overridePendingTransition(R.anim.right_in_activity, 0)
            } catch (e: Exception) {
                android.util.Log.e("FolderDetail", "Image import failed", e)
                FloatingToast.makeText(this@FolderDetailActivity, "${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * A single pick reuses the batch path with a one-item list.
     */
    private  fun handleImageSelected(uri: Uri) {
        handleMultipleImagesSelected(listOf(uri))
    }

    /**
     * The title is the type prefix followed by the current time formatted with the default locale.
     */
    private fun generateImportTitle(type: String): String {
        val sdf = SimpleDateFormat("", Locale.getDefault())
        return "${type}${sdf.format(Date())}"
    }

    /**
     * Builds a create-from-files request with one file entry per URL, sends it with a Bearer token
     * and sets cloudDocumentCreated only when the response succeeds. For example, one URL with
     * docType "word" becomes a single file with sortOrder 1 and fileType "attachment".
     */
    private suspend fun createCloudDocument(
        title: String,
        fileUrls: List<String>,
        docType: String = "file_other",
        mimeType: String? = null
    ) {
        // Every failure path reports on the Main dispatcher and returns without throwing, so the
        // caller only learns the outcome from cloudDocumentCreated.
        try {
            // A missing token stops the request before any network call.
            val token = AuthTokenStore.getToken(this@FolderDetailActivity)
            if (token.isNullOrEmpty()) {
                android.util.Log.e("FolderDetail", "Cannot create cloud document: No auth token")
                withContext(Dispatchers.Main) {
                    FloatingToast.makeText(this@FolderDetailActivity, "", Toast.LENGTH_SHORT).show()
                }
                return
            }

            // 判断是否为附件文件（Word/Excel等），如果是则type为"attachment"，否则为"page"
            val isAttachment = docType in listOf("word", "excel", "file_other")
            // "pdf" is not in the attachment list, so a PDF is sent with fileType "page".
            val fileType = if (isAttachment) "attachment" else "page"
            
            // sortOrder starts at 1, so the first URL is page 1; each URL is used both as ossKey
            // and as url.
            val fileObjects = fileUrls.mapIndexed { index, url ->
                CreateFromFilesFile(
                    ossKey = url,
                    url = url,
                    sortOrder = index + 1,
                    mimeType = mimeType,
                    fileType = fileType
                )
            }
            val request = CreateFromFilesRequest(
                title = title,
                docType = docType,
                folderId = folderId?.toLongOrNull(),
                files = fileObjects
            )

            android.util.Log.d("FolderDetail", "创建云端文档: title=$title, docType=$docType, folderId=$folderId, files=${fileObjects.size}, type=$fileType")
            // The token is sent in the standard Bearer authorization format.
            val response = documentApi.createFromFiles("Bearer $token", request)
            // Success needs both an HTTP 2xx status and a body code of 0; an HTTP 200 with a
            // non-zero code is treated as a failure.
            if (response.isSuccessful && response.body()?.code == 0) {
                // The returned documentId is only logged.
                val documentId = (response.body()?.data as? CreateFromFilesResponse)?.documentId
                android.util.Log.d("FolderDetail", "云端文档创建成功, documentId=$documentId")
                cloudDocumentCreated = true
                withContext(Dispatchers.Main) {
                    loadDocuments()
                }
            } else {
                // The body message is preferred, then the raw error body.
                val errorMsg = response.body()?.message ?: response.errorBody()?.string() ?: ""
                android.util.Log.e("FolderDetail", "创建云端文档失败: $errorMsg")
                withContext(Dispatchers.Main) {
                    FloatingToast.makeText(this@FolderDetailActivity, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("FolderDetail", "创建云端文档异常", e)
            withContext(Dispatchers.Main) {
                FloatingToast.makeText(this@FolderDetailActivity, "${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onResume() {
        // Every return to this screen reloads the list, including returns from pickers, import
        // screens and detail screens.
        super.onResume()
        // Refresh document list
        loadDocuments()
    }

    /**
     * A class that implements a suspend function type, so an instance can be passed as a coroutine
     * block. It forwards the URI, title and string folderId to importWordAndCreateDocument and
     * returns that call's Result.
     */
    class WordImportTask(
        private val activity: FolderDetailActivity,
        private val uri: Uri,
        private val importTitle: String,
        private val progressDialog: ProgressDialog
    ) : suspend (CoroutineScope) -> Result<Document> {
        /**
         * The scope parameter is not used; everything goes through the captured activity.
         */
        override suspend fun invoke(scope: CoroutineScope): Result<Document> {
            return activity.wordImportService.importWordAndCreateDocument(
                uri,
                importTitle,
                activity.folderId
            ) { message ->
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    // Progress messages are posted to the Main dispatcher before touching the
                    // dialog.
                    progressDialog.setMessage(message)
                }
            }
        }
    }

    /**
     * Used as the launch block when the list item lacks enough page images. It reloads the
     * document, and the export screen opens only when the reload finds more images than were
     * already known.
     */
    class ExportNavigationTask(
        private val document: Document,
        private val previewImages: List<String>,
        private val activity: FolderDetailActivity
    ) : suspend (CoroutineScope) -> Unit {
        /**
         * Runs on the lifecycleScope dispatcher; only the repository calls move to IO.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            // Load the full document with images first, then fall back to loading it without them
            val documentResult = withContext(Dispatchers.IO) {
                // Each load is wrapped in runCatching, so an exception from the first attempt
                // falls through to the second, and two failures give null.
                runCatching { activity.documentRepository.loadDocument(document.id, includeImages = true) }.getOrNull()
                    ?: runCatching { activity.documentRepository.loadDocument(document.id, includeImages = false) }.getOrNull()
            }

            // A failed reload leaves allImages empty.
            val allImages = documentResult?.let { activity.collectPageImages(it) }.orEmpty()
            android.util.Log.d(
                "FolderDetailActivity",
                "navigateToExportActivity: id=${document.id}, pageCount=${document.pageCount}, listImages=${previewImages.size}, fullImages=${allImages.size}"
            )

            // The task gives up when the reload failed or found no extra images. For example, 2
            // previews with 5 reloaded images proceeds, while 2 and 2 shows a message.
            if (documentResult == null || allImages.size <= previewImages.size) {
                if (previewImages.isEmpty()) {
                    FloatingToast.makeText(activity, "没有可导出的图片", Toast.LENGTH_SHORT).show()
                } else {
                    FloatingToast.makeText(activity, "文档页面加载不完整，请检查网络后重试", Toast.LENGTH_SHORT).show()
                }
                return
            }

            // A blank reloaded title falls back to the list item's title, and the cover follows
            // the same fallback.
            val resolvedTitle = documentResult.title.takeIf { it.isNotBlank() } ?: document.title
            val resolvedCover = documentResult.thumbnailPath ?: document.thumbnailPath
            // The page count is raised to the image count, for example 3 reported pages with 5
            // images gives 5.
            val resolvedPages = documentResult.pageCount.coerceAtLeast(allImages.size)
            activity.launchExportActivity(
                documentId = document.id,
                title = resolvedTitle,
                coverImage = resolvedCover,
                pageCount = resolvedPages,
                pageImages = allImages
            )
        }
    }
}
