package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Each call starts one async child per path, so the whole batch loads at once; result order
 * matches the order of batch.
 */
class BatchBitmapAwaiter(
    private val batch: List<String>,
    private val activity: DocumentExportActivity
) : suspend (CoroutineScope) -> List<Bitmap?> {
    // Loads every path of the batch concurrently and waits for all results in order
    override suspend fun invoke(scope: CoroutineScope): List<Bitmap?> {
        val tasks = batch.map { file: String -> scope.async { activity.loadBitmapFromPath(file) } }
        return tasks.map { task -> task.await() }
    }
}
