/*
 * Paints recorded drawing shapes onto the base bitmap in place and returns it. Shapes are held in
 * display coordinates, so a matrix maps them into bitmap pixels, and each shape's paint is copied
 * and may be recolored from the activity's settings.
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

class SaveDrawingCoroutine(
    private val baseBitmap: Bitmap,
    private val drawingShapes: List<ShapeAndPaint>,
    private val imageRect: RectF,
    private val activity: ImageEditorActivity
) : suspend (CoroutineScope) -> Bitmap {
    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        val canvas = Canvas(baseBitmap)
        val matrix = Matrix()

        // 创建从显示坐标到位图坐标的变换矩阵
        matrix.postTranslate(-imageRect.left, -imageRect.top)
        // Scaling after the translation: an image shown at 500×400 for a 1000×800 bitmap gives a
        // factor of 2 per axis.
        matrix.postScale(
            baseBitmap.width / imageRect.width(),
            baseBitmap.height / imageRect.height()
        )

        canvas.save()
        canvas.concat(matrix)

        for (shapeAndPaint in drawingShapes) {
            // Copying the paint keeps recoloring off the shape's own paint.
            val paintForDrawing = Paint(shapeAndPaint.paint)
            // Forced white takes precedence over any color shift.
            if (activity.forceWhitePaint) {
                paintForDrawing.color = Color.WHITE
                paintForDrawing.alpha = 255
            } else if (activity.colorShift != 0f) {
                paintForDrawing.color = activity.shiftColor(
                    paintForDrawing.color, activity.colorShift
                )
            }
            shapeAndPaint.shape.draw(canvas, paintForDrawing)
        }

        canvas.restore()
        return baseBitmap
    }
}
