package com.zalsavo.kuaitutu.core.manager

import kotlinx.coroutines.CoroutineScope

/**
 * 关联文件 — 异步写入关联关系
 *
 * Loop and associate each fileId with documentId in local DB.
 */
class LinkFilesCoroutine(
    private val fileIds: List<Long>,
    private val manager: FileUploadManager,
    private val documentId: Long
) : suspend (CoroutineScope) -> Unit {
    /**
     * Each fileId is updated in list order with no batching; an empty list leaves the DB
     * untouched, and a failing update stops the remaining ones.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        for (fileId in fileIds) {
            manager.getLocalFileDao().linkToDocument(fileId, documentId)
        }
    }
}
