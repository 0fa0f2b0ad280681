/*
 * Runs as a no-argument callback after an enhanced document syncs to the cloud. It moves the
 * activity from the old local document to the cloud copy by updating the processed-ID set, the
 * activity's flags, its page list and display, and its intent extras.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.domain.model.Document
import android.util.Log

class CloudSyncCallback(
    private val cloudDocument: Document,
    private val activity: DocumentDetailActivity
) : Function0<Unit> {
    override fun invoke() {
        Log.d(
            "DocumentDetailActivity",
            "增强文档（含原图）同步成功: ${cloudDocument.id}"
        )
        val oldDocumentId = activity.oldDocumentId
        // The cloud ID takes the old ID's place only if the old ID was marked processed; otherwise
        // neither ID is added.
        if (DocumentDetailActivity.processedDocumentIds.remove(oldDocumentId)) {
            DocumentDetailActivity.processedDocumentIds.add(cloudDocument.id)
        }
        activity.setDocumentId(cloudDocument.id)
        activity.setNeedEnhance(false)
        activity.setCloudUploaded(true)
        activity.refreshPages()
        activity.pageList.clear()
        activity.pageList.addAll(
            cloudDocument.pages.map { it.imagePath }
        )
        activity.showPages(activity.pageList)
        activity.intent.putExtra(
            "extra_document_id",
            cloudDocument.id
        )
        activity.intent.putExtra(
            "extra_from_scan",
            false
        )
        activity.intent.removeExtra(
            "extra_need_enhance"
        )
    }
}
