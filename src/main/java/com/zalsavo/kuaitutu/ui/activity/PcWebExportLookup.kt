package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope

/** PC 网页导出流程：按本地 id 取 Document。 */
class PcWebExportLookup(
    private val activity: DocumentExportActivity,
    private val localId: String
) : suspend (CoroutineScope) -> Result<Document> {
    /**
     * Failures come back inside the Result rather than being thrown, so callers must check it; the
     * access token is read from the activity at call time.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<Document> =
        DocumentService.get(activity.applicationContext).loadDocument(localId, activity.accessToken)
}
