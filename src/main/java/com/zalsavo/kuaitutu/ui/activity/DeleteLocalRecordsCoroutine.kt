/*
 * Deletes the document row, then its pages, both keyed by the activity's current document id; it
 * switches no dispatcher itself.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope

class DeleteLocalRecordsCoroutine(private val activity: DocumentDetailActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.documentDao.deleteDocumentById(activity.currentDocumentId)
        activity.appDatabase.pageDao().deletePagesByDocument(activity.currentDocumentId)
    }
}
