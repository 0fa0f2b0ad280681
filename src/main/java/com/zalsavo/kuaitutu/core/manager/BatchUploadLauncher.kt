/*
 * Launches one coroutine per task in the caller's scope. Each coroutine holds a permit from the
 * manager's shared semaphore while uploading, so the semaphore's permit count caps how many
 * uploads run at once.
 */
package com.zalsavo.kuaitutu.core.manager

import com.zalsavo.kuaitutu.data.local.database.entity.UploadTaskEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BatchUploadLauncher(
    private val tasks: List<UploadTaskEntity>,
    private val manager: UploadTaskManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        tasks.forEach { task ->
            scope.launch {
                manager.semaphore.acquire()
                try {
                    manager.uploadTask(task.id)
                } finally {
                    manager.semaphore.release()
                }
            }
        }
    }
}
