/*
 * Deletes the current document's local records on the IO dispatcher, logs the outcome and then
 * closes the detail screen.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteLocalDocumentCoroutine(private val activity: DocumentDetailActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO, DeleteLocalRecordsCoroutine(activity))
            Log.d("DocumentDetailActivity", "Local document deleted: ${activity.currentDocumentId}")
        } catch (e: Exception) {
            Log.e("DocumentDetailActivity", "Failed to delete local document", e)
        }
        // Outside the try, so the screen closes even when the deletion threw.
        activity.finish()
    }
}
