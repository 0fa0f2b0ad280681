/*
 * Uploads the given url through OSSManager on the IO dispatcher, then passes the returned key to
 * the activity's applyBeautyUrl only if the activity's current source still matches the captured
 * one.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import com.zalsavo.kuaitutu.core.manager.OSSManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EnsureLocalBeautySourceContinuation(
    private val source: IdPhotoEditActivity.LocalSource,
    private val activity: IdPhotoEditActivity,
    private val ossManager: OSSManager,
    private val url: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The upload blocks off the caller's thread, and withContext resumes on the original
        // dispatcher so the activity calls run there.
        val beautySourceKey = withContext(Dispatchers.IO) {
            ossManager.upload(url)
        }
        // The user may have switched to another source while the work was running.
        val alreadyReapplied = source.localSource != activity.currentSource()
        if (alreadyReapplied) {
            return
        }
        activity.applyBeautyUrl(beautySourceKey, source.localSource)
    }
}
