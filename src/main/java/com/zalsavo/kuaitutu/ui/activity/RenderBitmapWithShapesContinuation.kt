/*
 * Draws shapes recorded in screen coordinates straight onto the base bitmap. A matrix maps the
 * image's on-screen rectangle onto bitmap pixels, and the same mutated bitmap is returned.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF

import ja.burhanrashid52.photoeditor.shape.ShapeAndPaint

import kotlinx.coroutines.CoroutineScope

/**
 * 将形状渲染到Bitmap
 */
class RenderBitmapWithShapesContinuation(
    private val baseBitmap: Bitmap,
    private val shapes: List<ShapeAndPaint>,
    private val imageRect: RectF,
    private val activity: ImageEditorActivity
) : suspend (CoroutineScope) -> Bitmap {
    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        val canvas = Canvas(baseBitmap)

        // 使用 imageRect 直接构建从屏幕坐标到图片像素坐标的变换矩阵
        // imageRect 是图片在屏幕上的绘制区域，baseBitmap 是原始图片
        // 正确的映射是：translate到原点 -> scale到图片尺寸
        val matrix = Matrix()
        matrix.postTranslate(-imageRect.left, -imageRect.top)
        // For example, a 1000-pixel-wide bitmap shown in a 500-wide rect starting at left 100 maps
        // screen x 300 to (300 - 100) * 2 = 400.
        matrix.postScale(baseBitmap.width / imageRect.width(), baseBitmap.height / imageRect.height())

        canvas.save()
        canvas.concat(matrix)

        shapes.forEach { shapeAndPaint ->
            val paint = Paint(shapeAndPaint.paint)

            // 应用形状透明度
            if (ImageEditorActivity.getShapeOpacity(activity) != 0f) {
                // The paint is copied for each shape, so the opacity change never alters the
                // shape's stored paint. An opacity of zero skips the adjustment entirely.
                paint.color = ImageEditorActivity.applyOpacity(activity, 
                    paint.color,
                    ImageEditorActivity.getShapeOpacity(activity)
                )
            }

            // 直接在 baseBitmap 上绘制，不重新缩放
            shapeAndPaint.shape.draw(canvas, paint)
        }

        canvas.restore()
        return baseBitmap
    }
}
