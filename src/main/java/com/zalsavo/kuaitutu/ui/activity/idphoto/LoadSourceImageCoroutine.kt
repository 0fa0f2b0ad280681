/*
 * Downloads the image at the given URL, swapping a private OSS URL for an accessible one first.
 * Returns its size in kilobytes paired with the decoded bitmap, or null if any step throws.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import app.bitmap.BitmapUtil
import com.zalsavo.kuaitutu.core.manager.OSSManager
import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import java.net.URL

/**
 * ID照片压缩页加载原图与初始文件大小的协程封装。
 */
class LoadSourceImageCoroutine(
    private val activity: IdPhotoCompressActivity,
    private val url: String
) : suspend (CoroutineScope) -> Pair<Float, Bitmap>? {
    override suspend operator fun invoke(scope: CoroutineScope): Pair<Float, Bitmap>? = runCatching {
        val ossManager = OSSManager.getInstance(activity)
        val accessibleUrl = if (ossManager.isPrivateOssUrl(url)) {
            ossManager.getAccessibleUrl(url)
        } else {
            url
        }
        val bytes = URL(accessibleUrl).openStream().use { it.readBytes() }
        // Size is fractional, so 1536 bytes gives 1.5.
        val sizeKb = bytes.size / 1024.0f
        val bitmap = BitmapUtil.decodeBitmap(bytes)
        Pair(sizeKb, bitmap)
    }.getOrNull()
}
