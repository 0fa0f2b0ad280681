package com.zalsavo.kuaitutu.ui.fragment.camera

import kotlinx.coroutines.CoroutineScope
import com.zalsavo.kuaitutu.domain.model.Document

/** WatermarkCreateDocumentCoroutine：用盖好水印的照片和标题创建文档。 */
class WatermarkCreateDocumentCoroutine(
    private val fragment: WatermarkCameraFragment,
    private val stampedPath: String,
    private val title: String,
) : suspend (CoroutineScope) -> Document? {
    /**
     * Returns createDocument's result unchanged, including null; the scope argument is not used,
     * so the caller's context is kept.
     */
    override suspend fun invoke(scope: CoroutineScope): Document? =
        fragment.saveWatermarkCaptureToRecentDocument(stampedPath, title)
}
