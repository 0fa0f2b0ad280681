/*
 * Collects finger strokes as vector paths and draws them over a centred guide label, and can
 * export them as a cropped bitmap. Touch events grow `currentPath`; when the finger lifts or the
 * gesture is cancelled, a copy of it is appended to `paths`. The on-screen draw and the export
 * share `drawContent`, and only the on-screen draw includes the label. The export renders at full
 * view size and then crops to the union of the stroke bounds plus a margin.
 */
package com.zalsavo.kuaitutu.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.jvm.JvmOverloads

class SignaturePadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Finished strokes. Each is an independent copy, so resetting `currentPath` afterwards leaves
     * it intact.
     */
    private val paths = mutableListOf<Path>()
    /**
     * Stroke in progress. A new object is created on each ACTION_DOWN, and it already counts
     * toward `hasSignature` before the finger lifts.
     */
    private var currentPath = Path()
    private val drawPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        color = Color.BLACK
        strokeWidth = dpToPx(3f)
    }
    private val guideTextPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = Color.parseColor("#F3F4F6")
        textAlign = Paint.Align.CENTER
    }

    fun clear() {
        paths.clear()
        currentPath.reset()
        invalidate()
    }

    fun hasSignature(): Boolean = paths.isNotEmpty() || !currentPath.isEmpty

    fun setStrokeColor(color: Int) {
        drawPaint.color = color
        invalidate()
    }

    fun setStrokeWidth(widthPx: Float) {
        drawPaint.strokeWidth = widthPx
        invalidate()
    }

    /**
     * Returns null when nothing has been drawn or the view has not been laid out yet, since a
     * zero-sized bitmap cannot be created.
     */
    fun exportTrimmedBitmap(): Bitmap? {
        if (!hasSignature() || width <= 0 || height <= 0) return null

        val fullBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawContent(Canvas(fullBitmap), drawGuide = false)

        val contentRect = RectF()
        var hasVisiblePath = false
        (paths + currentPath).forEach { path ->
            if (path.isEmpty) return@forEach
            val pathRect = RectF()
            @Suppress("DEPRECATION")
            path.computeBounds(pathRect, true)
            if (!hasVisiblePath) {
                contentRect.set(pathRect)
                hasVisiblePath = true
            } else {
                contentRect.union(pathRect)
            }
        }

        if (!hasVisiblePath) {
            // The full-size bitmap is discarded on every exit path so its memory is not left for
            // the garbage collector.
            fullBitmap.recycle()
            return null
        }

        // Crop to the drawn strokes plus a small margin, clamped to the bitmap bounds
        val padding = dpToPx(12f).toInt()
        // Example: strokes spanning x 100..300 with 12dp at density 2 (24px) give left 76 and
        // right 324, and values are clamped at 0 and at the bitmap width.
        val left = (contentRect.left - padding).toInt().coerceAtLeast(0)
        val top = (contentRect.top - padding).toInt().coerceAtLeast(0)
        val right = (contentRect.right + padding).toInt().coerceAtMost(fullBitmap.width)
        val bottom = (contentRect.bottom + padding).toInt().coerceAtMost(fullBitmap.height)

        return Bitmap.createBitmap(
            fullBitmap,
            left,
            top,
            right - left,
            bottom - top
        ).also {
            fullBitmap.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawContent(canvas, drawGuide = true)
    }

    private fun drawContent(canvas: Canvas, drawGuide: Boolean) {
        if (drawGuide) {
            val x = width / 2f
            val y = height / 2f
            // The label starts at 35% of the view height and is shrunk proportionally to fit the
            // width minus 32dp. For example, height 200 gives 70px, and text measuring 400px
            // against a 300px target becomes 52.5px.
            val baseTextSize = height * 0.35f
            guideTextPaint.textSize = baseTextSize

            val targetWidth = width - dpToPx(32f)
            val textWidth = guideTextPaint.measureText("签名区域")
            if (textWidth > targetWidth && textWidth > 0f) {
                guideTextPaint.textSize = baseTextSize * (targetWidth / textWidth)
            }

            // Ascent is negative and descent positive, so subtracting their average puts the
            // glyphs' visual centre on `y` rather than the baseline.
            val textY = y - (guideTextPaint.fontMetrics.ascent + guideTextPaint.fontMetrics.descent) / 2f
            canvas.drawText("签名区域", x, textY, guideTextPaint)
        }

        paths.forEach { canvas.drawPath(it, drawPaint) }
        if (!currentPath.isEmpty) {
            canvas.drawPath(currentPath, drawPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                currentPath = Path().apply { moveTo(event.x, event.y) }
                invalidate()
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                currentPath.lineTo(event.x, event.y)
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A tap with no movement holds only a moveTo, which Path reports as empty, so it
                // is not kept as a stroke.
                if (!currentPath.isEmpty) {
                    // A copy is stored because `currentPath` is reset on the next line.
                    paths.add(Path(currentPath))
                    currentPath.reset()
                    invalidate()
                }
                return true
            }
        }
        // Other actions, such as extra pointers, fall through to the default View handling.
        return super.onTouchEvent(event)
    }

    private fun dpToPx(dp: Float): Float = dp * resources.displayMetrics.density
}
