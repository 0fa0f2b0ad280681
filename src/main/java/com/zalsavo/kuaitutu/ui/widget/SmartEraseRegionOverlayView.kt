/*
 * Draws detected erase regions as translucent, dash-outlined shapes over an image displayed in a
 * host view. `setRegions` stores the regions with the pixel size of the image they were measured
 * on and the rectangle where that image appears. Each region is scaled from image space into that
 * rectangle. `updateContentRect` only moves the target rectangle, for example after layout or zoom
 * changes, and `clearRegions` empties and hides the overlay. A region with at least three polygon
 * points is drawn as a closed polygon; otherwise its rectangle is used, if it has one.
 */
package com.zalsavo.kuaitutu.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.zalsavo.kuaitutu.data.remote.dto.SmartEraseRegion
import kotlin.jvm.JvmOverloads

class SmartEraseRegionOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var regions: List<SmartEraseRegion> = emptyList()
    /**
     * Together with `imageHeight`, this is the coordinate space that region points and rects are
     * expressed in.
     */
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0
    /**
     * The on-screen area the image occupies. When null, the whole view is used.
     */
    private var contentRect: RectF? = null

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#155EEF")
        strokeWidth = dpToPx(1.2f)
        // Dashes of 5dp separated by 3dp gaps.
        pathEffect = DashPathEffect(floatArrayOf(dpToPx(5f), dpToPx(3f)), 0f)
    }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#1A155EEF")
    }

    fun setRegions(
        regions: List<SmartEraseRegion>,
        imageWidth: Int,
        imageHeight: Int,
        contentRect: RectF?
    ) {
        this.regions = regions
        this.imageWidth = imageWidth
        this.imageHeight = imageHeight
        this.contentRect = contentRect
        // With no regions the overlay is removed from layout, so it neither draws nor takes space.
        visibility = if (regions.isEmpty()) GONE else VISIBLE
        invalidate()
    }

    fun updateContentRect(contentRect: RectF?) {
        this.contentRect = contentRect
        invalidate()
    }

    fun clearRegions() {
        regions = emptyList()
        imageWidth = 0
        imageHeight = 0
        contentRect = null
        visibility = GONE
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Zero image dimensions would make the scale factors below infinite.
        if (regions.isEmpty() || imageWidth <= 0 || imageHeight <= 0) {
            return
        }

        val targetRect = contentRect ?: RectF(0f, 0f, width.toFloat(), height.toFloat())
        if (targetRect.width() <= 0f || targetRect.height() <= 0f) {
            return
        }

        // Map image coordinates into the displayed content rectangle
        val scaleX = targetRect.width() / imageWidth
        // The axes are scaled separately so a non-uniformly fitted image still lines up. For
        // example, a 1000x500 image in a 500x250 rect at left 20 maps x=200 to 120.
        val scaleY = targetRect.height() / imageHeight
        val left = targetRect.left
        val top = targetRect.top

        regions.forEach { region ->
            val polygon = region.polygon
            // A polygon takes priority. With fewer than three points, drawing falls back to the
            // region's rect.
            if (polygon.size >= 3) {
                val path = Path()
                polygon.forEachIndexed { index, point ->
                    val mappedX = left + point.x * scaleX
                    val mappedY = top + point.y * scaleY
                    if (index == 0) {
                        path.moveTo(mappedX, mappedY)
                    } else {
                        path.lineTo(mappedX, mappedY)
                    }
                }
                path.close()
                // Fill is drawn before the outline so the dashed stroke stays visible on top.
                canvas.drawPath(path, fillPaint)
                canvas.drawPath(path, strokePaint)
                return@forEach
            }

            // A region with neither a usable polygon nor a rect is skipped.
            val rect = region.rect ?: return@forEach
            // The rect is given as x, y, width and height in image pixels, and it is converted to
            // view-space edges.
            val mappedRect = RectF(
                left + rect.x * scaleX,
                top + rect.y * scaleY,
                left + (rect.x + rect.width) * scaleX,
                top + (rect.y + rect.height) * scaleY
            )
            canvas.drawRect(mappedRect, fillPaint)
            canvas.drawRect(mappedRect, strokePaint)
        }
    }

    private fun dpToPx(dp: Float): Float = dp * resources.displayMetrics.density
}
