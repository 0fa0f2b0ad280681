/*
 * Shows the user's stored documents as a selectable, searchable list and runs batch actions on the
 * selection: move to a folder, delete, rename one, or export one. The documents flow from
 * RecentDocumentStore fills allDocumentItems. On each emission the selection flags are restored,
 * filterDocuments hands the filtered list to the adapter, and updateSelectionUI recounts the
 * selection. Selection is kept as document ids in selectedDocumentIds, so it survives list reloads
 * and searches, and every action reads it back through getSelectedDocuments. Each action routes
 * every document to the repository for its kind and then updates the store's cache rather than the
 * adapter. Export chooses between the id-photo export screen, the document export screen, a forced
 * detail fetch, or polling for an attachment that is still processing.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.repository.DocumentRepository
import com.zalsavo.kuaitutu.data.repository.FolderRepository
import com.zalsavo.kuaitutu.data.repository.IdCardRepository
import com.zalsavo.kuaitutu.data.repository.IdPhotoRepository
import com.zalsavo.kuaitutu.data.repository.RecentDocumentStore
import com.zalsavo.kuaitutu.data.repository.TextExtractRepository
import com.zalsavo.kuaitutu.databinding.ActivityDocumentManagementBinding
import com.zalsavo.kuaitutu.domain.model.DocumentType
import com.zalsavo.kuaitutu.domain.model.Folder
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoExportActivity
import com.zalsavo.kuaitutu.ui.dialog.ConfirmDialog
import com.zalsavo.kuaitutu.ui.dialog.LoginBottomSheetDialogFragment
import com.zalsavo.kuaitutu.ui.dialog.MoveToFolderDialog
import com.zalsavo.kuaitutu.ui.adapter.DocumentFragmentAdapter
import com.zalsavo.kuaitutu.ui.fragment.DocumentItem
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale

/**
 * 文档管理Activity
 * 展示"我的文档"列表，支持选择、移动、复制、删除等操作
 */
class DocumentManagementActivity : AppCompatActivity() {
    
    private lateinit var binding: ActivityDocumentManagementBinding
    private lateinit var adapter: DocumentFragmentAdapter

    private lateinit var folderRepository: FolderRepository
    private lateinit var documentRepository: DocumentRepository
    private lateinit var recentDocumentStore: RecentDocumentStore
    private lateinit var textExtractRepository: TextExtractRepository
    private lateinit var idCardRepository: IdCardRepository
    private lateinit var idPhotoRepository: IdPhotoRepository
    
    /**
     * Single source of truth for selection. The isSelected flags on items are rebuilt from this
     * set whenever new data arrives, and actions see documents in allDocumentItems order because
     * getSelectedDocuments filters that list.
     */
    private val selectedDocumentIds = LinkedHashSet<String>()  // 使用 LinkedHashSet 保证顺序
    /**
     * Recomputed in updateSelectionUI against the adapter's row count, so "all" means all rows
     * visible under the current search, not all documents.
     */
    private var isAllSelected = false
    /**
     * Unfiltered rows from the latest emission; search filters copies of this, and selection
     * lookups always use the full list.
     */
    private var allDocumentItems: List<DocumentItem> = emptyList()  // 原始数据（用于搜索过滤）
    private var currentSearchQuery: String = ""  // 当前搜索关键词
    private var initialSelectedDocumentId: String? = null  // 初始选中的文档ID
    /**
     * Guards waitForDocumentReadyAndExport so only one polling loop runs at a time; its finally
     * block clears the flag.
     */
    private var isWaitingForDocumentReady = false
    
