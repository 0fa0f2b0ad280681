/*
 * A suspending block that saves the enhanced paths, in order, as the pages of the activity's local
 * document through a new DocumentRepository, and it logs failures instead of throwing them.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import com.zalsavo.kuaitutu.data.service.DocumentService
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope

class UpdateLocalDocumentCoroutine(
    private val activity: DocumentDetailActivity,
    private val enhancedPaths: Array<String>
) : suspend (CoroutineScope) -> Serializable {
    override suspend fun invoke(scope: CoroutineScope): Serializable {
        return try {
            com.zalsavo.kuaitutu.data.repository.DocumentRepository(activity).updateDocumentPages(
                activity.documentId,
                enhancedPaths.toList()
            )
        } catch (e: Exception) {
            // On an exception, the Int returned by Log.e becomes the block's Serializable result.
            Log.e("DocumentDetailActivity", "\u66f4\u65b0\u672c\u5730\u6587\u6863\u5931\u8d25: ${e.message}")
        }
    }
}
