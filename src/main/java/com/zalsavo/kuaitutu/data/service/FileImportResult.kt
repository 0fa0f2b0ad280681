/*
 * Holds an import's outcome: the document, its page count and, when cloud sync did not succeed,
 * the reason. The user messages are built from these fields.
 */
package com.zalsavo.kuaitutu.data.service

import android.content.Context
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.domain.model.Document

/** A file imported into a folder: the document made, and whether it also reached the cloud. */
data class FileImportResult(val document: Document, val pageCount: Int, val syncError: String? = null) {
    fun allSynced(): Boolean = syncError == null
    fun getSuccessMessage(): String = "已导入「${document.title}」，共${pageCount}页"
    fun getSyncFailureMessage(): String = "云端同步失败：${syncError.orEmpty()}"

    companion object {
        /** Syncs [document] to the cloud when logged in; the result either way. */
        suspend fun syncAfterImport(context: Context, document: Document): FileImportResult {
            // Uses the larger of the stored count and the page list, so a document whose pages
            // were not loaded still reports its count.
            val pages = maxOf(document.pageCount, document.pages.size)
            if (!AuthTokenStore.isLoggedIn(context)) return FileImportResult(document, pages, "未登录")
            val synced = DocumentService.getInstance(context).syncDocument(document.id)
            // A failed sync keeps the local document and records the error text. A successful sync
            // keeps the local folder id on the cloud copy.
            return synced.fold({ FileImportResult(it.copy(folderId = document.folderId), pages) }, { FileImportResult(document, pages, it.message ?: "未知错误") })
        }
    }
}
