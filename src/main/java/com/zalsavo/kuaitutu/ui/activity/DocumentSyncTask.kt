/*
 * Runs after a multi-page document has been saved to the cloud. It replaces the activity's
 * temporary processing ID with the returned document ID and records that document ID on the
 * activity. It then points the original-image list at the returned URLs and ends the syncing
 * state.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.util.Log
import com.zalsavo.kuaitutu.data.repository.HandwritingRemovalRepository

/**
 * 文档同步任务：处理云端文档创建后的同步逻辑
 */
internal class DocumentSyncTask(
    private val activity: DocumentDetailActivity,
    private val docResult: HandwritingRemovalRepository.MultiPageSaveResult,
    private val processedBitmaps: List<Pair<Bitmap?, Bitmap?>>
) : () -> Unit {
    /**
     * 执行同步操作
     */
    override fun invoke() {
        // 用云端文档ID替换处理中的临时ID
        if (DocumentDetailActivity.processingIds.remove(activity.getCurrentProcessingId())) {
            // The document ID is added only if the temporary ID was actually removed, so an ID
            // already dropped elsewhere is not re-registered.
            DocumentDetailActivity.processingIds.add(docResult.documentId)
        }
        activity.setCloudDocumentId(docResult.documentId)
        Log.d("DocumentDetailActivity", "云端文档创建成功: ${activity.getCurrentProcessingId()}, 共 ${docResult.pageCount} 页")
        // 如果原图URL列表大小不匹配，不更新原图预览
        if (docResult.originalUrls.size == processedBitmaps.size) {
            activity.originalImages.clear()
            activity.originalImages.addAll(docResult.originalUrls)
            activity.tabUiController.updateOriginalToggleVisibility(activity.viewMode, activity.docType, true)
            Log.d("DocumentDetailActivity", "已更新 originalImages 为云端URL，共 ${docResult.originalUrls.size} 张")
        } else {
            Log.w("DocumentDetailActivity", "原图URL数量不匹配: originalOssUrls=${docResult.originalUrls.size}, processedBitmaps=${processedBitmaps.size}")
        }
        // Reached on both branches, so syncing always ends.
        activity.setSyncing(false)
        Log.d("DocumentDetailActivity", "手写擦除文档同步完成")
    }
}
