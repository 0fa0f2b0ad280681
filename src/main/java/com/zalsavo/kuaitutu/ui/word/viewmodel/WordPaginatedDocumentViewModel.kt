/*
 * Holds one paginated Word document as state flows and loads, saves and repaginates it through the
 * repository in viewModelScope coroutines. Edits take one of two paths. In the session path, a
 * start…Edit call opens a session and each update…DraftText call writes the draft straight into
 * the document. In the direct path, the update calls change a block by id. Every change assigns a
 * new value built by doc.updateParagraph or doc.updateTable and raises the unsaved flag. Starting
 * an edit and saving both call endAllEditing first, which writes drafts back and closes both
 * sessions.
 */
package com.zalsavo.kuaitutu.ui.word.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedDocument
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedParagraph
import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedTable
import com.zalsavo.kuaitutu.ui.word.repository.WordPaginatedRepository
import com.zalsavo.kuaitutu.ui.word.session.EditSession
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Word 分页文档 ViewModel
 */
class WordPaginatedDocumentViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "WordPaginatedVM"
    }

    /**
     * Every load, save and repaginate goes through this repository; this class keeps no copy of
     * the file data beyond the document flow.
     */
    private val repository = WordPaginatedRepository(application)

    // ===== 状态 =====

    private val _document = MutableStateFlow<WordPaginatedDocument?>(null)
    /**
     * Stays null until the first successful load; a later failed load leaves the previous document
     * in place.
     */
    val document: StateFlow<WordPaginatedDocument?> = _document.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _isSaving = MutableStateFlow(false)
    val isSaving: StateFlow<Boolean> = _isSaving.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    private val _successMessage = MutableStateFlow<String?>(null)
    val successMessage: StateFlow<String?> = _successMessage.asStateFlow()

    // ===== 分页状态 =====

    private val _currentPageIndex = MutableStateFlow(0)
    val currentPageIndex: StateFlow<Int> = _currentPageIndex.asStateFlow()

    /**
     * Set only after a successful load, so a failed load of a new id still counts as switching
     * documents.
     */
    private var lastLoadedDocumentId: String? = null
    /**
     * Set for every load that gets past the duplicate check, before the coroutine starts.
     */
    private var requestedDocumentId: String? = null
    /**
     * The running load; a new request cancels it, so only the latest request can write the
     * document.
     */
    private var loadJob: Job? = null
    /**
     * Allows at most one automatic forced parse per document id, so a forced parse that fails
     * again ends with an error instead of retrying forever.
     */
    private var hasForcedParseForCurrentDoc = false

    // ===== 编辑会话 =====

    val paragraphEditSession = EditSession()
    val cellEditSession = EditSession()

    // ===== 当前编辑状态 =====

    private val _activeParagraphBlockId = MutableStateFlow<String?>(null)
    val activeParagraphBlockId: StateFlow<String?> = _activeParagraphBlockId.asStateFlow()

    /**
     * The id is split on ':' when it is read back, and only exactly three parts with numeric
     * indices are used.
     */
    private val _activeCellId = MutableStateFlow<String?>(null) // blockId:rowIndex:cellIndex
    val activeCellId: StateFlow<String?> = _activeCellId.asStateFlow()

    // ===== 是否有未保存的更改 =====

    private val _hasUnsavedChanges = MutableStateFlow(false)
    val hasUnsavedChanges: StateFlow<Boolean> = _hasUnsavedChanges.asStateFlow()

    /**
     * 加载文档
     */
    fun loadDocument(documentId: String, forceParse: Boolean = false, forceReload: Boolean = false) {
        // 跳过已加载的文档
        if (!forceParse && !forceReload && documentId == requestedDocumentId &&
            (documentId == lastLoadedDocumentId || _isLoading.value)
        ) {
            // A repeat request for the last requested id is dropped only while a load is running
            // or a document is present, so it never cancels a running (forced) load of that id;
            // after a failed load with no document, the same id is fetched again.
            if (_document.value != null || _isLoading.value) {
                Log.d(TAG, "Skip duplicate document load: $documentId")
                return
            }
        }

        requestedDocumentId = documentId
        // Cancelling first means a slower earlier request cannot overwrite the result of this one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null
            _successMessage.value = null

            // 重置状态
            _currentPageIndex.value = 0
            // The flag is reset only when the id changes; reloading the same id keeps it, which is
            // what stops repeated forced parses.
            if (documentId != lastLoadedDocumentId) {
                hasForcedParseForCurrentDoc = false
            }

            val result = repository.getOrParseDocument(
                documentId = documentId,
                forceParse = forceParse
            )
            // If this load was superseded while the repository call ran, this throws a
            // cancellation, so no state below is written.
            ensureActive()

            if (result.isSuccess) {
                val doc = result.getOrThrow()
                _document.value = doc

                lastLoadedDocumentId = documentId
                _errorMessage.value = null
                _successMessage.value = "文档加载成功"
            } else {
                val error = result.exceptionOrNull()
                if (error != null) {
                    // 尝试强制解析
                    if (!forceParse && !hasForcedParseForCurrentDoc && shouldForceParse(error)) {
                        hasForcedParseForCurrentDoc = true
                        Log.d(TAG, "Missing JSON, force parse: ${error.message}")
                        loadDocument(documentId, forceParse = true)
                        return@launch
                    }
                    _errorMessage.value = "加载失败: ${error.message}"
                    Log.e(TAG, "Load failed", error)
                }
            }

            // Skipped on the forced-parse retry path, because the new load owns the flag.
            _isLoading.value = false
        }
    }

    /**
     * 保存文档
     */
    fun saveDocument(documentId: String, onComplete: (Result<String>) -> Unit = {}) {
        // Rejects overlapping saves; onComplete is still called once, with a failure.
        if (_isSaving.value) {
            onComplete(Result.failure(IllegalStateException("文档正在保存")))
            return
        }

        // 先结束所有编辑会话
        endAllEditing()

        val doc = _document.value
        if (doc == null) {
            val error = IllegalStateException("文档尚未加载完成")
            _errorMessage.value = error.message
            onComplete(Result.failure(error))
            return
        }

        viewModelScope.launch {
            _isSaving.value = true

            val result = repository.saveDocument(documentId, doc)
            if (result.isSuccess) {
                result.getOrNull()?.let {
                    // Unsaved changes are cleared only when the result holds a non-null value;
                    // edits made during the save are in a newer document value and stay unsaved.
                    if (_document.value === doc) {
                        _hasUnsavedChanges.value = false
                    }
                    // A StateFlow does not re-emit an equal value, so the same success text set
                    // again without clearSuccess is not seen twice by collectors.
                    _successMessage.value = "保存成功"
                    Log.d(TAG, "文档保存成功")
                }
            }

            result.exceptionOrNull()?.let {
                _errorMessage.value = "保存失败: ${it.message}"
                Log.e(TAG, "文档保存失败", it)
            }

            _isSaving.value = false
            // Called once at the end whether the save succeeded or failed, after isSaving is back
            // to false.
            onComplete(result)
        }
    }

    /**
     * 重新分页
     */
    fun repaginate(documentId: String) {
        // Not tracked by loadJob, so a later loadDocument does not cancel this call.
        viewModelScope.launch {
            _isLoading.value = true

            val result = repository.repaginate(documentId)
            if (result.isSuccess) {
                val pages = result.getOrThrow()
                val doc = _document.value
                if (doc != null) {
                    // Pages are replaced only when a document is present, but the success message
                    // is set either way.
                    _document.value = doc.copy(pages = pages)
                    // The old index may be past the end of the new page list, so it goes back to
                    // the first page.
                    _currentPageIndex.value = 0
                }
                _successMessage.value = "分页已更新"
            }

            result.exceptionOrNull()?.let {
                _errorMessage.value = "分页失败: ${it.message}"
            }

            _isLoading.value = false
        }
    }

    // ===== 分页 =====

    /**
     * 下一页
     */
    fun nextPage() {
        val doc = _document.value ?: return
        // With three pages, index 2 stays at 2; an empty page list gives a limit of -1, so the
        // index does not move.
        if (_currentPageIndex.value < doc.pages.size - 1) {
            _currentPageIndex.value++
        }
    }

    /**
     * 上一页
     */
    fun previousPage() {
        // Needs no document, because the only bound checked is zero.
        if (_currentPageIndex.value > 0) {
            _currentPageIndex.value--
        }
    }

    /**
     * 设置当前页
     */
    fun setCurrentPage(index: Int) {
        val doc = _document.value ?: return
        // With five pages, 9 becomes 4 and -1 becomes 0. The maxOf keeps the range at 0..0 for an
        // empty page list, because coerceIn throws when the minimum is above the maximum.
        _currentPageIndex.value = index.coerceIn(0, maxOf(0, doc.pages.size - 1))
    }

    // ===== 段落编辑 =====

    /**
     * 开始编辑段落
     */
    fun startParagraphEdit(blockId: String) {
        // Commits and closes any open paragraph or cell edit first, so only one edit is active at
        // a time.
        endAllEditing()

        _activeParagraphBlockId.value = blockId
        paragraphEditSession.start(blockId)

        // The session is already started, but the draft is seeded only when the block exists and
        // is a paragraph.
        val doc = _document.value ?: return
        val block = doc.blocks[blockId]
        if (block is WordPaginatedParagraph) {
            paragraphEditSession.updateDraftText(block.plainText)
        }
    }

    /**
     * 更新段落草稿文本
     */
    fun updateParagraphDraftText(text: String) {
        // The draft is updated even when no paragraph is active or the block is gone; only the
        // document write below needs them.
        paragraphEditSession.updateDraftText(text)

        // 实时更新文档
        val blockId = _activeParagraphBlockId.value ?: return
        val doc = _document.value ?: return
        val paragraph = doc.blocks[blockId] as? WordPaginatedParagraph ?: return

        // Identical text is ignored so the unsaved flag is not raised by a no-op keystroke.
        if (paragraph.plainText != text) {
            val updatedParagraph = paragraph.withNewText(text)
            _document.value = doc.updateParagraph(blockId, updatedParagraph)
            _hasUnsavedChanges.value = true
        }
    }

    /**
     * 更新段落文本
     */
    fun updateParagraphText(blockId: String, newText: String) {
        val doc = _document.value ?: return
        val paragraph = doc.blocks[blockId] as? WordPaginatedParagraph ?: return

        // endAllEditing also goes through here, so closing a session whose draft matches the
        // document leaves the unsaved flag alone.
        if (paragraph.plainText != newText) {
            val updatedParagraph = paragraph.withNewText(newText)
            _document.value = doc.updateParagraph(blockId, updatedParagraph)
            _hasUnsavedChanges.value = true
        }
    }

    // ===== 表格编辑 =====

    /**
     * 开始编辑表格单元格
     */
    fun startCellEdit(blockId: String, rowIndex: Int, cellIndex: Int) {
        endAllEditing()

        // For example, block "t1", row 2, cell 0 gives "t1:2:0", the format that
        // updateCellDraftText and endAllEditing parse back.
        val cellId = "$blockId:$rowIndex:$cellIndex"
        _activeCellId.value = cellId
        cellEditSession.start(cellId)

        val doc = _document.value ?: return
        val table = doc.blocks[blockId] as? WordPaginatedTable ?: return
        // Out-of-range row or cell indices give null here, so the draft is not seeded.
        val cell = table.rows.getOrNull(rowIndex)?.cells?.getOrNull(cellIndex)
        if (cell != null) {
            cellEditSession.updateDraftText(cell.plainText)
        }
    }

    /**
     * 更新表格单元格草稿文本
     */
    fun updateCellDraftText(text: String) {
        cellEditSession.updateDraftText(text)

        // 实时更新文档
        val cellId = _activeCellId.value ?: return
        val parts = cellId.split(":")
        if (parts.size != 3) return

        val blockId = parts[0]
        val rowIndex = parts[1].toIntOrNull() ?: return
        val cellIndex = parts[2].toIntOrNull() ?: return

        val doc = _document.value ?: return
        val table = doc.blocks[blockId] as? WordPaginatedTable ?: return
        // A missing table, row or cell ends here without touching the document.
        val cell = table.rows.getOrNull(rowIndex)?.cells?.getOrNull(cellIndex) ?: return

        if (cell.plainText != text) {
            val updatedTable = table.updateCell(rowIndex, cellIndex, text)
            _document.value = doc.updateTable(blockId, updatedTable)
            _hasUnsavedChanges.value = true
        }
    }

    /**
     * 更新表格单元格文本
     */
    fun updateTableCellText(blockId: String, rowIndex: Int, cellIndex: Int, newText: String) {
        val doc = _document.value ?: return
        val table = doc.blocks[blockId] as? WordPaginatedTable ?: return

        val currentText = table.rows.getOrNull(rowIndex)?.cells?.getOrNull(cellIndex)?.plainText
        // If the cell does not exist, currentText is null, so the text is still passed to
        // table.updateCell.
        if (currentText == newText) return

        val updatedTable = table.updateCell(rowIndex, cellIndex, newText)
        _document.value = doc.updateTable(blockId, updatedTable)
        _hasUnsavedChanges.value = true
    }

    // ===== 文本样式 =====

    /**
     * 更新段落对齐方式
     */
    fun updateParagraphAlignment(blockId: String, alignment: String) {
        val doc = _document.value ?: return
        val paragraph = doc.blocks[blockId] as? WordPaginatedParagraph ?: return

        // Unlike text edits, there is no equality check, so the unsaved flag is raised even when
        // the alignment is unchanged.
        val updatedParagraph = paragraph.withAlignment(alignment)
        _document.value = doc.updateParagraph(blockId, updatedParagraph)
        _hasUnsavedChanges.value = true
    }

    /**
     * 更新文本样式
     */
    fun updateRunStyle(
        blockId: String,
        runIndex: Int,
        bold: Boolean? = null,
        italic: Boolean? = null,
        underline: Boolean? = null,
        color: String? = null,
        fontSize: Double? = null
    ) {
        val doc = _document.value ?: return
        val paragraph = doc.blocks[blockId] as? WordPaginatedParagraph ?: return

        // The optional style values go to the paragraph's updateRunStyle unchanged; this method
        // raises the unsaved flag on every call.
        val updatedParagraph = paragraph.updateRunStyle(
            runIndex, bold, italic, underline, color, fontSize
        )
        _document.value = doc.updateParagraph(blockId, updatedParagraph)
        _hasUnsavedChanges.value = true
    }

    // ===== 工具方法 =====

    /**
     * 结束所有编辑会话，并把草稿写回文档
     */
    fun endAllEditing() {
        if (_activeParagraphBlockId.value != null) {
            val blockId = _activeParagraphBlockId.value!!
            // The draft is read and written back before the session ends and before the active id
            // is cleared.
            updateParagraphText(blockId, paragraphEditSession.getDraftText())

            _activeParagraphBlockId.value = null
            paragraphEditSession.end()
        }
        if (_activeCellId.value != null) {
            val cellId = _activeCellId.value!!
            val draftText = cellEditSession.getDraftText()

            // 解析 cellId
            val parts = cellId.split(":")
            // Only exactly three parts are written back; any other shape skips the write but still
            // clears the active cell below.
            if (parts.size == 3) {
                val blockId = parts[0]
                val rowIndex = parts[1].toIntOrNull() ?: return
                val cellIndex = parts[2].toIntOrNull() ?: return

                updateTableCellText(blockId, rowIndex, cellIndex, draftText)
            }

            // Clearing the id also stops later updateCellDraftText calls from writing into the
            // document.
            _activeCellId.value = null
            cellEditSession.end()
        }
    }

    private fun shouldForceParse(error: Throwable): Boolean {
        // A failure with no message never triggers a forced parse.
        val message = error.message ?: return false
        // True only for the missing-JSON message and never when the message says the document
        // itself does not exist, since parsing could not help then.
        return (!message.contains("文档不存在") && message.contains("未找到分页编辑 JSON"))
    }

    /**
     * 清除错误消息
     */
    fun clearError() {
        // Setting null lets the same error text be shown again later, because a StateFlow skips
        // values equal to the current one.
        _errorMessage.value = null
    }

    /**
     * 清除成功消息
     */
    fun clearSuccess() {
        _successMessage.value = null
    }

    /**
     * 获取表格
     */
    fun getTable(blockId: String): WordPaginatedTable? {
        val doc = _document.value ?: return null
        // Returns null when no document is loaded or when the block is missing or not a table.
        return doc.blocks[blockId] as? WordPaginatedTable
    }

    /**
     * 获取段落
     */
    fun getParagraph(blockId: String): WordPaginatedParagraph? {
        val doc = _document.value ?: return null
        // Returns null when no document is loaded or when the block is missing or not a paragraph.
        return doc.blocks[blockId] as? WordPaginatedParagraph
    }
}
