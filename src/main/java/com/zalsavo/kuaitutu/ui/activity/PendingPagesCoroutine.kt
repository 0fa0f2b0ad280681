/*
 * Returns a document's pages only when at least one still needs syncing, finding the document by
 * local ID first and then by reading the ID as a numeric cloud ID.
 */
package com.zalsavo.kuaitutu.ui.activity

/**
 * 加载待同步页面
 */
private suspend fun DocumentDetailActivity.loadPendingPages(): List<com.zalsavo.kuaitutu.data.local.database.entity.PageEntity>? {
    // 通过docId查找文档，找不到时按云端ID查找
    val docEntity = documentDao.getDocumentById(documentId)
        ?: run {
            val cloudDocId = documentId.toLongOrNull()
            if (cloudDocId != null) {
                documentDao.getDocumentByCloudId(cloudDocId)
            } else null
        }
    // 使用文档的docId来查询关联页面
    val queryDocId = docEntity?.id ?: documentId
    val pages = database.pageDao().getPagesByDocumentOnce(queryDocId)
    // An empty list or pages that are all clean and not pending both give null.
    return if (pages.isNotEmpty() && pages.any { it.isDirty || it.syncStatus == "pending" }) {
        pages
    } else {
        null
    }
}
