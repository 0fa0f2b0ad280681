/*
 * Rasterises erase regions into a mask of the caller's width and height, one filled shape per
 * region. A region's polygon is used when it has points, otherwise its rectangle. Coordinates are
 * drawn unscaled, so they must already be in mask pixels.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.Log

import com.zalsavo.kuaitutu.data.remote.dto.SmartEraseRegion

import kotlinx.coroutines.CoroutineScope

// Builds a black mask with the given regions filled in white.
internal class SmartEraseMaskTask(
    private val width: Int,
    private val height: Int,
    private val regions: List<SmartEraseRegion>
) : suspend (CoroutineScope) -> Bitmap {
    override suspend fun invoke(scope: CoroutineScope): Bitmap =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            // New ARGB bitmaps start fully transparent, so this fill makes unmarked pixels read as
            // black.
            eraseColor(Color.BLACK)
            val canvas = Canvas(this)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                alpha = 255
                style = Paint.Style.FILL
            }
            for (region in regions) {
                if (region.polygon.isNotEmpty()) {
                    val mask = Path()
                    // For points (0,0), (10,0), (0,10) this traces two edges and close() adds the
                    // third, giving a triangle.
                    region.polygon.forEachIndexed { index, point ->
                        if (index == 0) mask.moveTo(point.x, point.y) else mask.lineTo(point.x, point.y)
                    }
                    mask.close()
                    canvas.drawPath(mask, paint)
                } else {
                    // The rectangle becomes left x, top y, right x+width, bottom y+height; for
                    // example, x=5 and width=20 give left 5 and right 25. A region with neither
                    // shape is skipped.
                    region.rect?.let {
                        canvas.drawRect(
                            RectF(
                                it.x,
                                it.y,
                                it.x + it.width,
                                it.y + it.height
                            ),
                            paint
                        )
                    }
                }
            }
            Log.d(
                "yyy",
                "smartErase imageMask/autoCreate bitmap=${width}x$height regions=${regions.size}"
            )
        }
}
