package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.local.DocumentCloudIdStore
import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope

/** PC 网页导出流程：按本地 id（已同步的按其云端 id）取 Document。 */
class PcWebExportLookup(
    private val activity: DocumentExportActivity,
    private val localId: String
) : suspend (CoroutineScope) -> Result<Document> {
    /**
     * Failures come back inside the Result rather than being thrown, so callers must check it; the
     * access token is read from the activity at call time.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<Document> {
        val service = DocumentService.get(activity.applicationContext)
        // A synced document's local row is gone; the cloud id its sync recorded names it.
        val id = DocumentCloudIdStore(activity.applicationContext, service.userId).resolve(localId) ?: localId
        return service.loadDocument(id, activity.accessToken)
    }
}
