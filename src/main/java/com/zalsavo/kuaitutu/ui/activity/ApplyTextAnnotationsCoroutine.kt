/*
 * Wraps the activity's sticker drawing as a suspend function taking a coroutine scope, so it can
 * run as a coroutine body.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.graphics.RectF
import kotlinx.coroutines.CoroutineScope

/**
 * 应用文字注释的协程管理类
 */
class ApplyTextAnnotationsCoroutine(
    private val activity: ImageEditorActivity,
    private val base: Bitmap,
    private val stickers: List<ImageEditorActivity.TextSticker>,
    private val imageRect: RectF
) : suspend (CoroutineScope) -> Bitmap {
    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        activity.drawTextStickers(base, stickers, imageRect)
        // The bitmap handed to drawTextStickers is itself the result.
        return base
    }
}
