package com.zalsavo.kuaitutu.ui.activity

import app.bitmap.FileUtil
import kotlinx.coroutines.CoroutineScope

// Recreates the temp and upload dirs empty and clears the app's cache dir; null when the cache dir can't be listed
class ClearCacheTask (private val activity: CloudStorageActivity) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        val tmpDir = FileUtil.getTempDir(activity)
        FileUtil.deleteRecursively(tmpDir)
        tmpDir.mkdirs()
        val uploadFile = FileUtil.getUploadDir(activity)
        FileUtil.deleteRecursively(uploadFile)
        uploadFile.mkdirs()
        // listFiles returns null when cacheDir is missing or unreadable; the temp and upload dirs
        // are already recreated by then, so a null result means only the cache sweep was skipped.
        val cache = activity.cacheDir.listFiles() ?: return null
        for (file in cache) {
            if (file.isDirectory) {
                FileUtil.deleteRecursively(file)
            } else {
                // Plain files are deleted one by one; a failed delete is ignored and the loop
                // continues.
                file.delete()
            }
        }
        return Unit
    }
}
