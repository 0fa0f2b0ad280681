package com.zalsavo.kuaitutu.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * 水印照片裁剪框：在图片显示区域内拖动四角或整体移动，
 * [cropRectRatio] 给出图片坐标系下的归一化裁剪区域 (0~1)
 */
class WatermarkCropOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val imageRect = RectF()
    private val cropRect = RectF()
    private val density = resources.displayMetrics.density
    private val minSize = 48f * density
    private val touchSlop = 24f * density
    private val dimPaint = Paint().apply { color = 0x99000000.toInt() }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; color = Color.WHITE; strokeWidth = 2f * density
    }
    private val path = Path()
    private var dragCorner = -1
    private var lastX = 0f
    private var lastY = 0f

    /** 设置图片在视图中的显示区域，裁剪框重置为整张图片 */
    fun setImageRect(rect: RectF) {
        imageRect.set(rect)
        cropRect.set(rect)
    }

    fun invalidateOverlay() = invalidate()

    val cropRectRatio: RectF
        get() {
            if (imageRect.width() <= 0f || imageRect.height() <= 0f) return RectF(0f, 0f, 1f, 1f)
            return RectF(
                (cropRect.left - imageRect.left) / imageRect.width(),
                (cropRect.top - imageRect.top) / imageRect.height(),
                (cropRect.right - imageRect.left) / imageRect.width(),
                (cropRect.bottom - imageRect.top) / imageRect.height()
            )
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (cropRect.isEmpty) return
        path.reset()
        path.fillType = Path.FillType.EVEN_ODD
        path.addRect(imageRect, Path.Direction.CW)
        path.addRect(cropRect, Path.Direction.CW)
        canvas.drawPath(path, dimPaint)
        canvas.drawRect(cropRect, borderPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragCorner = cornerAt(event.x, event.y)
                lastX = event.x; lastY = event.y
                return dragCorner >= 0 || cropRect.contains(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - lastX
                val dy = event.y - lastY
                lastX = event.x; lastY = event.y
                if (dragCorner < 0) moveBy(dx, dy) else resizeCorner(dragCorner, event.x, event.y)
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragCorner = -1
        }
        return true
    }

    private fun cornerAt(x: Float, y: Float): Int {
        val xs = floatArrayOf(cropRect.left, cropRect.right, cropRect.left, cropRect.right)
        val ys = floatArrayOf(cropRect.top, cropRect.top, cropRect.bottom, cropRect.bottom)
        return (0..3).firstOrNull { abs(xs[it] - x) < touchSlop && abs(ys[it] - y) < touchSlop } ?: -1
    }

    private fun moveBy(dx: Float, dy: Float) {
        val ox = dx.coerceIn(imageRect.left - cropRect.left, imageRect.right - cropRect.right)
        val oy = dy.coerceIn(imageRect.top - cropRect.top, imageRect.bottom - cropRect.bottom)
        cropRect.offset(ox, oy)
    }

    private fun resizeCorner(corner: Int, x: Float, y: Float) {
        if (corner == 0 || corner == 2) cropRect.left = x.coerceIn(imageRect.left, cropRect.right - minSize)
        else cropRect.right = x.coerceIn(cropRect.left + minSize, imageRect.right)
        if (corner < 2) cropRect.top = y.coerceIn(imageRect.top, cropRect.bottom - minSize)
        else cropRect.bottom = y.coerceIn(cropRect.top + minSize, imageRect.bottom)
    }
}
