package com.zalsavo.kuaitutu.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 马赛克涂抹层：手指轨迹记录为图片坐标（归一化 0~1）的笔画 [MosaicStroke]，
 * 并用效果图 [setEffectBitmap] 实时预览。
 */
class MosaicOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** points 为图片归一化坐标；widthRatio 为笔宽占图片宽度的比例。 */
    data class MosaicStroke(val points: List<PointF>, val widthRatio: Float)

    private val strokes = ArrayList<MosaicStroke>()
    private var current: ArrayList<PointF>? = null
    private val imageRect = RectF()
    private var effect: Bitmap? = null
    var brushWidthPx: Float = 28f * resources.displayMetrics.density
    var onStrokesChanged: (() -> Unit)? = null

    fun setImageRect(rect: RectF) { imageRect.set(rect); invalidate() }
    fun setEffectBitmap(bitmap: Bitmap?) { effect = bitmap; invalidate() }
    fun getStrokes(): List<MosaicStroke> = ArrayList(strokes)
    fun hasStrokes(): Boolean = strokes.isNotEmpty()
    fun undo() { if (strokes.isNotEmpty()) strokes.removeAt(strokes.size - 1); invalidate(); onStrokesChanged?.invoke() }
    fun clear() { strokes.clear(); invalidate(); onStrokesChanged?.invoke() }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (imageRect.isEmpty) return false
        val p = PointF((event.x - imageRect.left) / imageRect.width(), (event.y - imageRect.top) / imageRect.height())
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> current = arrayListOf(p)
            MotionEvent.ACTION_MOVE -> current?.add(p)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                current?.let { strokes.add(MosaicStroke(it, brushWidthPx / imageRect.width())) }
                current = null
                onStrokesChanged?.invoke()
            }
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val bmp = effect ?: return
        if (imageRect.isEmpty) return
        val paint = MosaicRenderer.paintFor(bmp)
        val m = Matrix().apply { setRectToRect(RectF(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat()), imageRect, Matrix.ScaleToFit.FILL) }
        paint.shader.setLocalMatrix(m)
        val all = strokes + listOfNotNull(current?.let { MosaicStroke(it, brushWidthPx / imageRect.width()) })
        all.forEach { s ->
            paint.strokeWidth = s.widthRatio * imageRect.width()
            canvas.drawPath(pathOf(s, imageRect), paint)
        }
    }

    companion object {
        /** 笔画在 [target] 矩形（视图或位图坐标）中的路径。 */
        @JvmStatic
        fun pathOf(stroke: MosaicStroke, target: RectF): Path = Path().apply {
            stroke.points.forEachIndexed { i, p ->
                val x = target.left + p.x * target.width(); val y = target.top + p.y * target.height()
                if (i == 0) { moveTo(x, y); lineTo(x + 0.1f, y) } else lineTo(x, y)
            }
        }
    }
}
