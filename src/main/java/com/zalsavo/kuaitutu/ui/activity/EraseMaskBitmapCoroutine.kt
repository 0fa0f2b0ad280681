/*
 * Builds a width-by-height ARGB_8888 mask bitmap that is black everywhere except the given
 * smart-erase regions, which are filled solid white with an anti-aliased paint, and returns it.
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

internal class EraseMaskBitmapCoroutine(
    private val width: Int,
    private val height: Int,
    private val regions: List<SmartEraseRegion>,
) {
    suspend operator fun invoke(scope: CoroutineScope): Bitmap {
        val mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Every pixel starts black, so any area outside all regions stays black.
        mask.eraseColor(Color.BLACK)

        val canvas = Canvas(mask)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            alpha = 255
            style = Paint.Style.FILL
        }

        regions.forEach { region ->
            if (region.polygon.isNotEmpty()) {
                val path = Path().apply {
                    region.polygon.forEachIndexed { index, pt ->
                        if (index == 0) moveTo(pt.x, pt.y) else lineTo(pt.x, pt.y)
                    }
                    close()
                }
                canvas.drawPath(path, paint)
            } else {
                // Rect is origin plus size: x=10, y=20, width=30, height=5 becomes left 10, top
                // 20, right 40, bottom 25.
                region.rect?.let { rect ->
                    canvas.drawRect(
                        RectF(
                            rect.x,
                            rect.y,
                            rect.x + rect.width,
                            rect.y + rect.height,
                        ),
                        paint,
                    )
                }
            }
        }

        Log.d(
            "yyy",
            "smartErase pdfMask/autoCreate bitmap=${width}x$height regions=${regions.size}",
        )
        return mask
    }
}
