/*
 * Drains an Int progress channel into the database, updating the task row and any linked local
 * file row for each value until the channel closes.
 */
package com.zalsavo.kuaitutu.core.manager

import com.zalsavo.kuaitutu.data.local.database.entity.UploadTaskEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

class ProgressWriter(
    private val progressUpdates: Channel<Int>,
    private val manager: UploadTaskManager,
    private val task: UploadTaskEntity
) : suspend (CoroutineScope) -> Unit {
    // Persists each reported progress value (kept below 100) to the task and, if linked, to its local file.
    override suspend fun invoke(scope: CoroutineScope) {
        val updates = progressUpdates.iterator()
        // hasNext suspends until the next value arrives, and returns false only once the channel
        // is closed and emptied.
        while (updates.hasNext()) {
            // For example, 120 becomes 99 and -5 becomes 0.
            val progress = updates.next().coerceIn(0, 99)
            manager.uploadTaskDao.updateProgress(task.id, progress, System.currentTimeMillis())
            task.localFileId?.let { localFileId ->
                manager.localFileDao.updateUploadStatus(localFileId, "uploading", progress)
            }
        }
    }
}