    companion object {
        const val EXTRA_INITIAL_SELECTED_ID = "extra_initial_selected_id"
        /**
         * With 10 attempts and a 1500 ms pause between them there are 9 pauses, so polling waits
         * at most 13.5 s plus request time before giving up.
         */
        const val DOCUMENT_READY_RETRY_COUNT = 10
        const val DOCUMENT_READY_RETRY_DELAY_MS = 1500L
        
        /**
         * The extra is only added when an id is passed, so getStringExtra in onCreate returns null
         * otherwise.
         */
        fun start(context: Context, initialSelectedId: String? = null) {
            val intent = Intent(context, DocumentManagementActivity::class.java)
            if (initialSelectedId != null) {
                intent.putExtra(EXTRA_INITIAL_SELECTED_ID, initialSelectedId)
            }
            context.startActivity(intent)
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDocumentManagementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // 获取初始选中的文档ID（如果有）
        initialSelectedDocumentId = intent.getStringExtra(EXTRA_INITIAL_SELECTED_ID)
        
        // The store and the text, id-card and id-photo repositories come from getInstance, while
        // the document and folder repositories are built per activity.
        recentDocumentStore = RecentDocumentStore.getInstance(this)
        documentRepository = DocumentRepository(this)
        folderRepository = FolderRepository(this)
        textExtractRepository = TextExtractRepository.getInstance(this)
        idCardRepository = IdCardRepository.getInstance(this)
        idPhotoRepository = IdPhotoRepository.getInstance(this)
        
        setupRecyclerView()
        setupListeners()
        // Collection starts before the refresh request, and the list is filled only through this
        // flow; nothing here reads the store's documents directly.
        observeDocuments()
        recentDocumentStore.refreshAllAsync()
    }
    
    private fun observeDocuments() {
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED and restarts each time
            // it returns to that state.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                recentDocumentStore.documents.collect { documents ->
                    allDocumentItems = documents.map { it.toDocumentItem() }
                    // Every emission maps to fresh DocumentItem objects, so checkmarks would be
                    // lost without copying membership back from selectedDocumentIds.
                    allDocumentItems.forEach { it.isSelected = it.documentId in selectedDocumentIds }
                    filterDocuments()
                }
            }
        }
    }
    
    private fun setupRecyclerView() {
        // Row taps and selection changes reported by the adapter both end in
        // updateSelectedDocumentId followed by updateSelectionUI, keeping the set and the counter
        // in step.
        adapter = DocumentFragmentAdapter()
                
        binding.rvDocuments.apply {
            layoutManager = LinearLayoutManager(this@DocumentManagementActivity)
            adapter = this@DocumentManagementActivity.adapter
        }
        
        // 设置item点击监听
        adapter.setOnItemClickListener { document, position ->
            toggleDocumentSelection(document, position)
        }
        
        // 设置选择状态变化监听
        adapter.setOnSelectChangeListener { document, _, isSelected ->
            updateSelectedDocumentId(document.documentId, isSelected)
            // The counter and the select-all label are refreshed on every change reported by the
            // adapter, not only on taps.
            updateSelectionUI()
        }
    }
    
    private fun setupListeners() {
        // 取消按钮
        binding.tvCancel.setOnClickListener {
            finish()
        }
        
        // 全选/取消全选
        binding.tvSelectAll.setOnClickListener {
            toggleSelectAll()
        }
        
        // 搜索框
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            
            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only input trims to an empty string, which filterDocuments treats as
                // no filter.
                val query = s?.toString()?.trim() ?: ""
                currentSearchQuery = query
                filterDocuments()
            }
        })
        
        // 搜索框回车键
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
                // Applies the same trimmed query as the watcher, then drops focus; returning true
                // consumes the search action and false leaves other actions to the system.
                currentSearchQuery = binding.etSearch.text.toString().trim()
                filterDocuments()
                binding.etSearch.clearFocus()
                true
            } else {
                false
            }
        }

        // 移动按钮
        binding.llActionMove.setOnClickListener {
            // Move needs at least one selected document.
            val docs = getSelectedDocuments()
            if (docs.isEmpty()) {
                showToast("请至少选择一个文档")
                return@setOnClickListener
            }
            // A single id-photo document in the selection blocks the whole move, so nothing is
            // moved.
            if (docs.any { it.isIdPhotoDocument() }) {
                showToast("证件照不支持移动到文档文件夹")
                return@setOnClickListener
            }
            showMoveToFolderDialog(docs)
        }

        // 复制按钮
        binding.llActionCopy.setOnClickListener {
            showToast("复制功能开发中")
        }
        
        // 删除按钮
        binding.llActionDelete.setOnClickListener {
            val docs = getSelectedDocuments()
            if (docs.isEmpty()) {
                showToast("请至少选择一个文档")
                return@setOnClickListener
            }
            showDeleteConfirmDialog(docs)
        }
        
        // 重命名按钮
        binding.llActionRename.setOnClickListener {
            val docs = getSelectedDocuments()
            // Rename works only when exactly one document is selected; zero or several only show a
            // toast.
            if (docs.size == 1) {
                showRenameDialog(docs[0])
            } else {
                showToast("请选择一个文档进行重命名")
            }
        }
        
        // 导出文档按钮
        binding.btnExport.setOnClickListener {
            val docs = getSelectedDocuments()
            // Export also needs exactly one document; updateSelectionUI already disables the
            // button otherwise, and this check backs that up.
            if (docs.size != 1) {
                showToast("请选择一个文档进行导出")
                return@setOnClickListener
            }
            
            val document = docs[0]
            exportDocument(document)
        }
    }
    
    /**
     * 显示重命名对话框
     */
    private fun showRenameDialog(document: DocumentItem) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_rename, null)
        val etName = dialogView.findViewById<EditText>(R.id.et_name)
        val btnCancel = dialogView.findViewById<Button>(R.id.btn_cancel)
        val btnConfirm = dialogView.findViewById<Button>(R.id.btn_confirm)

        // 设置初始文件名
        etName.setText(document.title)
        // Puts the cursor after the current title so the user can edit from the end.
        etName.setSelection(document.title.length)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .create()

        // Makes the dialog window transparent so only the inflated layout's own background shows.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        btnConfirm.setOnClickListener {
            val newName = etName.text.toString().trim()
            // The name is trimmed first; a blank name keeps the dialog open, and an unchanged name
            // closes it without calling performRename.
            if (newName.isBlank()) {
                showToast("文件名不能为空")
                return@setOnClickListener
            }
            if (newName == document.title) {
                dialog.dismiss()
                return@setOnClickListener
            }

            // 执行重命名
            performRename(document, newName)
            dialog.dismiss()
        }

        dialog.show()
    }
    
    /**
     * 显示删除确认对话框
     */
    private fun showDeleteConfirmDialog(selectedDocuments: List<DocumentItem>) {
                // Deletion only starts from the confirm callback; dismissing the dialog leaves the
                // selection unchanged.
                ConfirmDialog.show(
            context = this,
            message = "确定要删除选中的 ${selectedDocuments.size} 个文档吗？此操作不可恢复。",
            onConfirm = {
                performDelete(selectedDocuments)
                    }
                )
            }

    /**
     * Folders are fetched on every tap, and the picker is shown only when the fetch succeeds; a
     * chosen folder is passed to performMove with the documents captured at tap time.
     */
    private fun showMoveToFolderDialog(selectedDocuments: List<DocumentItem>) {
        lifecycleScope.launch {
                val folders = folderRepository.getFolders()
            folders.onSuccess { list ->
                val dialog = MoveToFolderDialog.newInstance()
                dialog.setFolders(list)
                dialog.setOnFolderSelectedListener { folder ->
                    performMove(selectedDocuments, folder)
                }
                dialog.show(supportFragmentManager, "MoveToFolderDialog")
            }.onFailure {
                showToast("${it.message}")
            }
        }
    }
    
    /**
     * 执行移动
     */
    private fun performMove(selectedDocuments: List<DocumentItem>, targetFolder: Folder) {
        // Moves run one at a time in a single coroutine, and partial success is kept: each
        // document either lands in movedIds or counts as a failure.
        lifecycleScope.launch {
        val movedIds = mutableListOf<String>()
            var failCount = 0
            var firstFailReason: String? = null

            selectedDocuments.forEach { doc ->
                val result = documentRepository.moveDocumentToFolder(doc.documentId, targetFolder.id)
                if (result.isSuccess) {
                    movedIds.add(doc.documentId)
                } else {
                    failCount++
                    val err = result.exceptionOrNull()
                    // Each later non-blank error message replaces the stored one, so after the
                    // loop it holds the most recent non-blank reason, or null if none had text.
                    firstFailReason = err?.message?.takeIf { it.isNotBlank() } ?: firstFailReason
                    Log.e(
                        "DocumentManagement",
                        "移动文档失败: id=${doc.documentId}, title=${doc.title}, type=${doc.documentType}, targetFolder=${targetFolder.type}",
                        err
                    )
                }
            }

            // If every move failed, only the reason is shown, and both the cache and the selection
            // stay as they were.
            if (movedIds.isEmpty()) {
                showToast(firstFailReason ?: "移动失败，请稍后重试")
                return@launch
            }

            // Moved documents are dropped from the store's cache and from the selection; failed
            // ones stay selected. For example, with 3 selected and 1 failing, the toast reads 已移动
            // 2 个文档，失败 1 个.
            recentDocumentStore.removeDocumentsFromCache(movedIds)
            selectedDocumentIds.removeAll(movedIds)

            val message = if (failCount == 0) {
                "已移动 ${movedIds.size} 个文档"
            } else {
                "已移动 ${movedIds.size} 个文档，失败 $failCount 个"
            }
            showToast(message)
        }
    }
    
    /**
     * 执行重命名
     */
    private fun performRename(document: DocumentItem, newName: String) {
        // Routes the rename by kind: id photos by their resolved numeric id, text-extract and
        // id-card documents through their own repositories, everything else through
        // documentRepository.
        lifecycleScope.launch {
            try {
                val result = if (document.isIdPhotoDocument()) {
                    val idPhotoId = resolveIdPhotoId(document)
                    if (idPhotoId == null) {
                        Result.failure(Exception(""))
                    } else {
                        idPhotoRepository.rename(idPhotoId, newName)
                    }
                } else {
                    when (document.documentType) {
                        DocumentType.TEXT_EXTRACT -> textExtractRepository.rename(document.documentId, newName)
                        DocumentType.ID_CARD -> {
                            renameIdCardDocumentWithFallback(document.documentId, newName)
                        }
                        else -> documentRepository.renameDocument(document.documentId, newName)
                    }
                }
                
                // Only a successful Result updates the title in the store's cache; a failed Result
                // shows its message instead.
                result.onSuccess {
                    // 更新本地缓存
                    recentDocumentStore.updateDocumentTitle(document.documentId, newName)
                    showToast("")
                }.onFailure {
                    showToast(it.message ?: "")
                }
            } catch (e: Exception) {
                showToast("${e.message}")
            }
        }
    }

    /**
     * Tries the local id-card rename first. If it fails and the message passes the check below,
     * the same rename is sent through documentRepository and a success there is mapped to Unit. If
     * that cloud rename also fails, the returned exception keeps the remote error as its cause and
     * prefixes the local message when it is non-blank.
     */
    private suspend fun renameIdCardDocumentWithFallback(documentId: String, newName: String): Result<Unit> {
        val idCardResult = idCardRepository.rename(documentId, newName)
        // A successful local rename is returned at once through the elvis return, so the cloud
        // path is never reached.
        val error = idCardResult.exceptionOrNull() ?: return idCardResult
        val localErrorMessage = error.message.orEmpty()
        if (!localErrorMessage.contains("")) {
            return idCardResult
        }

        Log.w(
            "DocumentManagement",
            "证件文档不在本地id_cards，尝试云端重命名: id=$documentId"
        )
        return documentRepository.renameDocument(documentId, newName).fold(
            onSuccess = { Result.success(Unit) },
            onFailure = { remoteError ->
                val message = if (localErrorMessage.isNotBlank()) {
                    "本地重命名失败: " + localErrorMessage + "" + (remoteError.message ?: "")
                } else {
                    remoteError.message ?: ""
                }
                Result.failure(Exception(message, remoteError))
            }
        )
    }
    
    /**
     * 执行删除
     */
    private fun performDelete(selectedDocuments: List<DocumentItem>) {
        // Deletes one document at a time and counts successes and failures separately, so one
        // failure does not stop the rest.
        lifecycleScope.launch {
            val deletedIds = mutableListOf<String>()
            var failCount = 0

            selectedDocuments.forEach { doc ->
                val result = when {
                    // Id photos are deleted by their resolved numeric id, and only a successful
                    // delete marks that id as deleted in the store.
                    doc.isIdPhotoDocument() -> {
                        val idPhotoId = resolveIdPhotoId(doc)
                        if (idPhotoId == null) {
                            Result.failure(Exception(""))
                        } else {
                            idPhotoRepository.delete(idPhotoId).onSuccess { recentDocumentStore.markIdPhotoDeleted(idPhotoId) }
                        }
                    }
                    // Text-extract and id-card documents are matched by type string and deleted
                    // through their own repositories; any other type goes to documentRepository.
                    doc.documentType == "text_extract" -> textExtractRepository.delete(doc.documentId)
                    doc.documentType == "id_card" -> idCardRepository.delete(doc.documentId)
                    else -> documentRepository.deleteDocument(doc.documentId)
                }
                result.onSuccess {
                    deletedIds.add(doc.documentId)
                }.onFailure {
                    failCount++
                }
            }

            // If all deletes failed, nothing in the cache or the selection changes.
            if (deletedIds.isEmpty()) {
                showToast("删除失败")
                return@launch
            }

            // Successful ids are marked deleted in the store and removed from the selection, while
            // failed ids stay selected for a retry.
            recentDocumentStore.markDeleted(deletedIds)
            selectedDocumentIds.removeAll(deletedIds)

            val message = if (failCount == 0) {
                "已删除 ${deletedIds.size} 个文档"
            } else {
                "已删除 ${deletedIds.size} 个文档，失败 $failCount 个"
            }
            showToast(message)
        }
    }

    /**
     * Polls the document detail with a forced refresh until the server reports a non-blank
     * originalFileUrl, then refreshes the store and opens the export screen with the detail's
     * data.
     */
    private fun waitForDocumentReadyAndExport(document: DocumentItem) {
        if (isWaitingForDocumentReady) {
            showToast(getString(R.string.document_file_processing))
            return
        }
        // Set before launching, so a second export tap during polling only shows the
        // still-processing toast.
        isWaitingForDocumentReady = true
        showToast(getString(R.string.document_file_processing_auto_refresh))

        lifecycleScope.launch {
            try {
                // On each pass, getOrNull turns a failed fetch into another attempt instead of
                // ending the loop.
                repeat(DOCUMENT_READY_RETRY_COUNT) { index ->
                    val detail = documentRepository.getDocumentDetail(document.documentId, forceRefresh = true).getOrNull()
                    val originalFileUrl = detail?.originalFileUrl?.takeIf { it.isNotBlank() }
                    if (detail != null && originalFileUrl != null) {
                        recentDocumentStore.refresh()
                        // Builds the page images in pageNumber order, using previewUrl when
                        // non-blank, else thumbnailUrl, and dropping blanks. For example, page 2
                        // with preview "b" and page 1 with an empty preview and thumbnail "a" give
                        // ["a", "b"].
                        val previewImages = detail.pages
                            .sortedBy { it.pageNumber }
                            .mapNotNull { page ->
                                (page.previewUrl?.takeIf { it.isNotBlank() } ?: page.thumbnailUrl)
                                    .takeIf { it.isNotBlank() }
                            }
                        startExportActivity(
                            documentId = document.documentId,
                            title = detail.title.ifBlank { document.title },
                            pageCount = detail.pageCount,
                            previewImages = previewImages,
                            docType = detail.type,
                            pdfSourcePath = resolvePdfSourcePath(detail.type, originalFileUrl, emptyList()),
                            originalFileUrl = originalFileUrl
                        )
                        return@launch
                    }
                    // No pause follows the last attempt, so the still-processing toast appears
                    // right after the tenth try.
                    if (index < DOCUMENT_READY_RETRY_COUNT - 1) {
                        delay(DOCUMENT_READY_RETRY_DELAY_MS)
                    }
                }
                // Reached only when no attempt returned a usable original file URL.
                showToast(getString(R.string.document_file_still_processing))
            } catch (e: Exception) {
                Log.e("DocumentManagement", "Wait for original document failed", e)
                showToast(getString(R.string.document_file_refresh_failed))
            } finally {
                // Runs on success, on failure and on the early return@launch, so the guard never
                // stays set.
                isWaitingForDocumentReady = false
            }
        }
    }

    private fun exportDocument(document: DocumentItem) {
        // Export requires login; if the user is logged out, the same export continues from the
        // login dialog's success callback.
        if (!AuthTokenStore.isLoggedIn(this)) {
            showLoginDialog {
                navigateToExport(document)
            }
            return
        }

        navigateToExport(document)
    }

    private fun navigateToExport(document: DocumentItem) {
        // Cases are tried in order: id photo first, then an attachment type with a ready file URL,
        // then one still waiting, then local previews, and finally a forced detail fetch.
        if (document.isIdPhotoDocument()) {
            val idPhotoId = resolveIdPhotoId(document)
            if (idPhotoId == null) {
                showToast("证件照ID缺失，无法导出")
                return
            }
            startIdPhotoExportActivity(
                idPhotoId = idPhotoId,
                previewUrl = document.previewImages.firstOrNull()
            )
            return
        }

        // An attachment type with its original file URL already known opens export immediately
        // from the list data.
        if (isOriginalAttachment(document.documentType) && !document.originalFileUrl.isNullOrBlank()) {
            startExportActivity(
                documentId = document.documentId,
                title = document.title,
                pageCount = document.pageCount,
                previewImages = document.previewImages,
                docType = document.documentType,
                pdfSourcePath = resolvePdfSourcePath(document.documentType, document.originalFileUrl, document.previewImages),
                originalFileUrl = document.originalFileUrl
            )
            return
        }

        // 原始附件尚未就绪时等待后台处理完成
        if (isOriginalAttachment(document.documentType) && document.originalFileUrl.isNullOrBlank()) {
            // An attachment type without a file URL yet switches to polling instead of exporting
            // images.
            waitForDocumentReadyAndExport(document)
            return
        }

        // Local previews are used only if they cover every page or the document has at most one
        // page. For example, pageCount 5 with 3 previews falls through to the fetch, while
        // pageCount 1 with 1 preview exports directly.
        if (document.previewImages.isNotEmpty() && (document.previewImages.size >= document.pageCount || document.pageCount <= 1)) {
            startExportActivity(
                documentId = document.documentId,
                title = document.title,
                pageCount = document.pageCount,
                previewImages = document.previewImages,
                docType = document.documentType,
                pdfSourcePath = resolvePdfSourcePath(document.documentType, document.originalFileUrl, document.previewImages),
                originalFileUrl = document.originalFileUrl
            )
            return
        }

        // Fetches the detail with a forced refresh to get the full page list.
        lifecycleScope.launch {
            try {
                val detail = documentRepository.getDocumentDetail(document.documentId, forceRefresh = true).getOrNull()
                if (detail != null && detail.pages.isNotEmpty()) {
                    // Page images are assembled with the same previewUrl-then-thumbnailUrl rule
                    // used while polling.
                    val fullPreviewImages = detail.pages
                        .sortedBy { it.pageNumber }
                        .mapNotNull { page ->
                            (page.previewUrl?.takeIf { it.isNotBlank() } ?: page.thumbnailUrl)
                                .takeIf { it.isNotBlank() }
                        }

                    if (fullPreviewImages.isNotEmpty()) {
                        // The page count sent is at least the number of images; for example, a
                        // detail saying 2 pages with 3 images sends 3.
                        startExportActivity(
                            documentId = document.documentId,
                            title = detail.title.ifBlank { document.title },
                            pageCount = detail.pageCount.coerceAtLeast(fullPreviewImages.size),
                            previewImages = fullPreviewImages,
                            docType = detail.type,
                            pdfSourcePath = resolvePdfSourcePath(detail.type, detail.originalFileUrl, fullPreviewImages),
                            originalFileUrl = detail.originalFileUrl
                        )
                    } else if (!detail.originalFileUrl.isNullOrBlank() && isOriginalAttachment(detail.type)) {
                        // With no page images but an attachment URL, export opens with an empty
                        // preview list and relies on the original file.
                        startExportActivity(
                            documentId = document.documentId,
                            title = detail.title.ifBlank { document.title },
                            pageCount = detail.pageCount,
                            previewImages = emptyList(),
                            docType = detail.type,
                            pdfSourcePath = resolvePdfSourcePath(detail.type, detail.originalFileUrl, emptyList()),
                            originalFileUrl = detail.originalFileUrl
                        )
                    } else {
                        showToast("文档暂无可导出的图片")
                    }
                } else {
                    showToast("无法获取文档详情")
                }
            } catch (e: Exception) {
                Log.e("DocumentManagement", "获取文档详情失败", e)
                showToast("获取文档详情失败: ${e.message}")
            }
        }
    }

    /**
     * A document counts as an id photo when either its type says so or its id carries the
     * id_photo_ prefix.
     */
    private fun DocumentItem.isIdPhotoDocument(): Boolean {
        return documentType == "id_photo" || documentId.startsWith("id_photo_")
    }

    private fun isPdfPathHint(path: String): Boolean {
        // Drops the query and fragment and lowercases the rest, so "a/b.PDF?sig=1" becomes
        // "a/b.pdf" and matches; a ".pdf/" segment anywhere in the path also counts.
        val cleanPath = path.substringBefore("?").substringBefore("#").lowercase()
        return cleanPath.endsWith(".pdf") || cleanPath.contains(".pdf/")
    }

    /**
     * Checks the type against a fixed list of attachment types such as "word", "excel" and "pdf".
     */
    private fun isOriginalAttachment(docType: String): Boolean {
        return docType in listOf("word", "excel", "", "pdf", "file_other")
    }

    private fun resolveIdPhotoId(document: DocumentItem): Int? {
        // The photo the document is linked to first; else, as RecentDocumentStore reads an id-photo document, its own number.
        document.idPhotoId?.takeIf { it > 0 }?.let { return it }
        document.numericId?.takeIf { it > 0 }?.let { return it.toInt() }
        // Last resort: parses the id suffix, so "id_photo_42" gives 42, while "id_photo_0" or
        // "id_photo_x" give null.
        if (!document.documentId.startsWith("id_photo_")) return null
        return document.documentId.substringAfter("id_photo_")
            .toIntOrNull()
            ?.takeIf { it > 0 }
    }

    /**
     * Only pdf documents get a source path: the attachment URL when present, otherwise the first
     * candidate that looks like a PDF path, otherwise null.
     */
    private fun resolvePdfSourcePath(docType: String, attachmentUrl: String?, candidates: List<String>): String? {
        if (docType != "pdf") return null
        if (!attachmentUrl.isNullOrBlank()) return attachmentUrl
        return candidates.firstOrNull { isPdfPathHint(it) }
    }

    private fun startExportActivity(
        documentId: String,
        title: String,
        pageCount: Int,
        previewImages: List<String>,
        docType: String,
        pdfSourcePath: String? = null,
        originalFileUrl: String? = null
    ) {
        // The page count is raised to at least 1, so a document reporting 0 pages is exported as 1
        // page.
        startActivity(
            DocumentExportActivity.start(
                context = this,
                documentId = documentId,
                title = title,
                docType = docType,
                pageCount = pageCount.coerceAtLeast(1),
                previewImages = previewImages,
                pdfSourcePath = pdfSourcePath,
                originalFileUrl = originalFileUrl
            )
        )
    }

    /**
     * The id photo is passed as an Int extra, and the preview URL is added only when non-blank, so
     * the export screen gets no PREVIEW_URL extra otherwise.
     */
    private fun startIdPhotoExportActivity(idPhotoId: Int, previewUrl: String?) {
        val intent = Intent(this, IdPhotoExportActivity::class.java).apply {
            putExtra("ID_PHOTO_ID", idPhotoId)
            if (!previewUrl.isNullOrBlank()) {
                putExtra("PREVIEW_URL", previewUrl)
            }
        }
        startActivity(intent)
    }

    private fun showLoginDialog(onSuccess: (() -> Unit)? = null) {
        val dialog = LoginBottomSheetDialogFragment()
        // The callback runs only on a successful login; closing the sheet without logging in
        // starts nothing.
        dialog.onLoginSuccess = {
            // 登录成功后执行回调
            onSuccess?.invoke()
        }
        dialog.show(supportFragmentManager, "LoginBottomSheet")
    }
    
    /**
     * 切换单个文档选择状态
     */
    private fun toggleDocumentSelection(document: DocumentItem, position: Int) {
        // 切换选择状态
        document.isSelected = !document.isSelected
        // Flips the flag on the item object itself, mirrors it into the id set, and redraws only
        // that row.
        updateSelectedDocumentId(document.documentId, document.isSelected)
        
        // 更新列表
        adapter.notifyItemChanged(position)
        updateSelectionUI()
    }
    
    /**
     * 切换全选/取消全选
     */
    private fun toggleSelectAll() {
        // Select-all works on the adapter's current rows, so under a search it affects only
        // visible documents, and selections hidden by the filter are kept.
        if (isAllSelected) {
            // 取消全选
            adapter.getSelectedDocuments().forEach { selectedDocumentIds.remove(it.documentId) }
            // Selected ids are read before the adapter clears its flags; reversing the order would
            // find nothing to remove.
            adapter.selectAll(false)
        } else {
            // 全选
            adapter.selectAll(true)
            // The adapter selects first, and its selected rows are then copied into the id set.
            adapter.getSelectedDocuments().forEach { selectedDocumentIds.add(it.documentId) }
        }
        // Flipped here, but updateSelectionUI immediately recomputes it from the counts.
        isAllSelected = !isAllSelected
        updateSelectionUI()
    }

    /**
     * Adding an id twice or removing one that is absent leaves the set unchanged.
     */
    private fun updateSelectedDocumentId(documentId: String, isSelected: Boolean) {
        if (isSelected) {
            selectedDocumentIds.add(documentId)
        } else {
            selectedDocumentIds.remove(documentId)
        }
    }

    private fun clearSelection() {
        selectedDocumentIds.clear()
        adapter.selectAll(false)
        updateSelectionUI()
    }

    private fun getSelectedDocuments(): List<DocumentItem> {
        // Intersects the id set with the full data, not the filtered list. Selected documents
        // hidden by a search are still acted on, and ids no longer in the data are ignored.
        return allDocumentItems.filter { selectedDocumentIds.contains(it.documentId) }
    }
    
    /**
     * 过滤文档（根据搜索关键词）
     */
    private fun filterDocuments() {
        // Matches case-insensitively on the title or the recognized text; items without recognized
        // text match on title only.
        val filteredList = if (currentSearchQuery.isEmpty()) {
            // 无关键词，显示所有
            allDocumentItems
        } else {
            // 根据标题或副标题过滤
            allDocumentItems.filter { item ->
                item.title.contains(currentSearchQuery, ignoreCase = true) ||
                (item.recognizedText?.contains(currentSearchQuery, ignoreCase = true) == true)
            }
        }
        
        // The empty-state view below appears only when there are no documents at all, not when a
        // search finds nothing.
        adapter.submitList(filteredList)
        
        // 更新选择状态
        updateSelectionUI()
        
        // 空状态处理
        binding.llEmptyState.visibility = if (filteredList.isEmpty() && allDocumentItems.isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
    
    private fun updateSelectionUI() {
        // Counts selected documents across all data, while totalCount below counts only visible
        // rows. With 5 visible rows all selected plus 1 hidden selection, 6 is not equal to 5, so
        // the label stays 全选.
        val selectedCount = getSelectedDocuments().size

        // 更新选中数量
        binding.tvSelectedCount.text = "${selectedCount}"
        
        // 更新全选按钮状态
        val totalCount = adapter.itemCount
        // An empty list never counts as all selected.
        isAllSelected = totalCount > 0 && selectedCount == totalCount
        binding.tvSelectAll.text = if (isAllSelected) "取消全选" else "全选"
        
        // 根据选中数量控制"导出文档"按钮是否可用
        binding.btnExport.isEnabled  = selectedCount == 1
    }
    
    /**
     * 显示Toast
     */
    private fun showToast(message: String) {
        // Every message in this screen goes through FloatingToast with the short duration.
        FloatingToast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
    
    /**
     * 格式化日期
     */
    private fun formatDate(timestamp: Long): String {
        val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        return sdf.format(Date(timestamp))
    }
    
    /**
     * 格式化时间
     */
    private fun formatTime(timestamp: Long): String {
        val sdf = SimpleDateFormat("", Locale.getDefault())
        return sdf.format(Date(timestamp))
    }

    /**
     * 格式化文件大小
     */
    private fun formatFileSize(bytes: Long): String {
        return when {
            bytes <= 0 -> ""
            bytes < 1024 -> "${bytes}"
            bytes < 1024 * 1024 -> String.format("", bytes / 1024.0)
            bytes < 1024 * 1024 * 1024 -> String.format("", bytes / (1024.0 * 1024))
            else -> String.format("", bytes / (1024.0 * 1024 * 1024))
        }
    }
}

/** A list row for a stored document (the same fields the category list shows); the home list shows these too. */
internal fun com.zalsavo.kuaitutu.domain.model.Document.toDocumentItem(): DocumentItem {
    // updatedAt is read as epoch milliseconds and formatted twice, as the date and as the hour and
    // minute.
    val date = Date(updatedAt)
    // A non-numeric id gives 0 for the Long id, while documentId keeps the original string. Size
    // is shown in whole kilobytes by integer division, so 1536 gives "1KB", 500 gives "0KB" and 0
    // gives an empty string. docType is preferred over type, idPhotoId becomes an Int or null, and
    // summary becomes recognizedText, which search matches against.
    return DocumentItem(
        id = id.toLongOrNull() ?: 0L, documentId = id, title = title,
        date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date),
        time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(date),
        sizeText = if (size > 0) "${size / 1024}KB" else "", thumbnailPath = thumbnailPath, isFavorite = isFavorite,
        documentType = docType ?: type, filePath = filePath, kind = kind, pageCount = pageCount, extension = extension,
        idPhotoId = idPhotoId?.toIntOrNull(), imagePaths = pages.map { it.imagePath }, originalFileUrl = originalFileUrl,
        recognizedText = summary
    )
}
