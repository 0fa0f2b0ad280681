/*
 * Hands the pending text stickers to the activity, which paints them onto the output bitmap as a
 * single save step.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.graphics.RectF
import kotlinx.coroutines.CoroutineScope

/**
 * 把待写入的文字贴纸画到 [finalBitmap] 上。
 */
class SaveImageTextStickers(
    private val activity: ImageEditorActivity,
    private val finalBitmap: Bitmap,
    private val pendingTextStickers: List<ImageEditorActivity.TextSticker>,
    private val textStickerImageRect: RectF
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The image rect is forwarded as given; this class neither checks nor scales it.
        activity.applyTextStickers(finalBitmap, pendingTextStickers, textStickerImageRect)
    }
}
