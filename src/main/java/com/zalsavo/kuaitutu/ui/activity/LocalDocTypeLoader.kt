/*
 * Reads the stored docType for documentId, or null when no record exists.
 */
package com.zalsavo.kuaitutu.ui.activity

/**
 * 本地 docType 加载
 */
suspend fun DocumentDetailActivity.loadLocalDocType(): String? {
    val localDocument = database.documentDao().getDocumentById(documentId)
    return localDocument?.docType
}
