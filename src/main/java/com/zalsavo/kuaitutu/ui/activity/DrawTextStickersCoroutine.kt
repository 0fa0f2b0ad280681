/*
 * Wraps the activity's sticker drawing onto the given bitmap as a suspend function over a
 * coroutine scope; unlike the annotations variant it returns nothing.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.graphics.RectF
import kotlinx.coroutines.CoroutineScope

/**
 * 绘制文字贴纸的协程管理类
 */
class DrawTextStickersCoroutine(
    private val activity: ImageEditorActivity,
    private val bitmap: Bitmap,
    private val textStickers: List<ImageEditorActivity.TextSticker>,
    private val imageRect: RectF
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.drawTextStickers(bitmap, textStickers, imageRect)
    }
}
