/*
 * Draws a sticker configuration across the whole output bitmap as a single save step.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import com.zalsavo.kuaitutu.ui.widget.StickerRenderer
import kotlinx.coroutines.CoroutineScope

/**
 * 按 [config] 在整张 [finalBitmap] 范围内绘制。
 */
class SaveImageStickerDraw(
    private val finalBitmap: Bitmap,
    private val config: StickerRenderer.Config
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // For a 1080×1920 bitmap the rect runs from 0,0 to 1080,1920, so the config is laid out
        // against the full image bounds.
        StickerRenderer.draw(
            Canvas(finalBitmap),
            RectF(0f, 0f, finalBitmap.width.toFloat(), finalBitmap.height.toFloat()),
            config
        )
    }
}
