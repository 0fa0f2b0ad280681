/*
 * Crops a bitmap to a rectangle given as fractions of its size, then recycles the source once a
 * separate cropped bitmap exists.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.graphics.RectF
import kotlinx.coroutines.CoroutineScope

/**
 * 裁剪图片的协程管理类
 */
class CropBitmapCoroutine(
    private val cropRatio: RectF,
    private val sourceBitmap: Bitmap
) : suspend (CoroutineScope) -> Bitmap {
    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        val srcW = sourceBitmap.width
        val srcH = sourceBitmap.height

        // Clamping keeps the origin inside the bitmap and the size between 1 and the far edge;
        // e.g. 1000 wide with left 0.25, right 0.75 gives x 250, w 500.
        val x = (cropRatio.left * srcW).toInt().coerceIn(0, srcW - 1)
        val y = (cropRatio.top * srcH).toInt().coerceIn(0, srcH - 1)
        val w = (cropRatio.width() * srcW).toInt().coerceIn(1, srcW - x)
        val h = (cropRatio.height() * srcH).toInt().coerceIn(1, srcH - y)

        val cropped = Bitmap.createBitmap(sourceBitmap, x, y, w, h)
        if (cropped !== sourceBitmap) {
            sourceBitmap.recycle()
        }
        return cropped
    }
}
