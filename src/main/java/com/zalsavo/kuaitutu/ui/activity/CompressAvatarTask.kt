/*
 * Wraps avatar compression as a suspend function type, so an instance can be passed directly as a
 * coroutine block.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * 压缩头像图片.
 */
class CompressAvatarTask(
    private val activity: EditAvatarActivity,
    private val uri: Uri
) : suspend (CoroutineScope) -> File? {
    /**
     * The scope is unused; the work and its result come from the activity.
     */
    override suspend fun invoke(scope: CoroutineScope): File? = activity.compressImage(uri)
}
