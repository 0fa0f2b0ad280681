/*
 * Holds the document detail screen's state in LiveData and keeps it, the session's preview files,
 * the on-disk preview caches and the repository copy of the pages in step. initData seeds the
 * state; each page edit rewrites both image lists, clears the caches and then persists the change
 * in a coroutine. loadPdf builds a PDF from the full-resolution pages, trying OCR output first and
 * then plain images, and keeps the file for the session. When logged in, it then copies the PDF
 * into the cache under a name derived from the id's hash and uploads it in the background.
 */
package com.zalsavo.kuaitutu.ui.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalsavo.kuaitutu.core.manager.DocumentImageProvider
import com.zalsavo.kuaitutu.core.manager.FileUploadManager
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.repository.DocumentRepository
import com.zalsavo.kuaitutu.data.repository.ExportRepository
import com.zalsavo.kuaitutu.data.repository.RecentDocumentStore
import com.zalsavo.kuaitutu.data.service.LocalOfficePreviewService
import com.zalsavo.kuaitutu.data.service.PdfService
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 文档详情 ViewModel
 */
class DocumentDetailViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "DocumentDetailViewModel"
    }

    private val documentRepository = DocumentRepository(application)
    private val recentDocumentStore = RecentDocumentStore.getInstance(application)
    private val pdfService = PdfService(application)
    private val exportRepository = ExportRepository(application)
    private val ossManager = OSSManager.getInstance(application)
    private val imageProvider = DocumentImageProvider.getInstance(application)
    private val localOfficePreviewService = LocalOfficePreviewService(application)
    /**
     * Used directly for the cloudId lookup and for clearing stored format URLs.
     */
    private val documentDao = com.zalsavo.kuaitutu.data.local.database.AppDatabase.getInstance(application).documentDao()
    private val fileUploadManager = FileUploadManager.getInstance(application)

    /**
     * Stays empty until initData; most methods fall back to the state's id when it is blank, but
     * toggleFavorite and the database URL clear do nothing then.
     */
    var documentId: String = ""
    var docType: String? = null

    // 缓存目录（懒加载）
    private val pdfCacheDir: File by lazy(PdfDirProvider(application))
    /**
     * Preview cache directories, created by their providers on first access; their files are named
     * with the document id's hash followed by an underscore.
     */
    private val wordCacheDir: File by lazy(WordDirProvider(application))
    private val excelCacheDir: File by lazy(ExcelDirProvider(application))

    // 内存最近生成的预览文件（会话级，避免重复转换/上传）
    var currentPdfFile: File? = null
    /**
     * clearDocumentCache resets all three to null; loadPdf returns currentPdfFile as it is
     * whenever it is non-null.
     */
    var currentWordFile: File? = null
    var currentExcelFile: File? = null

    /**
     * The var currentPdfFile already gets a JVM setter named setCurrentPdfFile, so this function
     * needs another JVM name to avoid a signature clash.
     */
    @JvmName("assignCurrentPdfFile")
    fun setCurrentPdfFile(file: File?) { currentPdfFile = file }

    /** 流式预览的提示文字 */
    fun buildWordPreviewMessage(pageCount: Int): String = "正在生成Word预览（共${pageCount}页）..."
    fun buildDocumentPreviewMessage(pageCount: Int): String = "正在生成文档预览（共${pageCount}页）..."

    // ========== 缓存管理 ==========

    /**
     * 清除指定文档的缓存（按文档ID哈希前缀匹配）
     */
    fun clearDocumentCache() {
        // Dropping the in-memory files first makes the next loadPdf regenerate instead of
        // returning a stale file.
        currentPdfFile = null
        currentExcelFile = null
        currentWordFile = null

        // Uses the same hash prefix that uploadPdfToCloud gives its cached PDFs, so those files
        // are removed here; listFiles gives null for a missing directory, which is skipped.
        val prefix = (documentId.ifBlank { _uiState.value?.id ?: "" }).hashCode()
        listOf(pdfCacheDir, wordCacheDir, excelCacheDir).forEach { dir ->
            dir.listFiles()?.filter { it.name.startsWith("${prefix}_") }?.forEach { it.delete() }
        }
        // 同时清空数据库格式 URL 缓存
        if (documentId.isNotBlank()) {
            // Runs asynchronously, so the stored URLs may still exist briefly after this method
            // returns.
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    documentDao.clearFormatUrls(documentId)
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to clear format URLs", e)
                }
            }
        }
    }

    /**
     * 获取文档的云端ID（用于云端格式转换请求）
     */
    private suspend fun getDocumentCloudId(): String? {
        if (documentId.isBlank()) return null
        return withContext(Dispatchers.IO) {
            try {
                val entity = documentDao.getDocumentById(documentId)
                // 优先返回 cloudId（后端存储的 ID），否则使用数字形式的 documentId
                entity?.cloudId?.toString() ?: documentId.toLongOrNull()?.toString()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to get document cloudId", e)
                // A database failure falls back to the same numeric parsing.
                documentId.toLongOrNull()?.toString()
            }
        }
    }

    /**
     * Created with a default state, so the copy calls below always have a value to copy.
     */
    private val _uiState = MutableLiveData(DocumentDetailUiState())
    val uiState: LiveData<DocumentDetailUiState> = _uiState

    fun initData(
        id: String,
        title: String,
        images: List<String>,
        favorite: Boolean,
        needEnhance: Boolean,
        docType: String? = null,
        fromScan: Boolean = false
    ) {
        documentId = id
        this.docType = docType

        // fullResolutionImages is reset to empty here, so loadPdf without an images argument fails
        // with "No images" until updatePages or updatePagesWithItems fills it.
        _uiState.value = _uiState.value?.copy(
            id = id,
            title = title,
            images = images,
            fullResolutionImages = emptyList(),
            favorite = favorite,
            // 只有扫描阶段可以重扫
            canEnhance = fromScan && needEnhance
        )

    }

    /** The document's new id (its cloud copy's, once synced), in the UI state too, so the next state keeps it. */
    fun updateDocumentId(id: String) {
        documentId = id
        _uiState.value = _uiState.value?.copy(id = id)
    }

    /**
     * 加载 PDF 文档
     */
    fun loadPdf(
        images: List<String>? = null,
        onSuccess: (File) -> Unit,
        onError: (String) -> Unit
    ) {
        // A non-empty images argument wins; otherwise the full-resolution list from the state is
        // used.
        val imagesToUse = if (!images.isNullOrEmpty()) images else _uiState.value?.fullResolutionImages
        if (imagesToUse.isNullOrEmpty()) {
            onError("No images to generate PDF")
            return
        }

        // The cache check comes after the image check, so an empty image list still errors even
        // when a PDF is cached.
        currentPdfFile?.let {
            onSuccess(it)
            return
        }

        _uiState.value = _uiState.value?.copy(
            isLoading = true,
            loadingMessage = "正在转换为PDF文档..."
        )
        // Launched on viewModelScope's main dispatcher, so the LiveData value is set directly and
        // callbacks run on the main thread.
        viewModelScope.launch {
            try {
                val docId = _uiState.value?.id ?: "doc"
                // A failed Result from the OCR path is not final; the plain image PDF below is
                // tried next.
                val result = pdfService.generatePdfWithEditableOcr(
                    imagesToUse,
                    docId
                )
                if (result.isSuccess) {
                    val pdfFile = result.getOrThrow()
                    currentPdfFile = pdfFile
                    _uiState.value = _uiState.value?.copy(isLoading = false)
                    onSuccess(pdfFile)
                    // Upload starts after onSuccess and is not awaited; its outcome is only
                    // logged.
                    uploadPdfToCloud(pdfFile)
                } else {
                    val fallback = pdfService.generatePdfFromImages(imagesToUse, _uiState.value?.id ?: "doc")
                    if (fallback.isSuccess) {
                        val pdfFile = fallback.getOrThrow()
                        currentPdfFile = pdfFile
                        _uiState.value = _uiState.value?.copy(isLoading = false)
                        onSuccess(pdfFile)
                        uploadPdfToCloud(pdfFile)
                    } else {
                        fallback.exceptionOrNull()?.let { error ->
                            _uiState.value = _uiState.value?.copy(
                                isLoading = false,
                                errorMessage = error.message
                            )
                            onError(error.message ?: "PDF generation failed")
                        }
                    }
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(
                    isLoading = false,
                    errorMessage = e.message
                )
                onError(e.message ?: "PDF generation failed")
            }
        }
    }

    /**
     * 更新页面
     */
    fun updatePages(
        newImages: List<String>,
        newFullResolutionImages: List<String>
    ) {
        // Falls back to the preview list, e.g. updatePages([a, b], []) stores [a, b] as the
        // full-resolution pages.
        val resolved = if (newFullResolutionImages.isNotEmpty()) {
            newFullResolutionImages
        } else {
            newImages
        }
        _uiState.value = _uiState.value?.copy(
            images = newImages,
            fullResolutionImages = resolved
        )
        // 更新页面后清空旧缓存，确保下次预览使用最新内容
        clearDocumentCache()

        // Persists after the cache is cleared, using the state's id if documentId is still blank.
        viewModelScope.launch {
            val docId = documentId.ifBlank { _uiState.value?.id ?: "" }
            // Persist page update
            documentRepository.updateDocumentPages(docId, resolved)
        }
    }

    /**
     * 更新编辑后的单页图片路径
     * @param index 页码索引
     * @param newPath 新的图片本地路径
     */
    fun updateEditedPage(index: Int, newPath: String) {
        // Any null state, null list or out-of-range index ends the call with no change and no
        // error.
        val current = _uiState.value ?: return
        val images = current.images?.toMutableList() ?: return
        val full = current.fullResolutionImages?.toMutableList() ?: return

        if (index < 0 || index >= images.size) return

        // The full list gets the same path when it has that index; otherwise the whole edited
        // images list is appended, e.g. an empty full list and editing index 1 of [a, b, c] to x
        // gives [a, x, c].
        images[index] = newPath
        // 同时更新 full resolution（如果列表长度足够）
        if (index in full.indices) full[index] = newPath else full.addAll(images)

        _uiState.value = _uiState.value?.copy(
            images = images,
            fullResolutionImages = full
        )
        clearDocumentCache()

        viewModelScope.launch {
            val docId = documentId.ifBlank { _uiState.value?.id ?: "" }
            // The repository receives the whole edited list together with the changed index.
            documentRepository.updateEditedPage(docId, images, index)
        }
    }

    /** 原图开关：页面观察到后在原图与处理后的图之间切换 */
    fun setShowOriginal(show: Boolean) { _uiState.value = _uiState.value?.copy(showOriginal = show) }

    /**
     * 切换收藏状态
     */
    fun toggleFavorite() {
        // Without a document id there is nothing to toggle, so no state changes.
        if (documentId.isBlank()) return

        viewModelScope.launch {
            val result = documentRepository.toggleFavorite(documentId)
            // On failure the state and the recent-documents store both keep their old favorite
            // value.
            if (result.isSuccess) {
                val newState = result.getOrThrow()
                _uiState.value = _uiState.value?.copy(favorite = newState)
                recentDocumentStore.updateFavoriteState(documentId, newState)
            }
        }
    }

    // ========== PDF 上传到云端 ==========

    /**
     * 上传 PDF 到云端
     * 每次转换 PDF 后自动调用
     * 仅在已登录时执行
     */
    private fun uploadPdfToCloud(pdfFile: File) {
        // Checked before launching, so logged-out users start no background work.
        if (!AuthTokenStore.isLoggedIn(getApplication<Application>())) {
            Log.d(TAG, "未登录，跳过PDF云端上传")
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // getDocumentCloudId switches to IO itself and returns null when no numeric id can
                // be found.
                val cloudDocId = getDocumentCloudId()
                if (cloudDocId == null) {
                    Log.w(TAG, "无法获取云端文档ID，跳过PDF上传")
                    return@launch
                }
                Log.d(TAG, "☁️ [uploadPdfToCloud] 开始上传PDF到云端 (cloudId=$cloudDocId)")

                val id = documentId.ifBlank { _uiState.value?.id ?: "" }
                val prefix = id.hashCode()
                val imageSize = _uiState.value?.fullResolutionImages?.size ?: 0
                // Named by hash and page count, e.g. four full-resolution pages give
                // "<hash>_4.pdf", which clearDocumentCache later deletes by prefix.
                val targetFile = File(pdfCacheDir, "${prefix}_${imageSize}.pdf")

                // 如果源文件不在目标路径，复制过去
                if (pdfFile.absolutePath != targetFile.absolutePath) {
                    // Overwrite keeps a re-upload with the same page count from failing on an
                    // existing file.
                    pdfFile.copyTo(targetFile, overwrite = true)
                }

                // A null URL means the upload failed; it is logged only, with no retry and no
                // change to the UI.
                val url = exportRepository.uploadFormatToCloud2(cloudDocId, "pdf", targetFile)
                if (url != null) {
                    Log.d(TAG, "✅ [uploadPdfToCloud] PDF上传云端成功: $url")
                } else {
                    Log.w(TAG, "⚠️ [uploadPdfToCloud] PDF上传云端失败")
                }
            } catch (e: Exception) {
                Log.e(TAG, "❌ [uploadPdfToCloud] PDF上传云端异常: ${e.message}", e)
            }
        }
    }

    /**
     * 批量更新页面
     */
    fun updatePagesWithItems(
        items: List<com.zalsavo.kuaitutu.domain.model.PageUpdateItem>,
        deletedCloudIds: List<Long> = emptyList()
    ) {
        // A page without a processed imagePath shows its full-resolution image instead.
        val newImages = items.map { it.imagePath ?: it.fullResolutionPath }
        val newFull = items.map { it.fullResolutionPath }

        // 1. UI 内存态更新
        _uiState.value = _uiState.value?.copy(
            images = newImages,
            fullResolutionImages = newFull
        )
        clearDocumentCache()

        // Deleted cloud ids go to the repository with the new page list, after the caches have
        // been cleared.
        viewModelScope.launch {
            val docId = documentId.ifBlank { _uiState.value?.id ?: "" }
            // 2. 持久化页面更新及已删除页的云端 ID
            documentRepository.updatePagesWithItems(docId, items, deletedCloudIds)
        }
    }

}
