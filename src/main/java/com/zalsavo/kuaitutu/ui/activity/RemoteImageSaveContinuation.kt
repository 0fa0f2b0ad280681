package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope

/**
 * Saves a remote image of the document locally, named after the document and the image index.
 */
class RemoteImageSaveContinuation(
    private val activity: DocumentDetailActivity,
    private val url: String,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * Runs inside the caller's coroutine scope; the scope argument itself is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val provider = activity.getDocumentImageProvider()
        // The saved name is the document id plus "_" and the index, so document "d7" at index 2
        // gives "d7_2".
        provider.saveRemoteImage(url, activity.documentId, activity.documentId + "_" + index)
    }
}
