package com.zalsavo.kuaitutu.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** 标出检测到的文字区域（视图坐标），点击区域回调 [onRegionClick]。 */
class TextDetectionOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val regions = ArrayList<RectF>()
    var onRegionClick: ((Int) -> Unit)? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#663D7BFF"); style = Paint.Style.FILL
    }

    fun setRegions(list: List<RectF>) { regions.clear(); regions.addAll(list); invalidate() }
    fun clearRegions() = setRegions(emptyList())

    override fun onDraw(canvas: Canvas) { regions.forEach { canvas.drawRect(it, paint) } }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) return regions.any { it.contains(event.x, event.y) }
        val i = regions.indexOfFirst { it.contains(event.x, event.y) }
        if (i >= 0) onRegionClick?.invoke(i)
        return i >= 0
    }
}
