/*
 * Runs as a suspending block that returns a new mask; each shape keeps its stroke geometry but is
 * drawn opaque white.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import ja.burhanrashid52.photoeditor.shape.ShapeAndPaint
import kotlinx.coroutines.CoroutineScope

/** 生成智能擦除遮罩：黑色背景上把涂抹形状画成白色，坐标从 imageRect 映射到位图尺寸 */
class SmartEraseMaskBitmapCoroutine(
    private val width: Int,
    private val height: Int,
    private val drawingShapes: List<ShapeAndPaint>,
    private val imageRect: RectF
) : suspend (CoroutineScope) -> Bitmap {
    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        val maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.BLACK)
        }
        val maskCanvas = Canvas(maskBitmap)
        // Translate, then scale: with rect left 100, rect width 200 and mask width 400, x=200
        // becomes (200-100)*2=200, and stroke widths scale by the same factor.
        val imageMatrix = Matrix().apply {
            postTranslate(-imageRect.left, -imageRect.top)
            postScale(
                width / imageRect.width(),
                height / imageRect.height()
            )
        }
        maskCanvas.save()
        maskCanvas.concat(imageMatrix)
        drawingShapes.forEach { item ->
            val maskPaint = Paint(item.paint).apply {
                color = Color.WHITE
                alpha = 0xFF
            }
            item.shape.draw(maskCanvas, maskPaint)
        }
        maskCanvas.restore()
        return maskBitmap
    }
}
