/*
 * Draws a darkened mask with a clear crop window over an image, and lets the user move the window
 * or drag its edges and corners. imageRect is the image's area in view pixels and bounds every
 * drag. cropRect is the window in the same pixels, and cropRectRatio converts it to and from
 * fractions of imageRect. setImageRect should come before the ratio setter or
 * setCropRectForAspectRatio, since both size the window from imageRect. With a fixed aspect ratio,
 * edge drags set the height from the width.
 */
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
 * 裁剪框覆盖层：在图片显示区域 [setImageRect] 内拖动裁剪框，
 * 裁剪结果以相对图片区域的归一化坐标 (0~1) 读写（[cropRectRatio]）。
 */
class CropOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val imageRect = RectF()
    private val cropRect = RectF()
    private var fixedAspectRatio: Float? = null
    /**
     * minSize and touchSlop are given in dp and converted to pixels, e.g. 48 dp is 144 px at
     * density 3.
     */
    private val minSize = 48f * resources.displayMetrics.density
    private val touchSlop = 24f * resources.displayMetrics.density
    /**
     * Bit mask from edgeAt for the current gesture; 0 means the touch missed the window.
     */
    private var dragEdge = 0
    private var lastX = 0f
    private var lastY = 0f
    private val maskPaint = Paint().apply { color = Color.parseColor("#88000000") }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE; style = Paint.Style.STROKE; strokeWidth = 2f * resources.displayMetrics.density
    }

    /** 图片在本视图坐标系中的显示区域；裁剪框默认铺满。 */
    fun setImageRect(rect: RectF) {
        imageRect.set(rect)
        // The window is reset to the whole image when it is empty or sticks out of the new area;
        // otherwise it keeps its pixel position.
        if (cropRect.isEmpty || !imageRect.contains(cropRect)) cropRect.set(imageRect)
        invalidate()
    }

    /** 裁剪框相对图片区域的归一化坐标。 */
    var cropRectRatio: RectF
        get() {
            // Before an image area is known, the whole image is reported. Each side is clamped to
            // 0..1. For example, with the image spanning x 100..500 and the window's left at 200,
            // left = (200-100)/400 = 0.25.
            if (imageRect.isEmpty) return RectF(0f, 0f, 1f, 1f)
            val w = imageRect.width(); val h = imageRect.height()
            return RectF(
                ((cropRect.left - imageRect.left) / w).coerceIn(0f, 1f),
                ((cropRect.top - imageRect.top) / h).coerceIn(0f, 1f),
                ((cropRect.right - imageRect.left) / w).coerceIn(0f, 1f),
                ((cropRect.bottom - imageRect.top) / h).coerceIn(0f, 1f)
            )
        }
        set(ratio) {
            // The ratios are used as given, with no clamping and no fixed aspect ratio applied.
            val w = imageRect.width(); val h = imageRect.height()
            cropRect.set(
                imageRect.left + ratio.left * w, imageRect.top + ratio.top * h,
                imageRect.left + ratio.right * w, imageRect.top + ratio.bottom * h
            )
            invalidate()
        }

    /** null 表示自由裁剪。 */
    fun setFixedAspectRatio(ratio: Float?) {
        // A zero or negative ratio means free cropping.
        fixedAspectRatio = ratio?.takeIf { it > 0f }
    }

    /** 以图片区域中心放置最大的、宽高比为 [ratio] 的裁剪框，并固定该比例。 */
    fun setCropRectForAspectRatio(ratio: Float) {
        setFixedAspectRatio(ratio)
        if (imageRect.isEmpty || ratio <= 0f) return
        // Starts from the full width and shrinks to the full height when the window would be too
        // tall. For example, a 400×300 area with ratio 1 gives h = 400, which is too tall, so the
        // window becomes a centred 300×300.
        var w = imageRect.width(); var h = w / ratio
        if (h > imageRect.height()) { h = imageRect.height(); w = h * ratio }
        cropRect.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2, imageRect.centerX() + w / 2, imageRect.centerY() + h / 2)
        invalidate()
    }

    /** 取消固定比例，裁剪框铺满整张图。 */
    fun selectFullImage() {
        fixedAspectRatio = null
        cropRect.set(imageRect)
        invalidate()
    }

    fun invalidateOverlay() = invalidate()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (cropRect.isEmpty) return
        val path = Path().apply {
            // EVEN_ODD turns the overlap of the two rectangles into a hole, so only the area
            // outside the crop window is darkened.
            fillType = Path.FillType.EVEN_ODD
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            addRect(cropRect, Path.Direction.CW)
        }
        canvas.drawPath(path, maskPaint)
        canvas.drawRect(cropRect, borderPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragEdge = edgeAt(event.x, event.y)
                lastX = event.x; lastY = event.y
                // Returning false for a touch that misses the window lets the gesture go to views
                // below, and no further events of that gesture arrive here.
                return dragEdge != 0
            }
            MotionEvent.ACTION_MOVE -> {
                // Deltas are measured from the previous event, not the down point, so each move
                // applies only its own step.
                val dx = event.x - lastX; val dy = event.y - lastY
                lastX = event.x; lastY = event.y
                drag(dx, dy)
                invalidate()
            }
        }
        return true
    }

    // bit 1 left, 2 top, 4 right, 8 bottom, 16 move
    private fun edgeAt(x: Float, y: Float): Int {
        // Bits combine near corners, e.g. a touch near the top-left corner gives 1 or 2 = 3. Move
        // (16) applies only when no edge is near and the touch is inside the window.
        var e = 0
        if (abs(x - cropRect.left) < touchSlop) e = e or 1
        if (abs(y - cropRect.top) < touchSlop) e = e or 2
        if (abs(x - cropRect.right) < touchSlop) e = e or 4
        if (abs(y - cropRect.bottom) < touchSlop) e = e or 8
        if (e == 0 && cropRect.contains(x, y)) e = 16
        return e
    }

    private fun drag(dx: Float, dy: Float) {
        val r = RectF(cropRect)
        if (dragEdge == 16) {
            // The offset is clamped so the whole window stays inside imageRect at the same size.
            val ox = dx.coerceIn(imageRect.left - r.left, imageRect.right - r.right)
            val oy = dy.coerceIn(imageRect.top - r.top, imageRect.bottom - r.bottom)
            cropRect.offset(ox, oy); return
        }
        // Each dragged side stays inside the image and at least minSize away from the opposite
        // side.
        if (dragEdge and 1 != 0) r.left = (r.left + dx).coerceIn(imageRect.left, r.right - minSize)
        if (dragEdge and 4 != 0) r.right = (r.right + dx).coerceIn(r.left + minSize, imageRect.right)
        if (dragEdge and 2 != 0) r.top = (r.top + dy).coerceIn(imageRect.top, r.bottom - minSize)
        if (dragEdge and 8 != 0) r.bottom = (r.bottom + dy).coerceIn(r.top + minSize, imageRect.bottom)
        // With a fixed ratio the height follows the new width: a top-edge drag keeps the bottom in
        // place, and any other drag keeps the top. For example, ratio 2 and width 300 give height
        // 150. If the result leaves the image vertically, the whole step is dropped.
        fixedAspectRatio?.let { ratio ->
            val h = r.width() / ratio
            if (dragEdge and 2 != 0) r.top = r.bottom - h else r.bottom = r.top + h
            if (r.top < imageRect.top || r.bottom > imageRect.bottom) return
        }
        cropRect.set(r)
    }
}
